/*
 * Runs one of several no-argument UI actions chosen by classId, using up to three captured values
 * whose types depend on the branch. The actions are: close a flag and apply a filter, open or
 * compare preview assets, call a handler for the selected tab, request location permission or
 * refresh the location, and dial a handler's phone. Whatever the branch does, invoke returns Unit.
 */
package com.dalnovik.follow.ui.wallet.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.task.view.TaskDetailScreenLambda2
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.wallet.data.WalletFilter
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import com.dalnovik.follow.ui.wildreport.model.WildReportHandlerInfo
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel

class WalletScreenLambda23(
    val arg0: Any,
    val arg1: Any,
    val arg2: Any?,
    val classId: Int
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId) {
            // The flag in arg2 is cleared before the filter callback runs, so the callback already
            // sees it as false.
            0 -> {
                (arg2 as androidx.compose.runtime.MutableState<Boolean>).value = false
                (arg0 as (WalletFilter) -> Unit).invoke(arg1 as WalletFilter)
            }

            // When arg2 is null, the callback receives TravelAlbumPreviewAssetKind.ORIGINAL as the
            // kind.
            1 -> {
                (arg0 as (TravelAlbumPreviewProject, TravelAlbumPreviewAssetKind) -> Unit).invoke(
                    arg1 as TravelAlbumPreviewProject,
                    (arg2 as TravelAlbumPreviewAsset?)?.kind ?: TravelAlbumPreviewAssetKind.ORIGINAL
                )
            }

            // The originalMaterialId of arg0 goes in twice: as the callback's Int, and into the
            // TaskDetailScreenLambda2 passed as its second argument along with the holder in arg2.
            2 -> {
                (arg1 as (Int, () -> Unit) -> Unit).invoke(
                    (arg0 as TravelAlbumPreviewProject).originalMaterialId,
                    TaskDetailScreenLambda2((arg0 as TravelAlbumPreviewProject).originalMaterialId, arg2 as MutableState<*>, 7)
                )
            }

            3 -> {
                (arg2 as androidx.compose.runtime.MutableState<BeforeAfterComparisonContent?>).value =
                    (arg0 as TravelAlbumPreviewProject).comparisonContentFor(arg1 as TravelAlbumPreviewAssetKind)
            }

            4 -> {
                // Only the first two tab ordinals have a handler. Ordinal 0 runs arg1, ordinal 1
                // runs arg2, and any later ordinal throws NoWhenBranchMatchedException.
                when ((arg0 as WalletUiState).selectedTab.ordinal) {
                    0 -> (arg1 as () -> Unit).invoke()
                    1 -> (arg2 as () -> Unit).invoke()
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            5 -> {
                val context = arg0 as Context
                // The permission request is launched only when neither fine nor coarse location is
                // granted. If either one is granted, the view model refreshes the location
                // directly.
                if (
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    (arg2 as androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>).launch(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    )
                } else {
                    (arg1 as WildReportSubmitViewModel).refreshLocation()
                }
            }

            else -> {
                val context = arg2 as Context
                val handler = arg0 as WildReportHandlerInfo
                // A blank phone, including one made only of spaces, skips the dialer and shows a
                // toast instead.
                if (handler.handlerPhone.isNotBlank()) {
                    // FLAG_ACTIVITY_NEW_TASK lets the dial screen start from a Context that is not
                    // an activity.
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:${handler.handlerPhone}")
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // runCatching discards any exception from startActivity, such as when no app
                    // handles ACTION_DIAL, so in that case the tap does nothing.
                    runCatching { context.startActivity(intent) }
                } else {
                    Toaster.show("暂无处理人电话")
                }
            }
        }
        return Unit
    }
}
