/*
 * Draws a round selection indicator onto a DrawScope at the given alpha. When checked, it draws a
 * white disc, an inset ScenicBlue disc and a white check mark; otherwise it draws an outline in
 * the given color.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class ClipCheckDrawer(
    private val checked: Boolean,
    private val alpha: Float,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val strokeWidth = 1.65.dp.toPx()
            val halfStroke = strokeWidth / 2
            // Insetting by half the stroke keeps the outline inside the bounds: with a 20px
            // minDimension and a 2px stroke, radius is 9 and the stroke spans 8 to 10px.
            val radius = size.minDimension / 2 - halfStroke
            if (checked) {
                // filled circle with a white check mark
                drawCircle(Color.White.copy(alpha = alpha), radius = halfStroke + radius)
                // Insetting by a full stroke leaves a white ring; in the same example the blue
                // disc has radius 7 inside the radius-10 white disc.
                drawCircle(ScenicBlue.copy(alpha = alpha), radius = radius - strokeWidth)
                // Both segments meet at 44% width, 65% height.
                drawLine(
                    Color.White.copy(alpha = alpha),
                    Offset(size.width * 0.29f, size.height * 0.51f),
                    Offset(size.width * 0.44f, size.height * 0.65f),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
                drawLine(
                    Color.White.copy(alpha = alpha),
                    Offset(size.width * 0.44f, size.height * 0.65f),
                    Offset(size.width * 0.71f, size.height * 0.36f),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
            } else {
                drawCircle(color.copy(alpha = alpha), radius = radius, style = Stroke(strokeWidth))
            }
        }
    }
}
