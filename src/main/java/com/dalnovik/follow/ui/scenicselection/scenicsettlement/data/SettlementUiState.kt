/*
 * Holds the settlement screen state: the dropdown, the paged available options with loading and
 * more flags, the chosen options and the submitting flag.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.data

data class SettlementUiState(
    val dropdownExpanded: Boolean,
    val availableOptions: List<SettlementOption>,
    val availableLoading: Boolean,
    val availableHasMore: Boolean,
    val selectedOptions: List<SettlementOption>,
    val existingScenics: List<Any>,
    val isSubmitting: Boolean
)
