/*
 * Holds a density, a shared mutable state and a classId, and runs one of two behaviours when
 * invoked. For classId 0, 1 or 2, the argument is treated as layout coordinates, and the element's
 * measured width is stored in the state as a Dp. For any other classId, the argument is a content
 * draw scope. The content is drawn, and then a vertical divider is drawn over it at the fraction
 * that beforeAfterDividerFraction reads from the same state.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.travelalbum.view.beforeAfterDividerFraction

// classId picks which of the merged lambda bodies runs.
class PmProjectAddScreenKtExternalSyntheticLambda1(val density: Density, val state: MutableState<*>, val classId: Int) : Function1<Any?, Any?> {
    /**
     * The result is always Unit. The caller uses this object only for its side effect: either the
     * state write or the drawing.
     */
    override fun invoke(value: Any?): Any? {
        when(classId) {
            0 -> {
                (value as LayoutCoordinates)
                (this@PmProjectAddScreenKtExternalSyntheticLambda1.state as MutableState<Dp>).value = this@PmProjectAddScreenKtExternalSyntheticLambda1.density.run { value.size.width.toDp() }
                return Unit
            }
            1 -> {
                (value as LayoutCoordinates)
                (this@PmProjectAddScreenKtExternalSyntheticLambda1.state as MutableState<Dp>).value = this@PmProjectAddScreenKtExternalSyntheticLambda1.density.run { value.size.width.toDp() }
                return Unit
            }
            2 -> {
                (value as LayoutCoordinates)
                (this@PmProjectAddScreenKtExternalSyntheticLambda1.state as MutableState<Dp>).value = this@PmProjectAddScreenKtExternalSyntheticLambda1.density.run { value.size.width.toDp() }
                return Unit
            }
            else -> {
                (value as ContentDrawScope)
                // The content is drawn before the lines so that the divider stays on top of it. If
                // this step came after the lines, the content would cover them.
                value.drawContent()
                // Horizontal position of the comparison divider
                val dividerX = beforeAfterDividerFraction(this@PmProjectAddScreenKtExternalSyntheticLambda1.state as MutableState<Float>) * value.size.width
                // dividerX is the fraction times the width. For example, 0.5 on a 400 px wide area
                // gives x = 200. This line is 5.dp wide and runs the full height. The 3.dp white
                // line drawn over it next leaves a 1.dp darker edge on each side.
                value.drawLine(Color.Black.copy(alpha = 0.3f), Offset(dividerX, 0.0f), Offset(dividerX, value.size.height), this@PmProjectAddScreenKtExternalSyntheticLambda1.density.run { 5.dp.toPx() })
                value.drawLine(Color.White.copy(alpha = 0.72f), Offset(dividerX, 0.0f), Offset(dividerX, value.size.height), this@PmProjectAddScreenKtExternalSyntheticLambda1.density.run { 3.dp.toPx() })
                return Unit
            }
        }
    }
}
