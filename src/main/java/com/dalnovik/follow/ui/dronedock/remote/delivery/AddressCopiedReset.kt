/*
 * Clears the shared address-copied flag when it is invoked from a coroutine.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableState

private class AddressCopiedReset(private val addressCopied: MutableState<Boolean>) {
    suspend operator fun invoke() {
        addressCopied.value = false
    }
}
