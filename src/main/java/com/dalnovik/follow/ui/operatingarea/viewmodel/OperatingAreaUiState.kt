/*
 * Immutable screen state; being a data class, it can be updated through copy().
 */
package com.dalnovik.follow.ui.operatingarea.viewmodel

import com.dalnovik.follow.network.model.response.StoreBusinessAreaItem

data class OperatingAreaUiState(
    val loading: Boolean,
    val entryMode: OperatingAreaEntryMode,
    val anchorStoreId: Int,
    val areas: List<StoreBusinessAreaItem>,
    val styledFences: List<StyledFenceRing>,
    val exitPrompt: OperatingAreaExitPrompt?,
)
