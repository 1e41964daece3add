/*
 * Shows album projects full screen in a dialog on a black background, one project per pager page.
 * Both public entry points feed PreviewPager: the first passes the caller's handlers and opens on
 * the original version, the second passes empty handlers, no action handler and no retouch
 * callback. PreviewPager owns the shared state: the chosen version kind, the settled page, which
 * page is zoomed, a zoom-reset counter, the HD asset ids and a busy flag. It hands the zoom state
 * to ZoomablePreviewImage, whose gestures write it back, and swiping is locked while a page is
 * zoomed.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionHandler
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionResult
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewNode
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import kotlinx.coroutines.launch

/**
 * Full-screen preview of album photos: swipe between projects (loading more as each settles),
 * switch between a photo's versions, zoom (double tap, pinch, pan), load the HD file over the
 * cover, compare before/after, AI-retouch, and delete the whole project through [actionHandler]
 * ([onProjectDeleted] drops it from the list). [content] hosts the template sheet.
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
    onProjectDeleted: (Int) -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The arguments are positional. ORIGINAL is the opening version, true shows original versions,
    // and 0 is the refreshVersion, so the remembered HD set is never reset from this entry point.
    PreviewPager(
        projects, totalCount, initialIndex, TravelAlbumPreviewAssetKind.ORIGINAL, true, 0, configuration, actionHandler,
        onLoadMore, onProjectDeleted, onSelectedIndexChange, onDismiss, onAIRetouch, content,
    )
}

/**
 * Preview of given projects opening on [initialKind] (the wired transfer's retouch result);
 * [allowOriginalAssets] false hides the original version; a new [refreshVersion] reloads the images.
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
    // Opens on page 0 with the default configuration. The null action handler and null retouch
    // callback hide the delete and AI buttons, and the empty lambdas discard load-more, deletion
    // and index reports.
    PreviewPager(
        projects, totalCount, 0, initialKind, allowOriginalAssets, refreshVersion, DefaultTravelAlbumPreviewConfiguration, null,
        {}, {}, {}, onDismiss, null,
    ) {}
}

/**
 * This is the body shared by both dialogs. The settled-page collector and the pages read the same
 * kind and settledNodeIndex, so the chosen version applies only to the settled page while its
 * neighbours show a default version.
 */
@Composable
private fun PreviewPager(
    projects: List<TravelAlbumPreviewProject>,
    totalCount: Int,
    initialIndex: Int,
    initialKind: TravelAlbumPreviewAssetKind,
    allowOriginalAssets: Boolean,
    refreshVersion: Int,
    configuration: TravelAlbumPreviewConfiguration,
    actionHandler: TravelAlbumPreviewActionHandler?,
    onLoadMore: (Int) -> Unit,
    onProjectDeleted: (Int) -> Unit,
    onSelectedIndexChange: (Int) -> Unit,
    onDismiss: () -> Unit,
    onAIRetouch: ((TravelAlbumPreviewProject, TravelAlbumPreviewAssetKind) -> Unit)?,
    content: @Composable () -> Unit,
) {
    // With no projects there is no page to show. Also, coerceIn on the empty range 0..-1 below
    // would throw, so the function returns before that.
    if (projects.isEmpty()) {
        // The dismissal runs once from an effect and not directly during composition, where it
        // would repeat on every recomposition.
        LaunchedEffect(Unit) { onDismiss() }
        return
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The start page is clamped into range, so initialIndex 9 with 5 projects opens page 4, and -1
    // opens page 0. The page-count lambda reads the current list size.
    val pagerState = rememberPagerState(initialIndex.coerceIn(projects.indices)) { projects.size }
    val kind = remember { mutableStateOf(initialKind) }
    // This marks the page whose versions the chips switch. Both indices start at the opening page
    // and are handed to the collector below, the only code here that can change them.
    val settledNodeIndex = remember { mutableIntStateOf(pagerState.currentPage) }
    val previousSettledNodeIndex = remember { mutableIntStateOf(pagerState.currentPage) }
    // This holds the index of the page that is zoomed in, or null. Any non-null value turns off
    // pager swiping.
    val zoomedPage = remember { mutableStateOf<Int?>(null) }
    // When this counter changes, every composed ZoomablePreviewImage reruns its reset effect.
    val zoomResetGeneration = remember { mutableIntStateOf(0) }
    val actionInProgress = remember { mutableStateOf(false) }
    // This is keyed on refreshVersion, so a new version forgets which assets were switched to HD
    // and the pages fall back to their covers.
    val hdAssetIds = remember(refreshVersion) { mutableStateOf(emptySet<String>()) }
    var showControls by remember { mutableStateOf(true) }
    var deleting by remember { mutableStateOf<TravelAlbumPreviewProject?>(null) }
    var comparison by remember { mutableStateOf<BeforeAfterComparisonContent?>(null) }
    // The effect restarts when the project list changes, so the collector always works on the
    // current list. It gets one ORIGINAL node per page index and every piece of shared state it
    // may update.
    LaunchedEffect(pagerState, projects) {
        val nodes = projects.indices.map { TravelAlbumPreviewNode(it, TravelAlbumPreviewAssetKind.ORIGINAL) }
        // snapshotFlow emits the settled page once at start, then again each time a swipe settles
        // on a different page.
        snapshotFlow { pagerState.settledPage }.collect(
            TravelAlbumPhotoPreviewDialogFlowCollector(
                nodes, configuration, pagerState, projects, onLoadMore, previousSettledNodeIndex, kind, settledNodeIndex,
                zoomedPage, zoomResetGeneration,
            ),
        )
    }
    // currentPage can change during a drag, before the pager settles, so onSelectedIndexChange
    // also hears about pages that are only passed through.
    LaunchedEffect(pagerState) { snapshotFlow { pagerState.currentPage }.collect(onSelectedIndexChange) }
    // usePlatformDefaultWidth = false lets the dialog fill the screen instead of using the
    // platform's dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(pagerState, Modifier.fillMaxSize(), userScrollEnabled = zoomedPage.value == null) { page ->
                val project = projects[page]
                // Only the settled page shows the chosen kind. Other pages show ORIGINAL, or
                // initialKind when originals are hidden. For example, if a retouched kind is
                // chosen on page 2, a swipe shows page 3 in the default version until the
                // collector runs for it.
                val shownKind = if (page == settledNodeIndex.intValue) kind.value else if (allowOriginalAssets) TravelAlbumPreviewAssetKind.ORIGINAL else initialKind
                // If the project lacks that kind, the first ordered asset is used instead. url is
                // null only when the project has no assets at all.
                val asset = project.assetFor(shownKind) ?: project.orderedAssets.firstOrNull()
                // An asset whose id is in the HD set loads displayUrl. Otherwise the cover loads,
                // or displayUrl when the cover is blank.
                val url = asset?.let { if (it.id in hdAssetIds.value) it.displayUrl else it.coverUrl.ifBlank { it.displayUrl } }
                // The material id is used as the image description. A single tap toggles both
                // control rows.
                ZoomablePreviewImage(url, project.originalMaterialId.toString(), page, zoomedPage, zoomResetGeneration.intValue) {
                    showControls = !showControls
                }
            }
            // The overlays follow currentPage, which can differ from the settled page during a
            // swipe. getOrNull gives null if the list has become shorter than the current page,
            // and that hides the bottom row.
            val project = projects.getOrNull(pagerState.currentPage)
            val asset = project?.assetFor(kind.value)
            val shown = pagerState.currentPage + 1
            // The counter uses the larger of the reported total and the loaded count. So with 3
            // loaded and a total of 20 it reads 1/20, and a total of 0 still reads 1/3.
            val total = maxOf(totalCount, projects.size)
            if (showControls) Row(Modifier.fillMaxWidth().statusBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onDismiss) { Text("关闭", color = Color.White) }
                Text("$shown/$total", Modifier.semantics { contentDescription = "第 $shown 张，共 $total 张" }, color = Color.White)
            }
            if (project != null && showControls) {
                Row(
                    Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When originals are hidden, the ORIGINAL chip is left out. Tapping a chip
                    // sets the shared kind, which the settled page reads.
                    project.orderedAssets.filter { allowOriginalAssets || it.kind != TravelAlbumPreviewAssetKind.ORIGINAL }.forEach { option ->
                        FilterChip(option.kind == kind.value, { kind.value = option.kind }, { Text(option.kind.title) })
                    }
                    // The HD button shows only when the cover and the file are separate and the
                    // asset is not yet in the HD set. Adding the id switches the page to
                    // displayUrl and hides the button.
                    if (asset != null && hasHdFile(asset) && asset.id !in hdAssetIds.value) {
                        TextButton(onClick = { hdAssetIds.value += asset.id }) { Text("查看高清图", color = Color.White) }
                    }
                    // The icon shows only when the project provides comparison content for the
                    // chosen kind. Tapping it stores that content, which opens the comparison
                    // dialog below.
                    project.comparisonContentFor(kind.value)?.let { pair ->
                        IconButton(onClick = { comparison = pair }) {
                            Icon(painterResource(R.drawable.ic_before_after_compare), "原图对比", Modifier.size(24.dp), tint = Color.White)
                        }
                    }
                    // The retouch callback gets the current project and the chosen kind, even when
                    // the current page has not settled yet.
                    if (onAIRetouch != null) TextButton(onClick = { onAIRetouch(project, kind.value) }) { Text("AI修图", color = Color.White) }
                    if (actionHandler != null) {
                        // This button only opens the confirmation. It is disabled while
                        // actionInProgress is true.
                        TextButton(onClick = { deleting = project }, enabled = !actionInProgress.value) { Text("删除", color = Color(0xFFF87171)) }
                    }
                }
            }
            // actionInProgress is handed to runTravelAlbumPreviewAction below, and this spinner
            // shows whenever it is true.
            if (actionInProgress.value) {
                Box(
                    Modifier.align(Alignment.Center).size(44.dp).background(Color.Black.copy(alpha = 0.6f), CircleShape)
                        .testTag("travel-album-preview-loading-indicator"),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(Modifier.size(24.dp), color = Color.White.copy(alpha = 0.92f), strokeWidth = 3.dp) }
            }
            // The caller's content is drawn last inside the Box, so it sits above the pager and
            // both control rows.
            content()
        }
        // The comparison and confirmation dialogs are composed outside the Box. Closing the
        // comparison clears its state.
        comparison?.let { BeforeAfterComparisonDialog(it) { comparison = null } }
        // deleting is cleared before the launch so the confirmation closes at once. The launched
        // work belongs to PreviewPager's scope, not to the AlertDialog, so removing the dialog
        // does not cancel it.
        deleting?.let { target ->
            AlertDialog(
                onDismissRequest = { deleting = null },
                title = { Text("删除整个项目") },
                text = { Text("将同时删除原图及其全部关联图片，是否继续？") },
                confirmButton = {
                    TextButton(onClick = {
                        deleting = null
                        scope.launch {
                            // target was captured when Delete was tapped, so the request uses that
                            // project's originalMaterialId even if the pager has moved. The same
                            // id is passed to onProjectDeleted.
                            runTravelAlbumPreviewAction(
                                { deleteResult(TravelAlbumPhotoPreviewDeleteProjectAction(actionHandler!!, target.originalMaterialId)()) },
                                { onProjectDeleted(target.originalMaterialId) },
                                actionInProgress,
                                context,
                            )
                        }
                    }) { Text("删除", color = Color(0xFFF87171)) }
                },
                dismissButton = { TextButton(onClick = { deleting = null }) { Text("取消") } },
            )
        }
    }
}

/** A cover that is not the file itself: the shown image is the cover until HD is asked for. */
private fun hasHdFile(asset: TravelAlbumPreviewAsset) =
    asset.coverUrl.isNotBlank() && asset.fileUrl.isNotBlank() && asset.coverUrl.trim() != asset.fileUrl.trim()

/** The delete request's answer as the preview's action result. */
private fun deleteResult(response: Any?): TravelAlbumPreviewActionResult =
    if ((response as NetworkResponse<*>).isSucceeded()) TravelAlbumPreviewActionResult.Success()
    else TravelAlbumPreviewActionResult.Failure(response.message.orEmpty())

/** One page's image: double tap zooms, pinch zooms and pans; [page] is marked zoomed in [zoomedPage]. */
@Composable
private fun ZoomablePreviewImage(
    url: String?,
    description: String,
    page: Int,
    zoomedPage: MutableState<Int?>,
    zoomResetGeneration: Int,
    onSingleTap: () -> Unit,
) {
    // This zoom state is shared by both pointer handlers and the graphics layer. A scale of 1 with
    // a zero offset is the unzoomed view.
    val scale = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Reports to the pager: the page index locks swiping and null unlocks it.
    val onZoomChanged: (Boolean) -> Unit = { zoomed -> zoomedPage.value = if (zoomed) page else null }
    // The effect reruns whenever the generation changes. Its first argument tells resetZoom
    // whether this page is currently scaled.
    LaunchedEffect(zoomResetGeneration) { resetZoom(scale.value != 1f, onZoomChanged, scale, offset) }
    // Both pointerInput blocks are keyed on Unit, so they keep the lambdas and state objects from
    // their first composition. They read and write the same MutableState instances as the graphics
    // layer. The measured size goes to trackZoomGestures.
    AsyncImage(
        url, description,
        Modifier.fillMaxSize()
            .onSizeChanged { size.value = it }
            .pointerInput(Unit, ZoomableTravelAlbumImagePointerInputHandler(onZoomChanged, scale, offset, onSingleTap))
            .pointerInput(Unit) { awaitEachGesture { trackZoomGestures(onZoomChanged, scale, size, offset) } }
            .graphicsLayer {
                // Scaling and panning are applied in the graphics layer, so the layout size stays
                // the same and the fit-scaled image is only drawn larger and shifted.
                scaleX = scale.value
                scaleY = scale.value
                translationX = offset.value.x
                translationY = offset.value.y
            },
        contentScale = ContentScale.Fit,
    )
}
