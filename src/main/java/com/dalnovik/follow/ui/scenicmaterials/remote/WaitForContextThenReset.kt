/*
 * Polls the model's validateContext every 250 ms while it returns true. It then clears the
 * pending-permission flag and the preview clip, and hides the routes and dates.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun waitForContextThenReset(
    model: RemoteScenicMaterialsViewModel,
    pendingPermission: MutableState<Boolean>,
    preview: MutableState<RemoteScenicClip?>,
    routesVisible: MutableState<Boolean>,
    datesVisible: MutableState<Boolean>,
) {
    while (model.validateContext()) delay(250)
    pendingPermission.value = false
    preview.value = null
    routesVisible.value = false
    datesVisible.value = false
}
