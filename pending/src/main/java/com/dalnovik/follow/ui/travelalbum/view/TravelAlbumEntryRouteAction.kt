/*
 * Turns a method of one of several view models into a no-argument Function0, so it can be passed
 * wherever a plain click or dismiss callback is expected. At call time the receiver held by the
 * FunctionReferenceImpl base is cast according to classId, and the matching method is called on
 * it. The arity, owner, name, signature and flags are only handed to the base class.
 */
package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 入口路由 Action 列表：按 classId 分派到对应 ViewModel 的无参方法。
 */
internal class TravelAlbumEntryRouteAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function0<Unit> {
    override fun invoke() {
        // classId must match the receiver's type. For example, id 5 with a
        // TravelAlbumDetailViewModel receiver fails the cast with ClassCastException, and a null
        // receiver also throws at the cast.
        when (classId) {
            // Ids 0 and 26 target TravelAlbumEntryViewModel.
            0 -> (receiver as TravelAlbumEntryViewModel).openCreateRetouch()
            // Ids 1 to 3 target the AI job detail view model.
            1 -> (receiver as TravelAlbumAIJobDetailViewModel).navigateBack()
            2 -> (receiver as TravelAlbumAIJobDetailViewModel).openAlbum()
            3 -> (receiver as TravelAlbumAIJobDetailViewModel).dismissResultPreview()
            // Ids 4 and 5 target the AI job list view model.
            4 -> (receiver as TravelAlbumAIJobListViewModel).navigateBack()
            5 -> (receiver as TravelAlbumAIJobListViewModel).loadMore()
            // Ids 6 to 25 target TravelAlbumDetailViewModel. Several pairs call the same method
            // (12 and 21, 13 and 22, 14 and 23, 16 and 17, 19 and 20), so either id of a pair
            // behaves identically.
            6 -> (receiver as TravelAlbumDetailViewModel).toggleSelectionMode()
            7 -> (receiver as TravelAlbumDetailViewModel).refreshAll()
            8 -> (receiver as TravelAlbumDetailViewModel).openWiredTransfer()
            9 -> (receiver as TravelAlbumDetailViewModel).openSelectedAIRetouch()
            10 -> (receiver as TravelAlbumDetailViewModel).requestDeleteSelectedMaterials()
            11 -> (receiver as TravelAlbumDetailViewModel).dismissTransferMode()
            12 -> (receiver as TravelAlbumDetailViewModel).dismissAIRetouchTemplates()
            13 -> (receiver as TravelAlbumDetailViewModel).retryAIRetouchTemplates()
            14 -> (receiver as TravelAlbumDetailViewModel).submitAIRetouch()
            15 -> (receiver as TravelAlbumDetailViewModel).confirmDeleteAlbum()
            16 -> (receiver as TravelAlbumDetailViewModel).dismissDeleteAlbumConfirm()
            17 -> (receiver as TravelAlbumDetailViewModel).dismissDeleteAlbumConfirm()
            18 -> (receiver as TravelAlbumDetailViewModel).confirmDeleteSelectedMaterials()
            19 -> (receiver as TravelAlbumDetailViewModel).dismissDeleteMaterialConfirm()
            20 -> (receiver as TravelAlbumDetailViewModel).dismissDeleteMaterialConfirm()
            21 -> (receiver as TravelAlbumDetailViewModel).dismissAIRetouchTemplates()
            22 -> (receiver as TravelAlbumDetailViewModel).retryAIRetouchTemplates()
            23 -> (receiver as TravelAlbumDetailViewModel).submitAIRetouch()
            24 -> (receiver as TravelAlbumDetailViewModel).navigateBackWithRefresh()
            25 -> (receiver as TravelAlbumDetailViewModel).openAIJobList()
            26 -> (receiver as TravelAlbumEntryViewModel).dismissCreateDialog()
            // Ids 27, 28 and any other value, including negatives or ids above 29, go to
            // AutoRetouchSettingModel. An unlisted id therefore calls dismiss instead of failing.
            27 -> (receiver as AutoRetouchSettingModel).reload()
            28 -> (receiver as AutoRetouchSettingModel).confirm()
            else -> (receiver as AutoRetouchSettingModel).dismiss()
        }
    }
}
