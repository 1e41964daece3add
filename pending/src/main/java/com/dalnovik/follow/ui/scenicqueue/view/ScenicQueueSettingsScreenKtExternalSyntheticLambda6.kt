/*
 * Renders one of two composables with the captured view model: a nonzero classId selects
 * screenOverlay, and zero selects settingsContent.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

class ScenicQueueSettingsScreenKtExternalSyntheticLambda6(
    val viewModel: ScenicQueueSettingsViewModel,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Both casts throw unless the call passes a Composer and an Int.
        val composer = obj as Composer
        val changed = obj2 as Int
        if (classId != 0) {
            return screenOverlay(viewModel, composer, changed)
        }
        return settingsContent(viewModel, composer, changed)
    }
}
