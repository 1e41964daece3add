/*
 * Saves a confirmation image through the storage and reports saving, failure text and success
 * through three Compose states that the caller owns.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.dronedock.remote.media.AndroidDroneMediaStorage
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneConfirmation

import java.util.concurrent.CancellationException

suspend fun saveRemoteDroneConfirmation(
    storage: AndroidDroneMediaStorage,
    code: RemoteDroneConfirmation,
    savingImage: MutableState<Boolean>,
    localError: MutableState<String?>,
    savedImage: MutableState<Boolean>
) {
    savingImage.value = true
    // Clearing the old error first keeps an earlier message from lingering during a new attempt.
    localError.value = null
    try {
        storage.saveConfirmationImage(code.imageUrl)
        savedImage.value = true
    } catch (cause: Exception) {
        // Cancellation is rethrown so the coroutine still cancels. Any other exception becomes the
        // error text, with a fixed fallback when it has no message.
        if (cause is CancellationException) {
            throw cause
        }
        localError.value = cause.message ?: "确认码保存失败，请重试"
    } finally {
        savingImage.value = false
    }
}
