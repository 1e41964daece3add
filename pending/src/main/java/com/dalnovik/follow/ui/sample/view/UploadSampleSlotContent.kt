/*
 * Draws one of nine composables picked by id, and each one receives the same header text and
 * integer value. The instance can be kept and invoked later with a Composer. The id, header and
 * value are fixed when it is built.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.cooperationorder.view.cooperationOrderListSlot1
import com.dalnovik.follow.ui.material.view.editMaterialSlot2
import com.dalnovik.follow.ui.material.view.uploadMaterialSlot3
import com.dalnovik.follow.ui.punchpoint.view.UploadProgressDialog
import com.dalnovik.follow.ui.punchpoint.view.punchPointDetailSlot5
import com.dalnovik.follow.ui.punchpoint.view.punchPointListSlot6
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.UploadProgressDialog as scenicApplicationUploadProgressDialog
import com.dalnovik.follow.ui.task.view.taskManagementEditorSlot8

/**
 * 按 id 分发到各页面的重组内容，携带一段文本和一个整数
 */
class UploadSampleSlotContent(
    val header: String,
    val value: Int,
    val changed: Int,
    val id: Int,
) : (Composer, Int) -> Unit {
    /**
     * Ids 4 and 7 reach two UploadProgressDialog composables from different packages, and both set
     * the forced bit of changed first. The other ids pass changed unaltered. Only id 1 also
     * receives invoke's second argument, which it takes after changed.
     */
    override fun invoke(composer: Composer, idx: Int) {
        // Any id other than 0 to 7, negatives included, draws taskManagementEditorSlot8.
        when (id) {
            0 -> uploadCoverSlot0(header, value, composer, changed)
            1 -> cooperationOrderListSlot1(header, value, changed, composer, idx)
            2 -> editMaterialSlot2(header, value, composer, changed)
            3 -> uploadMaterialSlot3(header, value, composer, changed)
            4 -> UploadProgressDialog(header, value, composer, updateChangedFlags(changed or 1))
            5 -> punchPointDetailSlot5(header, value, composer, changed)
            6 -> punchPointListSlot6(header, value, composer, changed)
            7 -> scenicApplicationUploadProgressDialog(header, value, composer, updateChangedFlags(changed or 1))
            else -> taskManagementEditorSlot8(header, value, composer, changed)
        }
    }
}
