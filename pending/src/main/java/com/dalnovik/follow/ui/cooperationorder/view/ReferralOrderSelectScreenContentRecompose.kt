/*
 * Holds every argument of one ReferralOrderSelectScreenContent call together with its two flag
 * words. This lets the composable run again with the same inputs when its recompose scope is
 * invalidated. invoke forwards the stored values and the composer it receives.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity

class ReferralOrderSelectScreenContentRecompose(
    private val modifier: Modifier,
    private val keyword: String,
    private val orders: List<ReferralOrderEntity>,
    private val selectedOrder: ReferralOrderEntity?,
    private val isRefreshing: Boolean,
    private val isLoadingMore: Boolean,
    private val canLoadMore: Boolean,
    private val onSelectOrder: (ReferralOrderEntity) -> Unit,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer?, Int, Unit> {
    // Restarts ReferralOrderSelectScreenContent when its recompose scope is invalidated
    override fun invoke(
        composer: Composer?,
        recomposeFlags: Int
    ) {
        // The first flag word gets its lowest bit set and then passes through updateChangedFlags,
        // while changed1 is forwarded as stored.
        ReferralOrderSelectScreenContent(
            modifier = modifier,
            keyword = keyword,
            orders = orders,
            selectedOrder = selectedOrder,
            isRefreshing = isRefreshing,
            isLoadingMore = isLoadingMore,
            canLoadMore = canLoadMore,
            onSelectOrder = onSelectOrder,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            composer,
            updateChangedFlags(changed or 1),
            changed1
        )
    }
}
