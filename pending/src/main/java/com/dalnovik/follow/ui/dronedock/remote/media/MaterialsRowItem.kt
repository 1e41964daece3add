/*
 * Lays out one row of a lazy media list. The list element at the given index is treated as a list
 * of remote files, and each file is drawn as an equally weighted thumbnail. Each thumbnail's
 * download, selection and enabled state come from the shared materials state. Tapping a thumbnail
 * sets the shared preview holder, and a download request goes to the model.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.dronedock.media.MediaBorder

private class MaterialsRowItem(
    private val items: List<*>,
    private val task: RemoteDroneMediaTask,
    private val available: Boolean,
    private val previewDelegate: MutableState<RemoteDroneFile?>,
    private val model: RemoteDroneMaterialsModel,
    private val stateDelegate: State<RemoteDroneMaterialsState>,
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Unchecked cast: the element must be a non-empty list of remote files, or the cast or the
        // later last() call fails.
        val row = items[index] as List<RemoteDroneFile>
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEach { file ->
                val download = stateDelegate.value.downloads[file.key]
                MaterialThumbnail(
                    file = file,
                    download = download,
                    selected = file.key in stateDelegate.value.selected,
                    enabled = available && stateDelegate.value.batch.isEmpty(),
                    modifier = Modifier.weight(1f),
                    onPreview = { previewDelegate.value = file },
                    onDownload = { model.download(file) },
                )
            }
            // A lone file gets an equal-weight spacer beside it, so it keeps the width it would
            // have next to a second file.
            if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
        }
        // The divider is drawn only under the row whose last file equals the task's final file,
        // closing that task's group.
        if (row.last() == task.files.last()) HorizontalDivider(
            modifier = Modifier.padding(bottom = 1.dp),
            color = MediaBorder
        )
    }
}
