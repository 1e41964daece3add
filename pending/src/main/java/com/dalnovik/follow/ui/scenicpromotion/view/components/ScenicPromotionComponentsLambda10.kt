/*
 * Captures the media, selection state, click handler, modifier and corner radius of one
 * ScenicPromotionMediaItem call and replays that call against the Composer given to invoke.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia

internal class ScenicPromotionComponentsLambda10(
    private val media: ScenicPromotionMedia,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val radius: Dp,
    private val changed: Int,
    private val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Only the first flag word changes: its lowest bit is forced on, so a captured 0 is sent
        // as 1. The second word goes out untouched.
        ScenicPromotionMediaItem(
            media = media,
            selected = selected,
            onClick = onClick,
            modifier = modifier,
            radius = radius,
            composer = composer,
            changed = this.changed or 1,
            changed1 = changed1,
        )
    }
}
