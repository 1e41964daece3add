/*
 * Holds two click actions over the same view model, UI state and permission dialog flag. The two
 * public constructors take the same three types in different orders, and that order alone fixes
 * classId. Both actions read uiState at call time, so they act on the latest state.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel

class ScenicMaterialsScreenKtExternalSyntheticLambda36 private constructor(
    val classId: Int,
    val viewModel: ScenicMaterialsViewModel,
    val uiState: State<ScenicMaterialsState>,
    val permissionDialog: MutableState<Boolean>,
) : Function0<Unit> {

    // Toggles the demo permission and closes the dialog.
    constructor(
        viewModel: ScenicMaterialsViewModel,
        permissionDialog: MutableState<Boolean>,
        uiState: State<ScenicMaterialsState>,
    ) : this(1, viewModel, uiState, permissionDialog)

    // Runs the download action that fits the current phase.
    constructor(
        viewModel: ScenicMaterialsViewModel,
        uiState: State<ScenicMaterialsState>,
        permissionDialog: MutableState<Boolean>,
    ) : this(0, viewModel, uiState, permissionDialog)

    override fun invoke() {
        when (classId) {
            0 -> {
                val phase = uiState.value.phase
                if (phase == ScenicMaterialDownloadPhase.COMPLETED) {
                    viewModel.continueSelecting()
                } else if (!uiState.value.demoPermissionAllowed) {
                    permissionDialog.value = true
                } else {
                    // Phase ordinal 0 starts the download, 2 continues it and 3 retries failures;
                    // any other ordinal, such as 1, makes no call. COMPLETED was handled above,
                    // and without demo permission the dialog opens instead of any download call.
                    val ordinal = uiState.value.phase.ordinal
                    if (ordinal != 0) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                viewModel.retryFailed()
                            }
                        } else {
                            viewModel.continueDownload()
                        }
                    } else {
                        viewModel.startDownload()
                    }
                }
            }
            else -> {
                permissionDialog.value = false
                // The new value is the negation of the flag read now, so the dialog closes and the
                // permission flips whichever way it was.
                viewModel.setDemoPermissionAllowed(!uiState.value.demoPermissionAllowed)
            }
        }
    }
}
