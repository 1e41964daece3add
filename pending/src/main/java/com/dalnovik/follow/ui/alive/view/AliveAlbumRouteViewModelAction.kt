/*
 * Turns a no-argument method on one of ten view model types into a Unit callback, so one class can
 * serve many screens. The caller passes the receiver and a classId. invoke reads only the id to
 * choose both the cast and the method. The name, signature and flags go to the superclass
 * untouched.
 */
package com.dalnovik.follow.ui.alive.view

import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.camera.viewmodel.QrCodeScanViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudFilePreviewViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageTransitViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.BindAcquirerViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 按 classId 分派到各 ViewModel 无参方法的函数引用。
 */
internal class AliveAlbumRouteViewModelAction(
    arity: Int,
    receiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Unit> {

    override fun invoke() {
        // Ids 0 to 28 each map to an explicit branch. Id 29 and any unlisted id fall to the else
        // branch, which casts to CooperationAcquirerViewModel, so an out-of-range id paired with
        // another receiver type throws ClassCastException.
        when (classId) {
            // Ids 0 to 5 belong to the alive screens. AliveManageViewModel takes ids 2 to 5, which
            // cover its add-modal toggles, back navigation and paging.
            0 -> (receiver as AliveAlbumViewModel).loadMore()
            1 -> (receiver as AliveDetailsViewModel).navigateBack()
            2 -> (receiver as AliveManageViewModel).hideAddAliveModal()
            3 -> (receiver as AliveManageViewModel).navigateBack()
            4 -> (receiver as AliveManageViewModel).showAddAliveModal()
            5 -> (receiver as AliveManageViewModel).loadMore()
            6 -> (receiver as QrCodeScanViewModel).navigateBack()
            7 -> (receiver as CloudFilePreviewViewModel).navigateBack()
            // Ids 8 to 19 all target CloudStorageListViewModel, including the dialog-dismiss
            // handlers for ids 12, 13, 14 and 16.
            8 -> (receiver as CloudStorageListViewModel).goCloudHome()
            9 -> (receiver as CloudStorageListViewModel).changeShowType()
            10 -> (receiver as CloudStorageListViewModel).showAddFileDialog()
            11 -> (receiver as CloudStorageListViewModel).onBack()
            12 -> (receiver as CloudStorageListViewModel).onAddFileDialogDismiss()
            13 -> (receiver as CloudStorageListViewModel).onControlBottomDialogDismiss()
            14 -> (receiver as CloudStorageListViewModel).onMoveDialogDismiss()
            15 -> (receiver as CloudStorageListViewModel).refreshAlbumList()
            16 -> (receiver as CloudStorageListViewModel).onDetailBottomDialogDismiss()
            17 -> (receiver as CloudStorageListViewModel).loadMore()
            // Ids 15 and 18 both call refreshAlbumList, so either id gives the same behaviour.
            18 -> (receiver as CloudStorageListViewModel).refreshAlbumList()
            19 -> (receiver as CloudStorageListViewModel).goTransient()
            20 -> (receiver as CloudStorageTransitViewModel).navigateBack()
            // Ids 21 to 28 and the else branch serve the cooperation-order screens.
            21 -> (receiver as BindAcquirerViewModel).acceptBind()
            22 -> (receiver as CommissionRateLogViewModel).refreshList()
            23 -> (receiver as CommissionRateLogViewModel).loadMore()
            24 -> (receiver as CooperationAcquirerViewModel).saveRemark()
            25 -> (receiver as CooperationAcquirerViewModel).requestCommissionSmsCode()
            26 -> (receiver as CooperationAcquirerViewModel).dismissCommissionRateDialog()
            27 -> (receiver as CooperationAcquirerViewModel).saveCommissionRate()
            28 -> (receiver as CooperationAcquirerViewModel).refresh()
            else -> (receiver as CooperationAcquirerViewModel).dismissRemarkDialog()
        }
    }
}
