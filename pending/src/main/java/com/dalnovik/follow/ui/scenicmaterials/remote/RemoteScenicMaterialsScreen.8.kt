package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val ScenicSecondary = Color(0xFF8490A5)

@Composable
private fun GroupTitleRow(title: String, onToggle: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = ScenicSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
        TextButton(onToggle) {
            Text("全选")
        }
    }
}

@Composable
private fun ClipRowItems(row: List<RemoteScenicClip>, state: State<RemoteScenicMaterialsState>, group: RemoteScenicGroup,
                         model: RemoteScenicMaterialsViewModel, previewClip: MutableState<RemoteScenicClip?>) {
    // Each card takes an equal weighted share of the row width.
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // The preview shows the clip with the same id from group.clips, and the handlers are
        // remembered per clip so recomposition keeps the same lambdas.
        row.forEach { clip ->
            RemoteClipCard(clip, state.value, model.canSelect(clip.id), Modifier.weight(1f), false, remember(model, clip) { { model.toggleClipSelected(clip.id) } }, remember(group, clip) { { previewClip.value = group.clips.firstOrNull { it.id == clip.id } } })
        }
        // Keeps a lone card at half width
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}

@Composable
private fun ExpandToggle(group: RemoteScenicGroup, expanded: Boolean, model: RemoteScenicMaterialsViewModel) {
    // The test tag embeds the session id so each group's toggle can be found on its own.
    Row(Modifier.fillMaxWidth().padding(top = 8.dp).height(40.dp).clickable(onClick = remember(model, group) { { model.toggleExpanded(group.session.id) } }).testTag("scenic.remote.expand.${group.session.id}"), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)) {
        // The label counts the clips beyond the first five, so a group of 8 clips shows 3 in the
        // collapsed state.
        Text(if (expanded) "收起片段" else "展开其余 ${group.clips.size - 5} 段", color = ScenicSecondary, fontSize = 12.sp)
        Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null, Modifier.size(14.dp), tint = ScenicSecondary)
    }
}

/**
 * index must be this group's position in state.value.groups, because the previous group is read at
 * index - 1 to decide the route header.
 */
@Composable
private fun GroupItem(group: RemoteScenicGroup, index: Int, state: State<RemoteScenicMaterialsState>, model: RemoteScenicMaterialsViewModel) {
    // The route header is shown only where the route changes from the previous group
    val showRoute = index == 0 || state.value.groups[index - 1].session.routeId != group.session.routeId
    // Group selection is offered only while at least one of its clips can still be selected.
    ScenicGroupHeader(group, showRoute, model.groupSelected(group.session.id), group.clips.any { model.canSelect(it.id) }, remember(model, group) { { model.toggleGroupSelected(group.session.id) } })
}

@Composable
private fun ClipItem(clip: RemoteScenicClip, group: RemoteScenicGroup, state: State<RemoteScenicMaterialsState>, model: RemoteScenicMaterialsViewModel, previewClip: MutableState<RemoteScenicClip?>) {
    // Unlike the cards in ClipRowItems, this card spans the full width and passes true instead of
    // false.
    RemoteClipCard(clip, state.value, model.canSelect(clip.id), Modifier.fillMaxWidth(), true, remember(model, clip) { { model.toggleClipSelected(clip.id) } }, remember(group, clip) { { previewClip.value = group.clips.firstOrNull { it.id == clip.id } } })
}
