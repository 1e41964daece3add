/*
 * Renders one sample row: invoke looks up the item at the index and passes it to SampleItemView
 * with handlers that bind its id to the constructor's toggle and click lambdas.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 样品列表中按下标渲染的单个样品项。 */
class SampleListItemContent(
    private val items: kotlin.collections.List<com.dalnovik.follow.network.model.entity.MaterialItemEntity>,
    private val onSampleToggle: (Int?, Boolean) -> Unit,
    private val onSampleClick: (Int?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val sample = items[index]

        // Keyed on the callback and the sample, so the same handler object survives recomposition
        // until either changes; the click handler below follows the same rule.
        val onToggleSelect = androidx.compose.runtime.remember(onSampleToggle, sample) {
            com.dalnovik.follow.ui.sample.view.SampleListToggleHandler(onSampleToggle, sample, 0)
        }

        val onItemClick = androidx.compose.runtime.remember(onSampleClick, sample) {
            com.dalnovik.follow.ui.sample.view.SampleListClickHandler(onSampleClick, sample, 0)
        }

        SampleItemView(
            sample = sample,
            onToggleSelect = onToggleSelect,
            onItemClick = onItemClick
        )
    }
}
