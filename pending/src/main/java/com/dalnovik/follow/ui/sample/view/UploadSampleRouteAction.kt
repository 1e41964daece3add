/*
 * Implements a no-argument action bound to a view-model instance, extending FunctionReferenceImpl
 * so that the bound receiver, owner class, name and signature travel with it. On invoke, the class
 * id picks which view model the receiver is cast to and which method is called. The targets span
 * UploadSampleViewModel, RemoteScenicMaterialsViewModel, ScenicMaterialsViewModel, the two scenic
 * promotion view models and the three scenic queue view models.
 */
package com.dalnovik.follow.ui.sample.view

import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingChangeLogViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 绑定到视图模型的无参操作引用，按 [classId] 调用对应的方法。
 */
class UploadSampleRouteAction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Unit> {

    override fun invoke() {
        // The receiver must be an instance of the view model the id names; otherwise the cast
        // throws ClassCastException. For example, id 13 requires a ScenicQueueViewModel and calls
        // confirmFinishTicket.
        when (classId) {
            0 -> (receiver as UploadSampleViewModel).toggleProjectDropdown()
            1 -> (receiver as UploadSampleViewModel).loadMoreProjects()
            // Ids 2 to 4 and ids 5 to 7 call the same three methods, cancelDownload,
            // continueSelecting and resetFilters, on RemoteScenicMaterialsViewModel and on
            // ScenicMaterialsViewModel respectively.
            2 -> (receiver as RemoteScenicMaterialsViewModel).cancelDownload()
            3 -> (receiver as RemoteScenicMaterialsViewModel).continueSelecting()
            4 -> (receiver as RemoteScenicMaterialsViewModel).resetFilters()
            5 -> (receiver as ScenicMaterialsViewModel).cancelDownload()
            6 -> (receiver as ScenicMaterialsViewModel).continueSelecting()
            7 -> (receiver as ScenicMaterialsViewModel).resetFilters()
            8 -> (receiver as ScenicPromotionViewModel).load()
            9 -> (receiver as ScenicPromotionSettingsViewModel).saveEnabledSettings()
            10 -> (receiver as ScenicPromotionSettingsViewModel).load()
            11 -> (receiver as ScenicPromotionSettingsViewModel).load()
            12 -> (receiver as ScenicQueueViewModel).dismissFinishDialog()
            13 -> (receiver as ScenicQueueViewModel).confirmFinishTicket()
            14 -> (receiver as ScenicQueueViewModel).dismissMarkDialog()
            15 -> (receiver as ScenicQueueViewModel).dismissRequeueDialog()
            16 -> (receiver as ScenicQueueViewModel).confirmRequeueTicket()
            17 -> (receiver as ScenicQueueViewModel).navigateBack()
            18 -> (receiver as ScenicQueueViewModel).quickCallFirstTicket()
            19 -> (receiver as ScenicQueueViewModel).togglePrepareCallPlayback()
            20 -> (receiver as ScenicQueueViewModel).loadMoreSkippedQueue()
            21 -> (receiver as ScenicQueueViewModel).loadMoreCurrentQueue()
            22 -> (receiver as ScenicQueueViewModel).dismissSkipDialog()
            23 -> (receiver as ScenicQueueViewModel).confirmSkipTicket()
            24 -> (receiver as ScenicQueueViewModel).dismissCallConfirmDialog()
            25 -> (receiver as ScenicQueueViewModel).confirmCallTicket()
            26 -> (receiver as ScenicQueueSettingChangeLogViewModel).navigateBack()
            27 -> (receiver as ScenicQueueSettingChangeLogViewModel).refreshList()
            // An id matched by none of the branches, whether negative or above 28, reaches the
            // final branch and calls navigateBack on ScenicQueueSettingsViewModel.
            28 -> (receiver as ScenicQueueSettingChangeLogViewModel).loadMore()
            else -> (receiver as ScenicQueueSettingsViewModel).navigateBack()
        }
    }
}
