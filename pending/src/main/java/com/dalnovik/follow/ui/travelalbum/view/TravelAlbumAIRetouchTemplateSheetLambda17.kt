/*
 * Keeps the sheet's arguments together with the caller's changed bits, so that invoke can call
 * TravelAlbumAIRetouchTemplateSheet again with whatever composer it receives.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateCategory
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState

/** Restarts [TravelAlbumAIRetouchTemplateSheet] with the captured arguments. */
class TravelAlbumAIRetouchTemplateSheetLambda17(
    val state: TravelAlbumAIRetouchTemplateState,
    val onDismiss: () -> Unit,
    val onReset: () -> Unit,
    val onToggleTemplate: (TravelAlbumAIRetouchTemplateCategory, Int?) -> Unit,
    val onConfirm: () -> Unit,
    val changed: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            // For any classId the sheet gets the same captured arguments. Its changed value has
            // the lowest bit set and is passed through updateChangedFlags.
            0 -> TravelAlbumAIRetouchTemplateSheet(state, onDismiss, onReset, onToggleTemplate, onConfirm, composer, updateChangedFlags(changed or 1))
            else -> TravelAlbumAIRetouchTemplateSheet(state, onDismiss, onReset, onToggleTemplate, onConfirm, composer, updateChangedFlags(changed or 1))
        }
    }
}
