/*
 * Works as a layout callback. It records the measured pixel size in one state and the width
 * converted to dp, using the captured Density, in another.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

// Stores the measured size and its width in dp; every classId behaves the same.
class ProjectAddScreenKtExternalSyntheticLambda8(
    val density: Density,
    val sizeState: MutableState<Any?>,
    val widthState: MutableState<Any?>,
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val coordinates = o as LayoutCoordinates
        sizeState.value = coordinates.size
        // The width is read back from sizeState rather than from coordinates; for example, 1080 px
        // at density 3 gives 360 dp.
        val width = (sizeState.value as IntSize).width.toFloat()
        widthState.value = with(density) { width.toDp() }
        return Unit
    }
}
