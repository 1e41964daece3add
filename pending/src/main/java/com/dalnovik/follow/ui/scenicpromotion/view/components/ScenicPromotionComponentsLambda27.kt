/*
 * Replays one ScenicPromotionSpotItem call with its captured spot, selection state, click handler,
 * modifier, radius, text style and weight, using the Composer passed to invoke.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot

internal class ScenicPromotionComponentsLambda27(
    private val spot: ScenicPromotionSpot,
    private val selected: Boolean,
    private val onClick: () -> kotlin.Unit,
    private val modifier: Modifier,
    private val radius: Dp,
    private val style: TextStyle,
    private val weight: Float,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Only the single flag word changes, with its lowest bit forced on: a stored 8 becomes 9,
        // and an odd value is unchanged.
        ScenicPromotionSpotItem(
            spot = spot,
            selected = selected,
            onClick = onClick,
            modifier = modifier,
            radius = radius,
            style = style,
            weight = weight,
            composer = composer,
            changed = this.changed or 1,
        )
    }
}
