/*
 * Packs a flag, two untyped payloads and a classId into one no-argument callback. classId picks a
 * branch, and enabled gates it: branch 0 and the fallback act only when it is false, branches 2
 * and 3 only when it is true. Branch 1 acts either way. Each branch casts first and second to the
 * types it expects, so a payload of the wrong type throws ClassCastException when invoke runs, not
 * when the object is built.
 */
package com.dalnovik.follow.ui.training.view

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDeliveryPage
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 按 classId 分派的无参回调，enabled 决定各分支是否执行对应动作。
class TrainingCenterScreenLambda13(
    val enabled: Boolean,
    val first: Any?,
    val second: Any?,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // The task is always passed to the selection callback with false.
            0 -> if (!enabled) {
                (first as (TrainingTaskSummary, Boolean) -> Unit).invoke(
                    second as TrainingTaskSummary,
                    false
                )
            }

            // Branch 1 either runs the callback or, when disabled, resets the delivery page state
            // to METHOD.
            1 -> if (enabled) {
                (first as () -> Unit).invoke()
            } else {
                (second as MutableState<RemoteDeliveryPage>).value = RemoteDeliveryPage.METHOD
            }

            2 -> if (enabled) {
                val scope = first as CoroutineScope
                val viewModel = second as RemoteScenicMaterialsViewModel
                // The reload runs in a new coroutine on the given scope, so invoke returns before
                // reloadScenicMaterials finishes.
                scope.launch {
                    reloadScenicMaterials(viewModel = viewModel)
                }
            }

            3 -> if (enabled) {
                // A null Activity makes branch 3 do nothing, even when enabled.
                val activity = first as Activity?
                if (activity != null) {
                    (second as ScenicApplicationViewModel).selectImages(activity)
                }
            }

            else -> if (!enabled) {
                (first as (TrainingCenterTab) -> Unit).invoke(second as TrainingCenterTab)
            }
        }
    }
}
