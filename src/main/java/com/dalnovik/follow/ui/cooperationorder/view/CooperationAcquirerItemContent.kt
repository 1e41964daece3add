/*
 * Builds the per-row content lambda for a lazy list of cooperative salers. It turns an index into
 * a row whose callbacks carry that row's entity.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity

/**
 * Index must lie within items. If the list's item count is larger than items.size, the lookup
 * throws.
 */
internal fun saveableCooperationAcquirerItemContent(
    items: List<CooperativeSalerEntity>,
    onCallClick: (CooperativeSalerEntity) -> Unit,
    onEditRemarkClick: (CooperativeSalerEntity) -> Unit,
    onEditCommissionClick: (CooperativeSalerEntity) -> Unit,
    onViewCommissionLogsClick: (CooperativeSalerEntity) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    CooperationAcquirerItem(
        entity = item,
        onCallClick = { onCallClick(item) },
        onEditRemarkClick = { onEditRemarkClick(item) },
        onEditCommissionClick = { onEditCommissionClick(item) },
        onViewCommissionLogsClick = { onViewCommissionLogsClick(item) },
    )
}
