/*
 * Forwards a two-argument callback to one of five bodies picked by variant. Two of them restart
 * composables, taking the Composer from the first argument. The other three report upload progress
 * for the image at index to a view model held as target. These read the percentage from the first
 * argument, pass it to the model's updateImageState, then rewrite its upload dialog state with a
 * fixed text prefix, a current/total counter and the progress clamped to 0–100. Target is untyped,
 * so each variant casts it and must be built with the matching object.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.navigation.AppNavigatorLambda1
import com.dalnovik.follow.ui.dronedock.remote.home.recomposeRemoteDronePaymentPanel
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.UploadDialogState
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.UploadDialogState as ScenicUploadDialogState

import kotlinx.coroutines.flow.update

public final class WiredCameraTransferScreenLambda12(
    public val index: Int,
    public val target: Any,
    public val current: Int,
    public val total: Int,
    public val variant: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the view model first and stores it as target, so upload callers can pass arguments in
     * model-first order.
     */
    public constructor(model: BaseViewModel, index: Int, current: Int, total: Int, variant: Int) :
        this(index, model, current, total, variant)

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = obj as Composer
                // Sets the lowest bit of current before updateChangedFlags. In this variant the
                // fields carry the composable's own arguments and masks, not upload counters.
                val changedFlags = updateChangedFlags(current or 1)
                WiredTransferProgressIndicator(index, target as Modifier, composer, changedFlags, total)
                return Unit
            }
            1 -> {
                val composer = obj as Composer
                return recomposeRemoteDronePaymentPanel(index, target as Function3<*, *, *, *>, composer, current, total)
            }
            2 -> {
                val progress = obj as Int
                val updateProgress = AppNavigatorLambda1(progress, 3)
                val model = target as AddPunchPointViewModel
                model.updateImageState(index, updateProgress)
                // MutableStateFlow.update may rerun this block if another writer changes the value
                // first, so the block must stay free of side effects. A missing dialog state is
                // created rather than left null. For example, current 2, total 5 and progress 130
                // give the counter (2/5) and progress 100.
                model._uploadDialogState.update { state ->
                    if (state != null) {
                        state.copy(
                            "\u6b63\u5728\u4e0a\u4f20(" + current + "/" + total + ")",
                            progress.coerceIn(0, 100)
                        )
                    } else {
                        UploadDialogState(
                            "\u6b63\u5728\u4e0a\u4f20(" + current + "/" + total + ")",
                            progress.coerceIn(0, 100)
                        )
                    }
                }
                return Unit
            }
            3 -> {
                val progress = obj as Int
                val updateProgress = AppNavigatorLambda1(progress, 4)
                val model = target as EditPunchPointViewModel
                model.updateImageState(index, updateProgress)
                // Same dialog update as the add variant, applied to the edit view model.
                model._uploadDialogState.update { state ->
                    if (state != null) {
                        state.copy(
                            "\u6b63\u5728\u4e0a\u4f20(" + current + "/" + total + ")",
                            progress.coerceIn(0, 100)
                        )
                    } else {
                        UploadDialogState(
                            "\u6b63\u5728\u4e0a\u4f20(" + current + "/" + total + ")",
                            progress.coerceIn(0, 100)
                        )
                    }
                }
                return Unit
            }
            else -> {
                val progress = obj as Int
                val now = System.currentTimeMillis()
                val model = target as ScenicApplicationViewModel
                // Throttle progress updates, but always let the first and the last one through.
                if (now - model.lastProgressUpdateTime >= model.PROGRESS_UPDATE_INTERVAL || progress == 0 || progress == 100) {
                    // The timestamp is recorded only for accepted updates, so dropped calls do not
                    // extend the window.
                    model.lastProgressUpdateTime = now
                    val updateProgress = AppNavigatorLambda1(progress, 6)
                    model.updateImageState(index, updateProgress)
                    model._uploadDialogState.update { state ->
                        if (state != null) {
                            // Keeps the existing visibility; only when no dialog state exists yet
                            // is a new one created visible.
                            ScenicUploadDialogState(
                                state.visible,
                                "\u6b63\u5728\u4e0a\u4f20(" + current + "/" + total + ")",
                                progress.coerceIn(0, 100)
                            )
                        } else {
                            ScenicUploadDialogState(
                                true,
                                "\u6b63\u5728\u4e0a\u4f20(" + current + "/" + total + ")",
                                progress.coerceIn(0, 100)
                            )
                        }
                    }
                }
                return Unit
            }
        }
    }
}
