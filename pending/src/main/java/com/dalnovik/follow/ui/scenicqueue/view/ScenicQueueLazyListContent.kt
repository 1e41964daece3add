/*
 * Fills a lazy list with the current queue. An empty queue gives a single empty-state text item.
 * Otherwise each entry gets one keyed CurrentQueueItemContent, followed by a progress indicator
 * while more entries load. The label, source id, selectable flag and every callback are passed
 * unchanged to each entry.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

internal fun LazyListScope.scenicQueueLazyListContent(
    queue: List<ScenicEntryQueueItem>,
    isLoadingMore: Boolean,
    label: String,
    sourceId: Int,
    isSelectable: Boolean,
    onSelect: (ScenicEntryQueueItem) -> Unit,
    itemHeader: (List<ScenicEntryQueueItem>, Int) -> Unit,
    itemContent: (List<ScenicEntryQueueItem>, Int, Any?) -> Unit,
    trailing: (List<ScenicEntryQueueItem>, Int) -> Unit,
    leading: (List<ScenicEntryQueueItem>, Int) -> Unit,
    placeholder: (List<ScenicEntryQueueItem>, Int, String) -> Unit,
) {
    // An empty queue yields only the empty-state text and returns early, so no loading indicator
    // appears even when isLoadingMore is true.
    if (queue.isEmpty()) {
        item(key = "empty_current", contentType = "empty") {
            Text(
                text = "暂无排队",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        return
    }
    items(
        queue,
        key = { item ->
            listOfNotNull(item.token, item.teamName, item.memberNumber)
                .joinToString("-")
        },
    ) { item ->
        CurrentQueueItemContent(
            item = item,
            label = label,
            sourceId = sourceId,
            isSelectable = isSelectable,
            onSelect = onSelect,
            itemHeader = itemHeader,
            itemContent = itemContent,
            trailing = trailing,
            leading = leading,
            placeholder = placeholder,
        )
    }
    // The spinner goes after the last entry and stays only while isLoadingMore is true.
    if (isLoadingMore && queue.isNotEmpty()) {
        item(key = "loading_more_current") {
            CircularProgressIndicator()
        }
    }
}
