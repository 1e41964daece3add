/*
 * Fills a lazy list with one item per withdraw record, plus an optional trailing loading row, all
 * read from the captured UI state.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.foundation.lazy.LazyListScope
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState

internal class PointsRedemptionListLambda(
    private val state: PointsRedemptionUiState,
) : Function1<LazyListScope, Any> {
    override fun invoke(scope: LazyListScope): Any {
        scope.items(
            count = state.withdrawRecords.size,
            key = { index ->
                val record = state.withdrawRecords[index]
                record.id ?: index
            },
            itemContent = { index -> WithdrawRecordItem(state, index) },
        )
        // The loading row appears only while a load is running and more pages remain.
        if (state.withdrawLoading && state.withdrawHasMore) {
            scope.item { WithdrawLoadingMoreItem() }
        }
        return Unit
    }
}
