/*
 * Acts as flow-row content. It forwards a tag list, an add callback, the selected-id set and a
 * select callback, plus the FlowRowScope, composer and i, to addTagRow when classId is 0 and to
 * editTagRow otherwise.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer

@Suppress("FunctionName")
class ProjectAddScreenLambda15(
    private val list: List<ScenicTag>,
    private val onAdd: () -> Unit,
    private val selected: Set<String>,
    private val onSelect: (String) -> Unit,
    private val classId: Int
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, i: Int) {
        when(classId){
            0->addTagRow(list, onAdd, selected, onSelect, flowRowScope, composer, i)
            else ->editTagRow(list, onAdd, selected, onSelect, flowRowScope, composer, i)
        }
    }
}
