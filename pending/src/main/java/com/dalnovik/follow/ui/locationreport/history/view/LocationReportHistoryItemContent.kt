/*
 * Adapts a list of report items into a lazy-list item callback that looks up the item at the given
 * index and renders its card.
 */
package com.dalnovik.follow.ui.locationreport.history.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.model.response.LocationReportHistoryItem

class LocationReportHistoryItemContent(private val items: List<LocationReportHistoryItem>) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // An index outside the list throws, so the list's item count must match this list's size.
        val currentItem = items[index]
        LocationReportHistoryItemCard(currentItem)
    }
}
