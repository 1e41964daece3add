/*
 * Replays a ScenicPromotionSpacer call with the captured width, height, spacing and flags against
 * the Composer passed to invoke.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp

internal class ScenicPromotionComponentsLambda32(
    private val width: Dp,
    private val height: Dp,
    private val spacing: Float,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The flags are sent with bit 0 set, so a stored 0 becomes 1.
        ScenicPromotionSpacer(
            width = width,
            height = height,
            spacing = spacing,
            composer = composer,
            changed = this.changed or 1,
        )
    }
}
