/*
 * Implements a zero-argument bound function reference whose receiver is one of several view
 * models. invoke casts the receiver according to classId, calls one no-argument method on it, and
 * returns that method's result. The FunctionReferenceImpl superclass is given the arity, receiver,
 * owner, name, signature and flags, but only classId decides which method runs.
 */
package com.dalnovik.follow.ui.msg.view

import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialPreviewViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Shared bound function reference; classId selects which view-model method is invoked on the receiver.
internal class MsgScreenMsgRoute11(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * Each classId from 0 to 28 names exactly one method, and any other value falls to
     * hideSendGiftDialog. The receiver must match the chosen branch's view model type, or the cast
     * throws ClassCastException.
     */
    override fun invoke(): Any? = when (classId) {
        // Both MsgViewModel branches take this receiver type: 0 navigates back and 22 marks all
        // messages read.
        0 -> (receiver as MsgViewModel).navigateBack()
        // Ids 1 to 3 drive the delete-confirmation flow on one MaterialDetailNewViewModel: show
        // the dialog, confirm the deletion, or hide the dialog.
        1 -> (receiver as MaterialDetailNewViewModel).showDeleteConfirmDialog()
        2 -> (receiver as MaterialDetailNewViewModel).confirmDeleteMaterial()
        3 -> (receiver as MaterialDetailNewViewModel).hideDeleteConfirmDialog()
        // Ids 4 to 8 all target MaterialListViewModel, so a reference built for any of them needs
        // that receiver.
        4 -> (receiver as MaterialListViewModel).navigateToUploadMaterial()
        5 -> (receiver as MaterialListViewModel).refreshMaterialList()
        6 -> (receiver as MaterialListViewModel).loadMore()
        7 -> (receiver as MaterialListViewModel).navigateBack()
        8 -> (receiver as MaterialListViewModel).toggleFilterDropdown()
        9 -> (receiver as MaterialPreviewViewModel).navigateBack()
        10 -> (receiver as MaterialPreviewViewModel).onSettingCover()
        11 -> (receiver as MaterialDetailsViewModel).navigateBack()
        // Ids 12 to 19 all target UploadMaterialViewModel, covering navigation, cover and tag
        // edits, upload and dropdown toggles.
        12 -> (receiver as UploadMaterialViewModel).navigateBack()
        13 -> (receiver as UploadMaterialViewModel).deleteCoverImage()
        14 -> (receiver as UploadMaterialViewModel).addTag()
        15 -> (receiver as UploadMaterialViewModel).confirmDeleteTag()
        16 -> (receiver as UploadMaterialViewModel).cancelDeleteTag()
        17 -> (receiver as UploadMaterialViewModel).uploadMaterial()
        18 -> (receiver as UploadMaterialViewModel).toggleScenicSpotDropdown()
        19 -> (receiver as UploadMaterialViewModel).toggleMediaTypeDropdown()
        // Ids 20 and 21 target MsgDetailViewModel.
        20 -> (receiver as MsgDetailViewModel).navigateBack()
        21 -> (receiver as MsgDetailViewModel).openAIRetouchTask()
        22 -> (receiver as MsgViewModel).markAllMessagesAsRead()
        23 -> (receiver as OperatingAreaViewModel).confirmExitPrompt()
        // Ids 24 to 28, plus the fallback branch, all target OrderListViewModel.
        24 -> (receiver as OrderListViewModel).refreshOrderList()
        25 -> (receiver as OrderListViewModel).scanCode()
        26 -> (receiver as OrderListViewModel).onOrderListToTransferTextClick()
        27 -> (receiver as OrderListViewModel).onOrderSourceSheetOpen()
        28 -> (receiver as OrderListViewModel).hideDateRangeDialog()
        else -> (receiver as OrderListViewModel).hideSendGiftDialog()
    }
}
