/*
 * Holds all sixteen inputs of one ScenicPromotionHeroMedia call, including playback options such
 * as autoplay, carousel interval, mute and loop, and replays the call with a new Composer. The
 * media, mode, index, click handler, layout values and playback settings are forwarded exactly as
 * captured. Only the two change-flag words are rewritten before the call.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode

/**
 * mode is nullable and is passed on as is. defaultFlags is not run through updateChangedFlags.
 */
internal class ScenicPromotionComponentsLambda24(
    private val media: ScenicPromotionMedia,
    private val mode: ScenicPromotionMediaMode?,
    private val index: Int,
    private val onClick: () -> kotlin.Unit,
    private val modifier: Modifier,
    private val radius: Dp,
    private val flags: Int,
    private val autoPlay: Boolean,
    private val carouselEnabled: Boolean,
    private val photoCarouselIntervalMs: Long,
    private val muted: Boolean,
    private val loop: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Both flag words go through Compose's updateChangedFlags, and the first one gets its
        // lowest bit set beforehand. For example, a stored changed of 6 is handed over as
        // updateChangedFlags(7).
        ScenicPromotionHeroMedia(
            media = media,
            mode = mode,
            index = index,
            onClick = onClick,
            modifier = modifier,
            radius = radius,
            flags = flags,
            autoPlay = autoPlay,
            carouselEnabled = carouselEnabled,
            photoCarouselIntervalMs = photoCarouselIntervalMs,
            muted = muted,
            loop = loop,
            composer = composer,
            changed = updateChangedFlags(this.changed or 1),
            changed1 = updateChangedFlags(changed1),
            defaultFlags = defaultFlags,
        )
    }
}
