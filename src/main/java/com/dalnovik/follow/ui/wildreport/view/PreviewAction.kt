/*
 * Builds the list that a media preview shows and picks its starting position, writing both into
 * two shared states that a preview dialog reads. Two constructors pack either a map marker with a
 * chosen image path or an attachment list with a chosen attachment into untyped fields. The
 * classId field then tells invoke which shape to unpack.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachmentKind
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

internal class PreviewAction(
    private val classId: Int,
    private val source: Any,
    private val selected: Any,
    private val previewItems: MutableState<List<MediaPreviewItem>>,
    private val previewIndex: MutableState<Int>,
) : (() -> Unit) {

    /**
     * The marker form always sets classId to 0.
     */
    constructor(
        marker: WildReportMapMarker,
        selectedImagePath: String,
        previewItems: MutableState<List<MediaPreviewItem>>,
        previewIndex: MutableState<Int>,
    ) : this(
        classId = 0,
        source = marker,
        selected = selectedImagePath,
        previewItems = previewItems,
        previewIndex = previewIndex,
    )

    /**
     * In the attachment form, any classId other than 0 selects the attachment branch; the
     * supplement list passes 2.
     */
    constructor(
        attachments: List<WildReportAttachment>,
        previewItems: MutableState<List<MediaPreviewItem>>,
        item: WildReportAttachment,
        previewIndex: MutableState<Int>,
        classId: Int,
    ) : this(
        classId = classId,
        source = attachments,
        selected = item,
        previewItems = previewItems,
        previewIndex = previewIndex,
    )

    override fun invoke() {
        // classId must match the constructor that was used, because the casts below throw
        // ClassCastException on a mismatch.
        when (classId) {
            0 -> {
                val marker = source as WildReportMapMarker
                val selectedPath = selected as String
                val previewList = marker.images
                // 预览类型：1 为图片
                previewItems.value = previewList.map {
                    MediaPreviewItem(it, 1)
                }
                // indexOf gives -1 when the path is not among the marker's images, so
                // coerceAtLeast(0) opens the first image instead. For example, a path missing from
                // three images yields index 0.
                previewIndex.value = previewList.indexOf(
                    selectedPath,
                ).coerceAtLeast(0)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = source as List<WildReportAttachment>
                val item = selected as WildReportAttachment
                // 预览类型：1 为图片，2 为视频
                previewItems.value = list.map {
                    MediaPreviewItem(
                        it.path,
                        if (it.kind == WildReportAttachmentKind.VIDEO) {
                            2
                        } else {
                            1
                        },
                    )
                }
                // The match is by id rather than by object equality; an id not found in the list
                // gives -1, which is clamped to 0.
                previewIndex.value = list.indexOfFirst {
                    it.id == item.id
                }.coerceAtLeast(0)
            }
        }
    }
}
