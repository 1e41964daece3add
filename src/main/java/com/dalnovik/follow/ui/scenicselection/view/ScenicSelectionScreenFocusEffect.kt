/*
 * Clears the current focus and then hides the software keyboard, or only clears the focus when the
 * controller is null.
 */
package com.dalnovik.follow.ui.scenicselection.view

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun clearFocusAndHideKeyboard(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    focusManager.clearFocus()
    keyboardController?.hide()
}
