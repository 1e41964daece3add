/*
 * Runs three steps as one no-argument action: it clears focus, hides the soft keyboard when a
 * controller exists, and then calls onDone.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class ClearFocusAndHideKeyboardAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        keyboardController?.hide()
        onDone()
    }
}
