/*
 * Holds a scenic info, its spot list, a selection flag and three callbacks, and on invoke hands
 * them to addSpotItem when classId is 0 or to editSpotItem for any other value.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Suppress("FunctionName")
class ProjectAddScreenLambda10(
    private val info: ScenicInfo,
    private val list: List<ScenicSpotItem>,
    private val selected: Boolean,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val index: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        when(classId){
            // The captured index, not the i passed to invoke, fills the final Int argument.
            0-> addSpotItem(info, list, selected, onCancel, onConfirm, onSelect, composer, index)
            else ->editSpotItem(info, list, selected, onCancel, onConfirm, onSelect, composer, index)
        }
    }
}
