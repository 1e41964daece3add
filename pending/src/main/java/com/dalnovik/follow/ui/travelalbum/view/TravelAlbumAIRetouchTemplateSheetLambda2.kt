/*
 * Chooses by classId which of two content functions runs for the stored state and template value,
 * and returns that function's result.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState

class TravelAlbumAIRetouchTemplateSheetLambda2(
    val state: TravelAlbumAIRetouchTemplateState,
    val template: Int,
    val classId: Int
) : (Composer, Int) -> Any {

    override fun invoke(composer: Composer, changedFlags: Int): Any {
        // 0 selects templateStateContent. Any other value, negatives included, selects
        // templateStateSecondaryContent.
        return when (classId) {
            0 -> templateStateContent(state, composer, template)
            else -> templateStateSecondaryContent(state, composer, template)
        }
    }
}
