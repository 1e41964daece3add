/*
 * A suspend effect body run with a CoroutineScope. It gates viewModel.refreshLocation behind a
 * runtime permission check and never requests permission itself.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * 进入提交页时，若已具备精确或粗略定位权限，则刷新当前位置。
 */
internal class WildReportSubmitLocationEffect(
    private val context: Context,
    private val viewModel: WildReportSubmitViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Either grant is enough. When both are denied, the call returns without refreshing
        // anything.
        if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                ==
                PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                ==
                PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.refreshLocation()
        }
    }
}
