/*
 * Rebuilds the DepositOrderListScreen call when Compose recomposes this scope: the object holds
 * every screen argument plus the original changed and default bitmasks, and invoke replays them
 * with the composer it is given.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.response.StoreOrderItem
import java.time.LocalDate

/**
 * 押金订单列表页面的重组回调
 */
class DepositOrderListScreenLambda10(private val query: String, private val onQueryChange: (String) -> Unit, private val onSearch: () -> Unit, private val tab: Int, private val statusFilter: Int, private val emptyContent: @Composable() () -> Unit, private val onRefresh: () -> Unit, private val startDate: LocalDate?, private val endDate: LocalDate?, private val orders: List<StoreOrderItem>, private val isRefreshing: Boolean, private val canLoadMore: Boolean, private val isTabSelected: Boolean, private val onScanClick: () -> Unit, private val onBackClick: () -> Unit, private val onOrderClick: (StoreOrderItem) -> Unit, private val onStartDateChange: (LocalDate?) -> Unit, private val onEndDateChange: (LocalDate?) -> Unit, private val onStatusChange: (Int?) -> Unit, private val onWriteOffDismiss: () -> Unit, private val changed: Int, private val changed1: Int, private val default: Int) : Function2<Composer?, Int, Unit> {
    /**
     * The incoming flags argument is ignored; all bitmasks come from the captured fields.
     */
    override operator fun invoke(composer: Composer?, flags: Int) {
        // Only the first mask gets bit 0 set before updateChangedFlags; changed1 goes through
        // updateChangedFlags as is, and default is passed unchanged.
        DepositOrderListScreen(query, onQueryChange, onSearch, tab, statusFilter, emptyContent, onRefresh, startDate, endDate, orders, isRefreshing, canLoadMore, isTabSelected, onScanClick, onBackClick, onOrderClick, onStartDateChange, onEndDateChange, onStatusChange, onWriteOffDismiss, composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1), default)
    }
}
