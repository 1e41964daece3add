/*
 * Saves a loaded pay-code bitmap to the gallery. While the save runs it raises the saving flag and
 * clears the previous message, and it always lowers the flag at the end. On success, or on any
 * non-cancellation failure, it writes a user-facing message.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.modules.DroneBusinessContext
import java.util.concurrent.CancellationException

internal suspend fun saveDronePayCode(
    currentContext: () -> DroneBusinessContext,
    context: DroneBusinessContext,
    androidContext: Context,
    image: Bitmap,
    saving: MutableState<Boolean>,
    saveMessage: MutableState<String?>
) {
    saving.value = true
    saveMessage.value = null
    try {
        // The business context must still be the one the pay code was loaded for
        check(currentContext() == context) { "登录或景区已变化，请重新进入" }
        saveDronePayCodeImage(androidContext, image)
        saveMessage.value = "收款码已保存到相册"
    } catch (error: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of being reported as a failed
        // save.
        throw error
    } catch (error: Exception) {
        // This also covers the context-change check, whose message is shown as is.
        saveMessage.value = error.message ?: "保存失败，请重试"
    } finally {
        saving.value = false
    }
}
