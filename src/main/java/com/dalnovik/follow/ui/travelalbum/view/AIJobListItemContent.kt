/*
 * Emits one summary card per job into a lazy list; tapping a card opens that job's detail.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSummary

// 列表摘要卡片。
internal fun LazyListScope.AIJobListItemContent(
    items: List<TravelAlbumAIJobSummary>,
    onOpenJobDetail: (TravelAlbumAIJobSummary) -> Unit,
) {
    // No key is passed, so items are tracked by their position in the list.
    items(items) { summary ->
        AIJobSummaryCard(summary) { onOpenJobDetail(summary) }
    }
}
