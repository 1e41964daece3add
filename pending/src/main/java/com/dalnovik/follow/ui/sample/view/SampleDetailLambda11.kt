/*
 * Sets a carousel flag in state1 to true only while state holds this item's index, using the
 * sample setter for classId 0 and the material setter otherwise.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.material.view.setMaterialMediaCarouselFlag

/** Sets the flag in [state1] when the index held by [state] equals [index]. */
class SampleDetailLambda11(
    private val index: Int,
    private val state: MutableState<Int?>,
    private val state1: MutableState<Boolean?>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // With index 2, a state value of 2 sets the flag, while null or 1 does nothing.
                if (state.value == index) {
                    setMediaCarouselFlag(state1, true)
                }
            }

            else -> {
                if (state.value == index) {
                    setMaterialMediaCarouselFlag(state1, true)
                }
            }
        }
    }
}
