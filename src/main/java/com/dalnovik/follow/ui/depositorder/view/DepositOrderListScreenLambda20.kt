/*
 * No-argument callback that, depending on classId, opens the store-order verify scan or dismisses
 * the write-off dialog on the held view model.
 */
package com.dalnovik.follow.ui.depositorder.view

import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel

/**
 * 按 classId 跳转到核销扫码页或关闭核销弹窗
 */
class DepositOrderListScreenLambda20(private val viewModel: DepositOrderListViewModel, private val classId: Int) : Function0<Unit> {
    override operator fun invoke() {
        when(classId){
            0 -> { viewModel.navigateToStoreOrderVerifyScan() }
            // Case 1 and every other value, including negatives, dismiss the dialog.
            1 -> {  viewModel.dismissWriteOffDialog()}
            else -> { viewModel.dismissWriteOffDialog() }
        }
    }
}
