/*
 * Holds the arguments of one composable call so it can be run again with a new Composer. A nonzero
 * classId reruns RealNameAuthAuditStatusScreen and zero reruns RealnameAuthAuditStatusRoute, each
 * with the same info, viewModel and defaults.
 */
package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

/**
 * 重组时重新调用路由或页面：classId 为 0 时为路由，否则为页面
 */
class RealNameAuthAuditStatusScreenKtExternalSyntheticLambda19(
    val info: RealNameInfo?,
    val viewModel: RealNameAuthViewModel,
    val changed: Int,
    val defaults: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    /**
     * The changedArg parameter is ignored. The flags come from the stored changed value with its
     * lowest bit set, so changed 4 is passed to updateChangedFlags as 5.
     */
    override fun invoke(composer: Composer, changedArg: Int) {
        if (classId != 0) {
            RealNameAuthAuditStatusScreen(info, viewModel, composer, updateChangedFlags(changed or 1), defaults)
        } else {
            RealnameAuthAuditStatusRoute(info, viewModel, composer, updateChangedFlags(changed or 1), defaults)
        }
    }
}
