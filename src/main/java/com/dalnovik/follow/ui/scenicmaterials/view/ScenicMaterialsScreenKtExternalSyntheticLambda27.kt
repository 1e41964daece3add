/*
 * Sends the clip's id to viewModel.toggleSelection when invoked. Both classId branches make the
 * same call with the id read at call time, so either value gives the same result.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel

class ScenicMaterialsScreenKtExternalSyntheticLambda27(
    val viewModel: ScenicMaterialsViewModel,
    val clip: ScenicMaterialClip,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val id = clip.id
                viewModel.toggleSelection(id)
            }
            else -> {
                val id = clip.id
                viewModel.toggleSelection(id)
            }
        }
    }
}
