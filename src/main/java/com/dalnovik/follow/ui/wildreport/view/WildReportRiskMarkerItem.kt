/*
 * Renders one evidence photo of a marker as a clickable 108 dp square thumbnail inside a lazy
 * list. Tapping it fills the shared preview states with all of the marker's images, starting at
 * the tapped one. invoke is called once per index, with items as the backing list.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

internal class WildReportRiskMarkerItem(
    private val items: List<String>,
    private val marker: WildReportMapMarker,
    private val previewItems: MutableState<List<MediaPreviewItem>>,
    private val previewIndex: MutableState<Int>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope, index: Int,
    ) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val imagePath = items[index]
        // Keyed on marker and imagePath, so the same PreviewAction survives recomposition and is
        // rebuilt only when either key changes.
        val onClick = remember(marker, imagePath) {
            PreviewAction(
                marker = marker,
                selectedImagePath = imagePath,
                previewItems = previewItems,
                previewIndex = previewIndex,
            )
        }
        // ContentScale.Crop fills the square by cutting off overflow instead of letterboxing the
        // photo.
        AsyncImage(
            model = imagePath,
            contentDescription = "现场证据",
            modifier = Modifier
                .size(108.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(WildReportPageBackground)
                .clickable(onClick = onClick),
            contentScale = ContentScale.Crop,
        )
    }
}
