/*
 * Keyboard action handler that clears focus through the captured FocusManager whenever it fires,
 * ignoring the action scope it receives.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class UserInfoScreenLambda37(private val focusManager: FocusManager, private val classId: Int) : Function1<KeyboardActionScope?, Unit?> {
    override fun invoke(keyboardActionScope: KeyboardActionScope?): Unit? {
        this.focusManager.clearFocus()
        return Unit
    }
}
