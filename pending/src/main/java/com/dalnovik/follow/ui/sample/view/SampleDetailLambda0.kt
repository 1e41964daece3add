/*
 * Composable lambda that draws a title from the captured text, label, colors and weight:
 * SampleDetailTitle for classId 0 and MaterialDetailTitle for any other value.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import com.dalnovik.follow.ui.material.view.MaterialDetailTitle

class SampleDetailLambda0(
    private val text: String,
    private val label: String,
    private val color: Long,
    private val background: Long,
    private val fontWeight: FontWeight,
    private val changed: Int,
    private val changed2: Int,
    private val classId:Int
) : Function2<Composer, Int, Unit> {

    /**
     * The flags argument is not passed on; the captured changed and changed2 go to the title
     * instead.
     */
    override fun invoke(composer: Composer, flags: Int): Unit = when (classId) {
        0 -> SampleDetailTitle(text, label, color, background, fontWeight, composer, changed, changed2)
        else-> MaterialDetailTitle(text, label, color, background, fontWeight, composer, changed, changed2)
    }
}
