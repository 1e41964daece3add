/*
 * Lays out one row of confirmation films from the grouped list, with each film taking an equal
 * share of the width. Each film is labelled with its 1-based position in the flat tasks list, and
 * tapping it passes that film and task to preview.selectPreview.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFilm
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask

@Suppress("NestedBlockDepth")
@Composable
internal fun RemoteDroneTaskRow(
    index: Int,
    groups: List<List<RemoteDroneMediaTask>>,
    tasks: List<RemoteDroneMediaTask>,
    preview: MutableState<RemoteDroneFilm?>,
) {
    val row = groups[index]
    Row(
        Modifier,
        Arrangement.spacedBy(12.dp),
        Alignment.Top
    ) {
        row.forEach { task ->
            val film = requireNotNull(task.film)
            // indexOf matches by equals, so the third task in tasks is labelled 3; a task absent
            // from tasks gets -1 + 1 = 0.
            val taskIndex = tasks.indexOf(task) + 1
            val onClick = remember(preview, film, task) { { preview.selectPreview(film, task) } }
            ConfirmationFilm(
                film = film,
                index = taskIndex,
                modifier = Modifier.weight(1f),
                onClick = onClick
            )
        }
        // Keep a lone film at half width.
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}
