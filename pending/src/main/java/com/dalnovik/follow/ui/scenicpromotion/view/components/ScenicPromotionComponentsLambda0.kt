/*
 * Stores every argument of one ScenicPromotionInfoRow call so that the call can be run again later
 * with whatever Composer invoke receives. Invoking it forwards the icon, text, colour, modifier
 * and size exactly as captured.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

internal class ScenicPromotionComponentsLambda0(
    private val vector: ImageVector,
    private val text: String,
    private val contentDescription: String?,
    private val color: Color,
    private val modifier: Modifier,
    private val size: Dp,
    private val changed: Int,
    private val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The first flag word is the captured value with its lowest bit set, so a stored 4 goes
        // out as 5 and a stored 5 stays 5. changed1 is passed through as stored.
        ScenicPromotionInfoRow(
            vector = vector,
            text = text,
            contentDescription = contentDescription,
            color = color,
            modifier = modifier,
            size = size,
            composer = composer,
            changed = this.changed or 1,
            changed1 = changed1,
        )
    }
}
