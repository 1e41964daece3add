/*
 * Adapts settingsLambda36 to Compose's two-argument lambda shape by storing eight captured values
 * and passing them along with the composer and changed bits.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

class ScenicQueueSettingsLambda36(
    private val firstFlag: Boolean,
    private val text: String,
    private val firstAction: Function0<*>,
    private val secondFlag: Boolean,
    private val secondAction: Function0<*>,
    private val items: List<*>,
    private val onItemSelected: Function1<*, *>,
    private val thirdAction: Function0<*>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The stored values go out in a different order from the constructor's, with text ahead of
        // firstFlag and items ahead of secondFlag, so both parameter lists must change together.
        return settingsLambda36(text, firstFlag, items, secondFlag, firstAction, secondAction, onItemSelected, thirdAction, p1 as Composer, p2 as Int)
    }
}
