/*
 * Stores the captured clip as the state's value, replacing any earlier clip; both classId branches
 * do the same.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip

class ScenicMaterialsScreenKtExternalSyntheticLambda28(
    val clip: ScenicMaterialClip,
    val state: MutableState<ScenicMaterialClip?>,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> state.value = clip
            else -> state.value = clip
        }
    }
}
