/*
 * Passes the order number to the view model's init method to set up referral-order selection.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import com.dalnovik.follow.ui.cooperationorder.viewmodel.ReferralOrderSelectViewModel

fun initReferralOrderSelect(viewModel: ReferralOrderSelectViewModel, orderNumber: String) {
    viewModel.init(orderNumber)
}
