package com.dalnovik.follow.ui.operatingarea.viewmodel

/**
 * No field has a default; exitPrompt is null when there is no prompt.
 */
data class OperatingAreaUiState(
    val loading: Boolean,
    val entryMode: OperatingAreaEntryMode,
    val anchorStoreId: Int,
    val areas: List<OperatingAreaItem>,
    val styledFences: List<OperatingAreaFenceParser.StyledFence>,
    val exitPrompt: OperatingAreaExitPrompt?,
)
