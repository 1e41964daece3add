/*
 * Turns a queue statistics result into the summary state. Loading and error results are ignored,
 * and a token failure shows the global auth dialog.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.ScenicQueueStatsData
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSummary

import kotlin.math.roundToInt

internal fun ScenicQueueViewModel.handleQueueStatsResult(result: Result<NetworkResponse<ScenicQueueStatsData>>) {
    when (result) {
        is Result.Loading -> Unit
        is Result.Success -> {
            val response = result.data
            if (response.isSucceeded()) {
                // A successful response with no data leaves _summary unchanged.
                val stats = response.data ?: return
                // NaN or infinite averages become 0, and finite ones are rounded to the nearest
                // minute and clamped at 0, e.g. 4.6 gives 5 and -2.3 gives 0.
                val avgWaitMinutes = stats.avg_wait_min
                    .takeIf { it.isFinite() }
                    ?.roundToInt()
                    ?.coerceAtLeast(0)
                    ?: 0
                // The queue count is also clamped, so -1 is shown as 0.
                _summary.value = ScenicQueueSummary(
                    stats.queue_count.coerceAtLeast(0),
                    avgWaitMinutes
                )
            } else if (response.isTokenFailed()) {
                // Other non-success responses change nothing.
                GlobalAuthDialogManager.show()
            }
        }

        is Result.Error -> Unit
    }
}
