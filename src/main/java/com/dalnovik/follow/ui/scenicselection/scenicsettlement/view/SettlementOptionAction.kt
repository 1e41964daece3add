/*
 * Click handler for a dropdown option that passes the option or its id to function, depending on
 * classId.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.view

import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementOption

/** 自定义下拉选项点击事件 */
class SettlementOptionAction(
    private val function: (Any) -> Unit,
    private val option: SettlementOption,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> function(option.id)
            // classId 1 passes the whole SettlementOption; 0 and every other value pass option.id.
            1 -> function(option)
            else -> function(option.id) // id: String
        }
    }
}
