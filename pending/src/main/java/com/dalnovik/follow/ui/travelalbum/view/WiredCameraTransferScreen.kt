package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem

/**
 * Does nothing when no slot is selected or the slot id has no entry in the map; otherwise suspends
 * until the scroll animation ends.
 */
internal suspend fun scrollToSelectedTimeSlot(selectedTimeSlotId: String?, slotIndexMap: Map<String, Int>, listState: LazyListState) {
    val slotId = selectedTimeSlotId ?: return
    val targetIndex = slotIndexMap[slotId] ?: return
    listState.animateScrollToItem(targetIndex)
}

@Composable
internal fun LazyItemScope.WiredTransferPhotoListItem(
    items: List<WiredTransferPhotoItem>,
    index: Int,
    selectUploadMode: Boolean,
    selectedPhotoIds: Set<String>,
    onTogglePhotoSelection: (String) -> Unit,
    onPhotoClick: (String) -> Unit,
    onRetryRetouch: (String) -> Unit,
    onSyncRetouch: () -> Unit,
    onRetry: (String) -> Unit,
    onDelete: (String) -> Unit
) {
    // The index must lie within items, or this throws.
    val item = items[index]
    val isSelected = item.id in selectedPhotoIds
    // Callbacks capture item.id so the row never handles ids itself.
    WiredTransferPhotoRow(
        item = item,
        selectUploadMode = selectUploadMode,
        isSelected = isSelected,
        onToggleSelection = { onTogglePhotoSelection(item.id) },
        onPhotoClick = { onPhotoClick(item.id) },
        onRetryRetouch = { onRetryRetouch(item.id) },
        onSyncRetouch = onSyncRetouch,
        onRetry = { onRetry(item.id) },
        onDelete = { onDelete(item.id) }
    )
    // Drawn after every row, including the last one.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 10.dp),
        color = BorderLight
    )
}
