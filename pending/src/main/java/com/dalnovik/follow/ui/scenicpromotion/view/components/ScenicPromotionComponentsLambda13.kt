/*
 * Replays a ScenicPromotionLabel call with the captured text, three colours and flag word, using
 * the Composer passed to invoke.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

internal class ScenicPromotionComponentsLambda13(
    private val text: String,
    private val changed: Int,
    private val color: Color,
    private val secondary: Color,
    private val tertiary: Color,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The captured flags are sent with their lowest bit set, so a stored 2 becomes 3.
        ScenicPromotionLabel(
            text = text,
            color = color,
            secondary = secondary,
            tertiary = tertiary,
            composer = composer,
            changed = this.changed or 1,
        )
    }
}
