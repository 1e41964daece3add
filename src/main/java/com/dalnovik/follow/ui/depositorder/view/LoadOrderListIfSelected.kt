/*
 * Calls loadOrderList(true) on the view model only when the tab flag is true; false does nothing.
 */
package com.dalnovik.follow.ui.depositorder.view

import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel

/**
 * 当「押金订单」Tab 在主 pager 中被选中时刷新加载订单列表。
 */
fun loadOrderListIfSelected(viewModel: DepositOrderListViewModel, isTabSelectedInMainPager: Boolean) {
    if (isTabSelectedInMainPager) {
        viewModel.loadOrderList(true)
    }
}
