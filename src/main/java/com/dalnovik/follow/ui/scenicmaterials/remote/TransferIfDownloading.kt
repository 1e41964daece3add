/*
 * Starts the model's transfer with the given saver only when the observed state's phase is
 * DOWNLOADING; in any other phase it does nothing.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase

suspend fun transferIfDownloading(
    model: RemoteScenicMaterialsViewModel,
    saver: ScenicClipSaving,
    state: State<RemoteScenicMaterialsState>,
) {
    if (state.value.phase == ScenicMaterialDownloadPhase.DOWNLOADING) model.transfer(saver)
}
