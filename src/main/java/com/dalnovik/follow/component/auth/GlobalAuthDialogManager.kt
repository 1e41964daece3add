package com.dalnovik.follow.component.auth

import androidx.compose.runtime.mutableStateOf

/**
 * Shows the login-expired dialog once when the server says the token is no longer valid.
 * MainActivity draws it over everything while isShown is true and resets both flags on confirm.
 */
object GlobalAuthDialogManager {
    val isShown = mutableStateOf(false)

    @Volatile
    var isShowingFlag = false

    /** Run on each show, e.g. to close a screen's own dialogs beneath. */
    val onShowCallbacks = mutableListOf<() -> Unit>()

    /** Run on each show to drop the session whose token failed. */
    val onTokenFailedCallbacks = mutableListOf<() -> Unit>()

    fun show() {
        // Several requests can fail at once; only the first opens the dialog.
        val callbacks = synchronized(this) {
            if (isShowingFlag) return
            isShowingFlag = true
            onTokenFailedCallbacks + onShowCallbacks
        }
        isShown.value = true
        callbacks.forEach { it() }
    }
}
