/*
 * Renders camera history photos as a fixed-column lazy grid, deriving each cell's selection from
 * the shared set of selected IDs and passing taps and thumbnail requests back to the caller along
 * with the photo they concern. A full-width spacer after the photos keeps the last row clear of
 * the bottom inset.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
private fun CameraHistoryPhotoGrid(
    items: List<CameraHistoryPhotoUiModel>,
    gridState: LazyGridState,
    bottomInset: Dp,
    selectedPhotoIds: Set<String>,
    enabled: Boolean,
    onTogglePhoto: (CameraHistoryPhotoUiModel) -> Unit,
    onRequestThumbnail: (CameraHistoryPhotoUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // Zero start and end padding and zero vertical spacing let cells sit edge to edge, with only
    // 4dp of padding at the top and bottom of the grid.
    LazyVerticalGrid(
        state = gridState,
        columns = GridCells.Fixed(TABLET_THREE_COLUMN_GRID_COLUMNS),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 0.dp,
            end = 0.dp,
            top = 4.dp,
            bottom = 4.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        items(items) { item ->
            // Photos already in the current album never show as selected.
            val isSelected = !item.isInCurrentAlbum && item.id in selectedPhotoIds
            // Each lambda captures its own item, so the callbacks receive the photo model rather
            // than a grid position.
            CameraHistoryPhotoCell(
                item = item,
                isSelected = isSelected,
                enabled = enabled,
                onClick = { onTogglePhoto(item) },
                onRequestThumbnail = { onRequestThumbnail(item) },
            )
        }
        // The spacer spans every column, so it always fills a row of its own after the photos, and
        // its fixed key and content type keep it apart from photo cells.
        item(
            key = "history_grid_bottom_spacer",
            contentType = "history_grid_bottom_spacer",
            span = { GridItemSpan(TABLET_THREE_COLUMN_GRID_COLUMNS) },
        ) {
            // The height follows bottomInset, so a zero inset leaves an empty row with no height.
            Spacer(modifier = Modifier.height(bottomInset))
        }
    }
}
