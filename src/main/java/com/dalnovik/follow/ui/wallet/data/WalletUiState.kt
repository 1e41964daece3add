/*
 * Holds one immutable snapshot of the wallet screen: summary, tab and filter, points, and separate
 * paging, loading and refreshing flags for the withdrawal and transaction lists.
 */
package com.dalnovik.follow.ui.wallet.data

import com.dalnovik.follow.network.model.response.EarningDetailGroup
import com.dalnovik.follow.network.model.response.WalletWithdrawItem
import com.dalnovik.follow.network.model.response.WalletSummaryResponse

/**
 * As a data class it gets copy, so one field can change while the rest carry over, and equals
 * compares every property.
 */
data class WalletUiState(
    val summary: WalletSummaryResponse?,
    val summaryLoading: Boolean,
    val selectedTab: WalletTab,
    val filter: WalletFilter,
    val withdrawRecords: List<WalletWithdrawItem>,
    val withdrawPage: Int,
    val withdrawHasMore: Boolean,
    val withdrawLoading: Boolean,
    val withdrawRefreshing: Boolean,
    val transactionGroups: List<EarningDetailGroup>,
    val transactionPage: Int,
    val transactionHasMore: Boolean,
    val transactionLoading: Boolean,
    val transactionRefreshing: Boolean,
    val transactionIncomeLabel: String,
    val totalIncomeLabel: String,
    val totalPointsLabel: Int,
    val availablePoints: Int,
    val pointsLoading: Boolean,
)
