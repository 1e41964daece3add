/*
 * Captures a spot list, a selected-id set, two flags and three callbacks, and on invoke forwards
 * them with the composer and i to one of four section composables chosen by classId.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Suppress("FunctionName")
class ProjectAddScreenLambda11(
    private val list: List<ScenicSpotItem>,
    private val flag: Boolean,
    private val enabled: Boolean,
    private val onAdd: () -> Unit,
    private val selected: Set<String>,
    private val onSelect: (String) -> Unit,
    private val onClose: () -> Unit,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // The calls pass list, selected, flag, enabled and so on, an order that differs from the
        // constructor, so match arguments by name when adding a field.
        when(classId){
            0->addSpotSection(list, selected, flag, enabled, onAdd, onSelect, onClose, composer, i)
            1->addSpotListSection(list, selected, flag, enabled, onAdd, onSelect, onClose, composer, i)
            2->editSpotSection(list, selected, flag, enabled, onAdd, onSelect, onClose, composer, i)
            else ->editSpotListSection(list, selected, flag, enabled, onAdd, onSelect, onClose, composer, i)
        }
    }
}
