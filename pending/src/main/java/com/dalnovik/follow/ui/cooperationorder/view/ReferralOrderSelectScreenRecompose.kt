/*
 * Holds every argument of one ReferralOrderSelectScreen call, including the acquirer list and the
 * dismiss and confirm callbacks, plus its two flag words. This lets the screen run again with the
 * same inputs when its recompose scope is invalidated. The fields are public vals, and invoke
 * passes them by name together with the composer it receives.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity

class ReferralOrderSelectScreenRecompose(
    val isRefreshing: Boolean,
    val orders: List<ReferralOrderEntity>,
    val keyword: String,
    val acquirers: List<CooperativeSalerEntity>,
    val selectedOrder: ReferralOrderEntity?,
    val isLoadingMore: Boolean,
    val canLoadMore: Boolean,
    val isAcquirerVisible: Boolean,
    val isSelectEnabled: Boolean,
    val onRefresh: () -> Unit,
    val onSelectOrder: (ReferralOrderEntity) -> Unit,
    val onSelectAcquirer: (CooperativeSalerEntity) -> Unit,
    val onLoadMore: () -> Unit,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer?, Int, Unit> {
    // Restarts ReferralOrderSelectScreen when its recompose scope is invalidated
    override fun invoke(
        composer: Composer?,
        recomposeFlags: Int
    ) {
        // Unlike ReferralOrderSelectScreenContentRecompose, both flag words go through
        // updateChangedFlags here. The first also gets its lowest bit set beforehand, and that is
        // the bit the skip checks in these files pass to shouldExecute.
        ReferralOrderSelectScreen(
            isRefreshing = isRefreshing,
            orders = orders,
            keyword = keyword,
            acquirers = acquirers,
            selectedOrder = selectedOrder,
            isLoadingMore = isLoadingMore,
            canLoadMore = canLoadMore,
            isAcquirerVisible = isAcquirerVisible,
            isSelectEnabled = isSelectEnabled,
            onRefresh = onRefresh,
            onSelectOrder = onSelectOrder,
            onSelectAcquirer = onSelectAcquirer,
            onLoadMore = onLoadMore,
            onDismiss = onDismiss,
            onConfirm = onConfirm,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1)
        )
    }
}
