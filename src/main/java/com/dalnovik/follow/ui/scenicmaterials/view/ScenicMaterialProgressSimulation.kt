/*
 * Simulates a download by stepping through pending materials one at a time, reporting progress to
 * the view model in ten steps, then a success result.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import kotlinx.coroutines.delay

/**
 * 模拟素材下载进度：逐个推进待下载素材的进度，完成后上报成功结果。
 */
internal suspend fun runMaterialProgress(
    model: ScenicMaterialsViewModel,
    stateDelegate: State<ScenicMaterialsState>,
) {
    val batch = stateDelegate.value.batchId ?: return
    // Nothing runs unless a batch id exists and the phase is DOWNLOADING.
    if (stateDelegate.value.phase != ScenicMaterialDownloadPhase.DOWNLOADING) return
    // Pending ids are read once at the start, so ids added later are not visited.
    model.state.value.pendingIds.forEach { id ->
        repeat(10) { step ->
            delay(130)
            model.receiveProgress(batch, id, (step + 1) / 10f)
        }
        model.receiveResult(batch, id, true)
    }
}
