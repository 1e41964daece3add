/*
 * Builds the preview list from all report media and records the tapped position in two
 * MutableStates. A viewer observing those states can then open at that item.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.wildreport.model.WildReportMediaItem

class WildReportMediaPreviewAction(
    private val media: List<WildReportMediaItem>,
    private val index: Int,
    private val previewItems: MutableState<List<MediaPreviewItem>?>,
    private val selectedIndex: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        // Preview type: 2 for video, 1 for image.
        previewItems.value = media.map {
            MediaPreviewItem(
                it.url,
                if (it.isVideo) 2 else 1,
            )
        }
        // index is a position in media and is stored as given. The whole list is previewed, not
        // only the tapped item.
        selectedIndex.value = index
    }
}
