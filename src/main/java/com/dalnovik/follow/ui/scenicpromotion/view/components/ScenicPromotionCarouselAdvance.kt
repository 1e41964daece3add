/*
 * Runs as a suspend block that moves a photo carousel forward once, after a wait. It does nothing
 * unless carouselEnabled is true, the selected media is a photo and there are at least two items.
 * When it fires, it calls whatever callback the State holds at that moment.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import kotlinx.coroutines.delay

internal class ScenicPromotionCarouselAdvance(
    private val carouselEnabled: Boolean,
    private val selectedMedia: ScenicPromotionMedia?,
    private val mediaCount: Int,
    private val photoCarouselIntervalMs: Long,
    private val currentOnMediaFinished: State<() -> Unit>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null selectedMedia makes the mode check false, so no advance happens. A single item
        // (mediaCount 1) also returns immediately.
        if (carouselEnabled && selectedMedia?.mode == ScenicPromotionMediaMode.PHOTO && mediaCount > 1) {
            // Photos advance after the interval, but never sooner than one second.
            val intervalMs = photoCarouselIntervalMs.coerceAtLeast(1_000L)
            delay(intervalMs)
            // The callback is read from the State after the delay, so a callback replaced during
            // the wait is the one that runs.
            currentOnMediaFinished.value()
        }
    }
}
