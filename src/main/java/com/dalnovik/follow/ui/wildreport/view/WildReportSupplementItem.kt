/*
 * Renders one supplementary attachment tile in a lazy list, with preview and remove callbacks
 * bound to that attachment. Tapping preview loads the whole attachments list, not items, into the
 * shared preview states at this attachment's position.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment

internal class WildReportSupplementItem(
    private val items: List<WildReportAttachment>,
    private val attachments: List<WildReportAttachment>,
    private val onRemoveAttachment: (WildReportAttachment) -> Unit,
    private val previewItems: MutableState<List<MediaPreviewItem>>,
    private val previewIndex: MutableState<Int>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val attachment = items[index]
        // Keyed on attachments as well as attachment, so the action is rebuilt whenever the list
        // changes and the preview index stays correct.
        val onPreview = remember(attachments, attachment) {
            PreviewAction(
                attachments = attachments,
                previewItems = previewItems,
                item = attachment,
                previewIndex = previewIndex,
                classId = 2,
            )
        }
        // Remembered so the tile receives a stable lambda until the callback or the attachment
        // changes.
        val onRemove = remember(onRemoveAttachment, attachment) {
            { onRemoveAttachment(attachment) }
        }
        WildReportSupplementAttachmentTile(
            attachment,
            onPreview,
            onRemove,
        )
    }
}
