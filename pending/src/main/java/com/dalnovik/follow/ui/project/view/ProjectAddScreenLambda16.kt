/*
 * Passes the selected ids, the tag list and the add and select callbacks to addSpotTags when
 * classId is 0, and otherwise to editSpotTags.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer

@Suppress("FunctionName")
class ProjectAddScreenLambda16(
    private val selected: Set<String>,
    private val list: List<ScenicTag>,
    private val onAdd: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val index: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        when(classId){
            // The captured index, not i, is passed as the last argument.
            0-> addSpotTags(selected, list, onAdd, onSelect, composer, index)
            else ->editSpotTags(selected, list, onAdd, onSelect, composer, index)
        }
    }
}
