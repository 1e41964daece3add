/*
 * Builds a composable lambda that draws CooperationAcquirerScreen with the given state and
 * callbacks, passing each argument to the screen parameter of the same name.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.Composable

import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity

/**
 * Calling this draws nothing; the returned lambda must be invoked inside a composition. It
 * captures the values as they are when it is built and reads no observable state. To show new
 * items, a new keyword or another tab, build it again with the new arguments. Adding a parameter
 * to the screen means adding it here and forwarding it as well.
 */
internal fun saveableCooperationAcquirerScreenUpdate(
    items: List<CooperativeSalerEntity>,
    canEdit: Boolean,
    selectedSaler: CooperativeSalerEntity?,
    keyword: String,
    currentSaler: CooperativeSalerEntity?,
    currentName: String,
    currentPhone: String,
    selectedTab: Int,
    onScanBindClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddClick: () -> Unit,
    onSearchChange: (String) -> Unit,
    onCallClick: (CooperativeSalerEntity) -> Unit,
    onEditRemarkClick: (CooperativeSalerEntity) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onEditCommissionClick: (CooperativeSalerEntity) -> Unit,
    onViewCommissionLogsClick: (CooperativeSalerEntity) -> Unit,
    onDeleteClick: (CooperativeSalerEntity) -> Unit,
    onSelect: (CooperativeSalerEntity) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
): @Composable () -> Unit = {
    CooperationAcquirerScreen(
        items = items,
        canEdit = canEdit,
        selectedSaler = selectedSaler,
        keyword = keyword,
        currentSaler = currentSaler,
        currentName = currentName,
        currentPhone = currentPhone,
        selectedTab = selectedTab,
        onScanBindClick = onScanBindClick,
        onBackClick = onBackClick,
        onAddClick = onAddClick,
        onSearchChange = onSearchChange,
        onCallClick = onCallClick,
        onEditRemarkClick = onEditRemarkClick,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        onEditCommissionClick = onEditCommissionClick,
        onViewCommissionLogsClick = onViewCommissionLogsClick,
        onDeleteClick = onDeleteClick,
        onSelect = onSelect,
        onConfirm = onConfirm,
        onCancel = onCancel,
        onRetry = onRetry,
    )
}
