/*
 * Draws the add footer when classId is 0, or the edit footer for any other value, from a spot
 * list, the selected ids, two flags and three callbacks.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Suppress("FunctionName")
class ProjectAddScreenLambda18(
    private val list: List<ScenicSpotItem>,
    private val selected: Set<String>,
    private val flag: Boolean,
    private val enabled: Boolean,
    private val onAdd: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val onClose: () -> Unit,
    private val index: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        when(classId){
            // Arguments follow the constructor order, and the captured index, rather than i, fills
            // the final Int.
            0->addFooter(list, selected, flag, enabled, onAdd, onSelect, onClose, composer, index)
            else ->editFooter(list, selected, flag, enabled, onAdd, onSelect, onClose, composer, index)
        }
    }
}
