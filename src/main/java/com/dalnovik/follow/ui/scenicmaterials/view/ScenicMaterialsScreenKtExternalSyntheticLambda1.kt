/*
 * Binds one group to a click action that sends only the group's id to the view model. The id is
 * read from group at call time, not when the action is built.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel

// classId 0 toggles the group's selection, any other value toggles its expansion.
class ScenicMaterialsScreenKtExternalSyntheticLambda1(
    val viewModel: ScenicMaterialsViewModel,
    val group: ScenicMaterialGroup,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val id = group.id
                viewModel.toggleGroup(id)
            }
            else -> {
                val id = group.id
                viewModel.toggleExpanded(id)
            }
        }
    }
}
