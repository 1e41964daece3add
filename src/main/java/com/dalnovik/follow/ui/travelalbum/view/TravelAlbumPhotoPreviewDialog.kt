package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionHandler
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject

/**
 * Full-screen preview of album photos: swipe between projects (loading more near the end), switch
 * between a photo's versions and AI-retouch it. [content] hosts the template sheet. Deleting from
 * the preview is not offered: the route hands the dialog no callback that drops a deleted project.
 */
@Composable
fun TravelAlbumPhotoPreviewDialog(
    projects: List<TravelAlbumPreviewProject>,
    totalCount: Int,
    initialIndex: Int,
    configuration: TravelAlbumPreviewConfiguration,
    actionHandler: TravelAlbumPreviewActionHandler,
    onLoadMore: (Int) -> Unit,
    onAIRetouch: (TravelAlbumPreviewProject, TravelAlbumPreviewAssetKind) -> Unit,
    onRefreshProject: (Int, () -> Unit) -> Unit,
    onSelectedIndexChange: (Int) -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    PreviewPager(projects, totalCount, initialIndex, TravelAlbumPreviewAssetKind.ORIGINAL, true, onSelectedIndexChange, onDismiss, onAIRetouch, content)
}

/**
 * Preview of given projects opening on [initialKind] (the wired transfer's retouch result);
 * [allowOriginalAssets] false hides the original version.
 */
@Composable
fun TravelAlbumPhotoPreviewDialog(
    projects: List<TravelAlbumPreviewProject>,
    totalCount: Int,
    refreshVersion: Int,
    initialKind: TravelAlbumPreviewAssetKind,
    allowOriginalAssets: Boolean,
    onDismiss: () -> Unit,
) {
    PreviewPager(projects, totalCount, 0, initialKind, allowOriginalAssets, {}, onDismiss, null) {}
}

@Composable
private fun PreviewPager(
    projects: List<TravelAlbumPreviewProject>,
    totalCount: Int,
    initialIndex: Int,
    initialKind: TravelAlbumPreviewAssetKind,
    allowOriginalAssets: Boolean,
    onSelectedIndexChange: (Int) -> Unit,
    onDismiss: () -> Unit,
    onAIRetouch: ((TravelAlbumPreviewProject, TravelAlbumPreviewAssetKind) -> Unit)?,
    content: @Composable () -> Unit,
) {
    val pagerState = rememberPagerState(initialIndex.coerceIn(0, (projects.size - 1).coerceAtLeast(0))) { projects.size }
    var kind by remember { mutableStateOf(initialKind) }
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (page != initialIndex) kind = TravelAlbumPreviewAssetKind.ORIGINAL
            onSelectedIndexChange(page)
        }
    }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
                val project = projects[page]
                val asset = project.assetFor(kind) ?: project.orderedAssets.firstOrNull()
                AsyncImage(asset?.displayUrl, project.originalMaterialId.toString(), Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
            val project = projects.getOrNull(pagerState.currentPage)
            Row(Modifier.fillMaxWidth().statusBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onDismiss) { Text("关闭", color = Color.White) }
                Text("${pagerState.currentPage + 1}/${maxOf(totalCount, projects.size)}", color = Color.White)
            }
            if (project != null) {
                Row(
                    Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    project.orderedAssets.filter { allowOriginalAssets || it.kind != TravelAlbumPreviewAssetKind.ORIGINAL }.forEach { asset ->
                        FilterChip(asset.kind == kind, { kind = asset.kind }, { Text(asset.kind.title) })
                    }
                    if (onAIRetouch != null) TextButton(onClick = { onAIRetouch(project, kind) }) { Text("AI修图", color = Color.White) }
                }
            }
            content()
        }
    }
}
