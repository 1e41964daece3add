/*
 * Renders one attachment tile in a lazy list, as a callable object passed where an item lambda is
 * expected. The index picks the attachment from items. A remembered preview action is built from
 * the attachments list and the two shared preview state holders. That action and the remove
 * callback are then handed to WildReportAttachmentTile.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment

internal class WildReportEvidenceUploadItem(
    private val items: List<WildReportAttachment>,
    private val attachments: List<WildReportAttachment>,
    private val onRemove: (WildReportAttachment) -> Unit,
    private val previewItemsState: MutableState<List<WildReportAttachment>>,
    private val previewIndexState: MutableState<Int>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or this throws IndexOutOfBoundsException.
        val attachment = items[index]
        // Only attachments and attachment are keys, so the action is rebuilt only when one of them
        // changes; the state holders stay as captured at the first build.
        val tileAction = remember(
            attachments,
            attachment,
        ) {
            WildReportRiskMarkerCardAction(
                attachments = attachments,
                previewItemsState = previewItemsState,
                attachment = attachment,
                previewIndexState = previewIndexState,
            )
        }
        WildReportAttachmentTile(
            attachment = attachment,
            onPreview = tileAction,
            onRemove = onRemove,
        )
    }
}
