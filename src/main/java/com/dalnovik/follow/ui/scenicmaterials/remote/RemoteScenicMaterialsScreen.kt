/*
 * Shows a list of remote scenic clips grouped by capture session, with route and date filters,
 * clip and group selection, a preview sheet, and a footer that drives a batch download into the
 * album. RemoteScenicMaterialsScreen builds the view model and the saver, collects the view model
 * state, and wires up the lifecycle, permission and message handling. It passes the State holder
 * down through RemoteScenicMaterialsContent and BoxContent to the group headers and clip cards,
 * and each user action goes back as a view model call. The sheet flags and the previewed clip are
 * MutableStates owned by the screen, which child rows set and the screen reads to open its sheets.
 * A download goes from the footer button through requestDownload and the permission check into
 * startDownload, and a LaunchedEffect keyed on batchToken and phase then runs viewModel.transfer
 * with the album saver.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.ui.graphics.Color
import java.time.format.DateTimeFormatter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import androidx.compose.ui.semantics.contentDescription
import com.dalnovik.follow.R
import com.dalnovik.follow.App
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.material.icons.filled.KeyboardArrowDown
import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnovik.follow.component.loading.PageLoadingEffect
import com.dalnovik.follow.network.modules.FeatureTransport
import kotlinx.coroutines.launch
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.filled.KeyboardArrowUp
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.filled.PhotoLibrary

// Colours and date formats shared across the remote scenic materials screen.

val ScenicBlue = Color(0xFF066BFF)
val ScenicInk = Color(0xFF151515)
val ScenicSecondary = Color(0xFF8490A5)
val ScenicBorder = Color(0xFFE7E9EF)
/**
 * Month-day and hour-minute with no year, so a capture shows as "03-07 14:05"; the group header
 * caption uses it.
 */
val ScenicCaptureFormat = DateTimeFormatter.ofPattern("MM-dd HH:mm")
/**
 * Month.day with no year, such as "03.07"; it is private, so only the date filter label in this
 * file uses it.
 */
private val DateTitleFormat = DateTimeFormatter.ofPattern("MM.dd")
val ScenicFilterBackground = Color(0xFFF7F8FA)


// One remote clip tile: cover, play hint, label and duration row, selection button,
// download status badge and the progress bar while the clip is being downloaded.
@Composable
private fun RemoteClipCard(
    clip: RemoteScenicClip,
    state: RemoteScenicMaterialsState,
    selectionEnabled: Boolean,
    modifier: Modifier,
    expanded: Boolean,
    onSelect: () -> Unit,
    onPreview: () -> Unit,
) {
    // Membership in the view model's selection set drives the tick, the blue fill and the selected
    // semantics below.
    val selected = clip.id in state.selected
    // This is true only while a batch is running and this clip is in it but is neither completed
    // nor failed. A clip that has finished, either way, loses its progress bar while the rest of
    // the batch goes on.
    val inBatch = state.phase == ScenicMaterialDownloadPhase.DOWNLOADING && state.batch.any { it.id == clip.id } && clip.id !in state.completed && clip.id !in state.failed
    // Badge precedence is completed, then failed, then paused. A clip in both the completed and
    // failed sets shows the saved text, and the paused badge shows only for clips in the current
    // batch. Null means no badge, which is the case for unfinished clips while DOWNLOADING.
    val status = when {
        clip.id in state.completed -> "已保存相册"
        clip.id in state.failed -> "下载失败"
        state.phase == ScenicMaterialDownloadPhase.PAUSED && state.batch.any { it.id == clip.id } -> "已暂停"
        else -> null
    }
    // The card always keeps a 16:9 ratio, and only clips marked downloadable open the preview when
    // tapped.
    Box(
        modifier
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE9EDF4))
            .clickable(enabled = clip.downloadable, onClick = onPreview)
            .testTag("scenic.remote.preview.${clip.id}")
    ) {
        // The placeholder icon is drawn first, so the cover image paints over it once loaded and
        // it stays visible while the cover is missing or still loading.
        Icon(Icons.Default.Image, null, Modifier.Companion.align(Alignment.Companion.Center).size(38.dp), tint = ScenicSecondary.copy(.45f))
        AsyncImage(clip.cover, null, Modifier.Companion.fillMaxSize(), contentScale = ContentScale.Companion.Crop)
        // The play glyph is shown under the same downloadable condition that enables the preview
        // click.
        if (clip.downloadable) Icon(Icons.Default.PlayArrow, "预览片段 ${clip.ordinal}", Modifier.Companion.align(Alignment.Companion.Center).size(28.dp), tint = Color.Companion.White)
        // A 55dp dark gradient at the bottom keeps the white label and duration readable on bright
        // covers.
        Box(
            Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().height(55.dp).background(
                Brush.Companion.verticalGradient(
                    listOf(
                        Color.Companion.Transparent,
                        Color.Companion.Black.copy(.62f)
                    )
                )
            )
        )
        Row(
            Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().padding(9.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Companion.Bottom
        ) {
            // Without a label, the ordinal is padded with a space to width two, so ordinal 3
            // renders as " 3" and ordinal 12 as "12".
            Text(
                clip.label ?: "片段 ${clip.ordinal.toString().padStart(2)}",
                Modifier.Companion.weight(1f),
                Color.Companion.White,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Companion.Ellipsis
            )
            val details = clip.durationText
            // Expanded cards are the full-width list items and add the size after the duration,
            // while the two-up grid shows only the duration. The tnum feature keeps digits equal
            // in width, so times line up across cards.
            Text(
                if (expanded) "$details · ${clip.sizeText}" else details,
                color = Color.Companion.White,
                fontSize = if (expanded) 11.sp else 10.sp,
                maxLines = 1,
                style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
            )
        }
        // The button keeps a 44dp touch target around a 23dp circle, and selected semantics expose
        // the selection state to accessibility services.
        IconButton(
            onSelect,
            Modifier.Companion.align(Alignment.Companion.TopStart).size(44.dp).semantics {
                this.selected = selected
            }.testTag("scenic.remote.select.${clip.id}"),
            enabled = selectionEnabled
        ) {
            Box(
                Modifier.Companion.size(23.dp).clip(CircleShape).background(
                    when {
                        !selectionEnabled -> Color.Companion.Transparent
                        selected -> ScenicBlue
                        else -> Color.Companion.White.copy(.7f)
                    }
                ).border(1.4.dp, Color.Companion.White, CircleShape), Alignment.Companion.Center
            ) {
                if (selected) Icon(Icons.Default.Check, null, tint = Color.Companion.White, modifier = Modifier.Companion.size(14.dp))
                else Text(clip.ordinal.toString().padStart(2), color = Color.Companion.White, fontSize = 9.sp)
            }
        }
        // Failed clips get a distinct warning colour, and every other badge, whether saved or
        // paused, uses translucent ScenicBlue.
        status?.let {
            Box(
                Modifier.Companion.align(Alignment.Companion.TopEnd).padding(9.dp).heightIn(min = 22.dp)
                    .clip(RoundedCornerShape(5.dp)).background(if (clip.id in state.failed) Color(0xFFD98926).copy(.95f) else ScenicBlue.copy(.88f))
                    .padding(horizontal = 7.dp), Alignment.Companion.Center
            ) { Text(it, color = Color.Companion.White, fontSize = 10.sp) }
        }
        // The lambda form reads the clip's progress at draw time, a missing entry counts as 0, and
        // the empty drawStopIndicator removes the end dot.
        if (inBatch) LinearProgressIndicator(
            { state.progress[clip.id] ?: 0f },
            Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().height(3.dp),
            ScenicBlue,
            Color.Companion.White.copy(.4f),
            gapSize = 0.dp,
            drawStopIndicator = {
            })
    }
}

// Selection mark overlay drawn in the top-start corner of a remote clip card.
@Composable
private fun RemoteClipCardContent(
    selected: Boolean,
    item: RemoteScenicClip,
    checked: Boolean,
) {
    // The content description comes from App.instance string resources formatted with item.name,
    // with one string for the selected state and another for the unselected one.
    Box(
        modifier = Modifier
            .semantics {
                contentDescription = if (selected) {
                    App.instance.getString(R.string.scenic_copilot_remote_clip_selected, item.name)
                } else {
                    App.instance.getString(R.string.scenic_copilot_remote_clip_select, item.name)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The arguments are positional: selected becomes the mark's checked state and this
        // function's checked flag becomes active, which only switches the mark between full and
        // 0.45 opacity.
        ScenicSelectionMark(
            selected,
            Color.White,
            checked,
            Modifier.size(25.dp),
        )
    }
}

/**
 * The footer has three layouts chosen by phase, and in each one the main button carries the
 * scenic.remote.download test tag. onDownload is the screen's requestDownload, so it includes the
 * permission check.
 */
@Composable
private fun RemoteDownloadFooter(
    state: RemoteScenicMaterialsState,
    onDownload: () -> Unit,
    onCancel: () -> Unit,
    onContinue: () -> Unit,
) {
    // navigationBarsPadding keeps the buttons above the system navigation bar, since this column
    // is the Scaffold bottom bar.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        when (state.phase) {

            // Before any batch, the footer shows the selection count as an enlarged blue number
            // beside a download button. The row is split 38/62, and the button follows
            // state.canDownload.
            ScenicMaterialDownloadPhase.IDLE, ScenicMaterialDownloadPhase.GRID -> {
                val label = buildAnnotatedString {
                    append("已选 ")
                    withStyle(
                        SpanStyle(
                            color = ScenicBlue,
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.sp,
                        )
                    ) {
                        append("${state.selected.size}")
                    }
                    append(" 段")
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        label,
                        modifier = Modifier.weight(.38f),
                        fontSize = 17.sp,
                        color = ScenicInk,
                    )
                    ScenicAction(
                        "下载所选",
                        onDownload,
                        Modifier.weight(.62f).testTag("scenic.remote.download"),
                        enabled = state.canDownload,
                    )
                }
            }

            ScenicMaterialDownloadPhase.DOWNLOADING,
            ScenicMaterialDownloadPhase.PAUSED,
            -> {
                // Both phases show savedCount over the batch size, for example 3/8, and differ
                // only in the wording and the button.
                val downloading = state.phase == ScenicMaterialDownloadPhase.DOWNLOADING

                Row(
                    modifier = Modifier.heightIn(min = 28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = if (downloading) {
                            "下载中 · ${state.savedCount}/${state.batch.size} 段"
                        } else {
                            "已暂停 · 已完成 ${state.savedCount}/${state.batch.size} 段"
                        },
                        modifier = Modifier.weight(1f),
                        fontSize = 12.sp,
                        color = ScenicInk,
                    )
                    // The cancel text sits in a clickable box of at least 28dp by 44dp and calls
                    // the view model's cancelDownload.
                    Box(
                        modifier = Modifier
                            .heightIn(min = 28.dp)
                            .widthIn(min = 44.dp)
                            .clickable(onClick = onCancel),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Text(
                            text = "取消",
                            color = ScenicSecondary,
                            fontSize = 12.sp
                        )
                    }
                }
                // Dividing by at least 1 gives 0 instead of NaN for an empty batch; 3 saved out of
                // 8 draws 0.375.
                LinearProgressIndicator(
                    { state.savedCount.toFloat() / state.batch.size.coerceAtLeast(1) },
                    Modifier.fillMaxWidth().height(3.dp),
                    color = ScenicBlue,
                    trackColor = Color(0xFFE7EDF7),
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
                // While downloading, the button is disabled but keeps the primary colour and shows
                // a spinner through loading, and it is also marked disabled in semantics. When
                // paused, it is enabled and its click reaches startDownload, where
                // continueDownload is tried after startDownload fails.
                ScenicAction(
                    if (downloading) "正在下载…" else "继续下载",
                    onDownload,
                    Modifier.fillMaxWidth().testTag("scenic.remote.download")
                        .semantics {
                            if (downloading) disabled()
                        },
                    !downloading,
                    loading = downloading,
                )
            }

            ScenicMaterialDownloadPhase.PARTIAL_FAILURE,
            ScenicMaterialDownloadPhase.FAILURE,
            ScenicMaterialDownloadPhase.COMPLETED,
            -> {
                // Only PARTIAL_FAILURE shows the failure count and a retry button; FAILURE and
                // COMPLETED share the saved-count layout with a single continue button.
                val partial = state.phase == ScenicMaterialDownloadPhase.PARTIAL_FAILURE
                val failureCount = state.failed.size
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        if (partial) {
                            "已下载 ${state.savedCount} 段 · 失败 ${failureCount} 段"
                        } else {
                            "已保存 ${state.savedCount} 段"
                        },
                        color = ScenicInk,
                        fontSize = 12.sp,
                    )
                    // The first value of transferErrors is shown, so which error appears depends
                    // on the map's iteration order. The hint is chosen in order: the album hint
                    // unless partial, then the success hint if anything was saved, then a generic
                    // retry hint when there is no error, else the error itself. For example, a
                    // partial result with savedCount 0 and one stored error shows that error text.
                    val error = state.transferErrors.values.firstOrNull()
                    Text(
                        when {
                            !partial -> "可在系统相册查看"
                            state.savedCount > 0 -> "成功项已保存相册"
                            error == null -> "请重试失败素材"
                            else -> error
                        },
                        modifier = Modifier
                            .weight(1f)
                            .semantics {
                                // When an error exists, it becomes the content description even if
                                // another hint is the visible text, so screen readers still
                                // announce the error.
                                if (error != null) contentDescription = error
                            }, textAlign = TextAlign.End,
                        fontSize = 11.sp,
                        color = ScenicSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A partial failure gets two buttons: a grey secondary button to continue
                    // selecting, and a retry that goes through onDownload. Any other phase in this
                    // branch gets only the continue button.
                    if (partial) {
                        ScenicAction(
                            "继续选择",
                            onContinue,
                            Modifier.weight(1f),
                            selected = true
                        )
                    }
                    ScenicAction(
                        if (partial) "重试失败（${failureCount}）" else "继续选择素材",
                        if (partial) onDownload else onContinue,
                        Modifier.weight(1f).testTag("scenic.remote.download"),
                    )
                }
            }
        }
    }
}



// Filter row with a label and a down arrow; it only reacts to clicks while selected.
@Composable
private fun RemoteFilter(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(11.dp)
    Row(
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .background(ScenicFilterBackground)
            .border(1.dp, ScenicBorder, shape)
            .clickable(enabled = selected, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = if (selected) ScenicInk else ScenicSecondary.copy(alpha = 0.55f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = ScenicSecondary,
        )
    }
}


// Lists the remote scenic materials and saves downloaded clips to the album.
// Without an injected saver, the legacy storage permission is requested first.
@Composable
internal fun RemoteScenicMaterialsScreen(
    scenicId: Int,
    transport: FeatureTransport,
    onBack: () -> Unit,
    accountId: String,
    saver: ScenicClipSaving? = null,
    isActive: () -> Boolean = { true },
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // The list state lives here so the query effect below can jump back to the top before
    // reloading.
    val listState = rememberLazyListState()
    // Read through this holder, so the view model and saver built below always call the latest
    // isActive without being rebuilt when the caller passes a new lambda.
    val currentIsActive by rememberUpdatedState(isActive)
    // A new view model, with fresh state, is built only when scenicId, accountId or
    // transport changes.
    val viewModel = remember(scenicId, accountId, transport) {
        RemoteScenicMaterialsViewModel(
            scenicId = scenicId,
            transport = transport,
            accountId = accountId,
            isContextValid = { currentIsActive() },
        )
    }
    // An injected saver is used as is. Otherwise a ScenicMaterialAlbumSaver is built from context
    // with the same active check, and it is rebuilt when scenicId, accountId or saver changes.
    // context is not one of the keys.
    val albumSaver = remember(scenicId, accountId, saver) {
        saver ?: ScenicMaterialAlbumSaver(context) { currentIsActive() }
    }
    // The State object is kept separately so children can be handed the holder and read .value
    // themselves, while the delegate serves this function's own reads.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val state by uiState
    // The full-page loader shows only for a load with nothing listed yet; a reload with groups
    // present uses the pull-to-refresh indicator instead.
    PageLoadingEffect(state.loading && state.groups.isEmpty())
    // Sheet flags and the preview pair are held as MutableState objects so they can be passed down
    // to the content, where the filter rows and cards set them; the delegated vars are for reads
    // and writes here.
    val routeSheet = remember { mutableStateOf(false) }
    var routeSheetVisible by routeSheet
    val dateSheet = remember { mutableStateOf(false) }
    var dateSheetVisible by dateSheet
    val preview = remember {
        mutableStateOf<Pair<RemoteScenicGroup, RemoteScenicClip>?>(null)
    }
    var previewClip by preview
    var permissionRationaleVisible by remember { mutableStateOf(false) }
    // This flag marks a storage permission request whose grant should start the download, either
    // at once from the launcher or on the next ON_RESUME.
    var awaitingStoragePermission by remember { mutableStateOf(false) }

    // The footer's one button also resumes a paused batch and retries a partial failure.
    val startDownload: () -> Unit = { viewModel.startDownload() || viewModel.continueDownload() || viewModel.retryFailed() }
    // A denial clears the pending flag and shows the rationale dialog. A grant while RESUMED
    // starts the download at once, while a grant at any other time leaves the flag set for the
    // ON_RESUME observer below.
    val storagePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            if (!granted) {
                awaitingStoragePermission = false
                permissionRationaleVisible = true
            } else if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                awaitingStoragePermission = false
                startDownload()
            }
        },
    )
    // An injected saver skips the permission check entirely. Otherwise the download starts at once
    // when context.hasLegacyStoragePermission() is true, and the flag is set before launching the
    // request so the result or a later resume can finish the job.
    val requestDownload: () -> Unit = {
        if (saver != null || context.hasLegacyStoragePermission()) {
            startDownload()
        } else {
            awaitingStoragePermission = true
            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
    // Clearing the pending flag first stops a later ON_RESUME from starting a download after the
    // user has left. onBack is then handed to the view model's handleBack rather than called
    // directly.
    val handleBack: () -> Unit = {
        awaitingStoragePermission = false
        viewModel.handleBack(onBack)
    }
    // System back and the top bar arrow both go through handleBack.
    BackHandler(onBack = handleBack)
    // The observer is re-registered when the lifecycle owner or view model changes, and it is
    // removed on dispose so it stops reacting once the screen leaves composition.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Each ON_START, including a return from the background, asks the view model to
                // refresh its minute-scoped data.
                viewModel.refreshMinuteScopedData()
            }
            // A grant that arrived while the screen was paused is applied on return.
            if (event == Lifecycle.Event.ON_RESUME && awaitingStoragePermission) {
                // The flag is cleared before starting, so a second resume cannot start the
                // download again.
                awaitingStoragePermission = false
                startDownload()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // This runs on first composition and again whenever the query changes, and a key change
    // cancels the previous load coroutine. The current groups are read straight from
    // viewModel.state, so the list scrolls to the top only when there is something to scroll.
    LaunchedEffect(viewModel, state.query) {
        if (viewModel.state.value.groups.isNotEmpty()) {
            listState.scrollToItem(0)
        }
        viewModel.load()
    }
    // A change to batchToken or phase cancels the running transfer coroutine and calls transfer
    // again with the album saver. Pausing, which changes phase, therefore cancels the old transfer
    // before the new call.
    LaunchedEffect(viewModel, state.batchToken, state.phase) {
        viewModel.transfer(albumSaver)
    }
    // Messages are collected for the view model's lifetime. A Status message closes both sheets
    // and the preview, and any other message drops a pending permission request.
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { message ->
            when (message) {
                is RemoteScenicMaterialsMessage.Status -> {
                    routeSheetVisible = false
                    dateSheetVisible = false
                    previewClip = null
                }
                else -> awaitingStoragePermission = false
            }
        }
    }

    val appParams = state.query
    // This single gate enables both filter buttons and the loadMore lambda.
    val moreAllowed = !state.locked &&
        !state.loading &&
        !state.loadingMore &&
        !state.contextInvalid
    // Only routeId and from are checked, so a query counts as filtered whenever a route is picked
    // or a start date is set. It chooses the empty-state wording and whether the clear-filters
    // button shows.
    val filtered = appParams.routeId != null || appParams.from != null
    val loadMore: () -> Unit = {
        if (moreAllowed) {
            scope.launch { viewModel.load(more = true) }
        }
    }
    // The footer gets the uiState holder instead of a snapshot, so it recomposes with each state
    // change. The content receives the Scaffold padding so it is not drawn under the bars.
    Scaffold(
        containerColor = Color.White,
        contentColor = ScenicInk,
        topBar = { RemoteScenicMaterialsTopBar(handleBack) },
        bottomBar = { RemoteDownloadFooterContent(requestDownload, viewModel, uiState) },
    ) { padding ->
        RemoteScenicMaterialsContent(
            { scope.launch { viewModel.load() } },
            uiState,
            viewModel,
            filtered,
            moreAllowed,
            routeSheet,
            dateSheet,
            preview,
            listState,
            padding,
            scope,
        )
    }

    // The sheets are composed after the Scaffold, so they draw on top of it. Applying a choice
    // calls the view model first and then closes the sheet.
    if (routeSheetVisible) {
        RemoteRouteSheet(
            routes = state.routes,
            selectedRouteId = appParams.routeId,
            onDismiss = { routeSheetVisible = false },
            onApply = { routeId ->
                viewModel.setRoute(routeId)
                routeSheetVisible = false
            },
        )
    }
    if (dateSheetVisible) {
        // The date sheet is bounded by the view model's minimumDate and maximumDate and starts
        // from the current query range.
        RemoteDateSheet(
            startDate = appParams.from,
            endDate = appParams.to,
            minimum = viewModel.minimumDate,
            maximum = viewModel.maximumDate,
            onDismiss = { dateSheetVisible = false },
            onApply = { from, to ->
                viewModel.setDates(from, to)
                dateSheetVisible = false
            },
        )
    }
    // The pair destructures into the group and clip that a card stored; dismissing the sheet
    // resets it to null.
    previewClip?.let { (group, clip) ->
        RemotePreviewSheet(
            group = group,
            clip = clip,
            onDismiss = { previewClip = null },
        )
    }
    // After a denial, the dialog can open the app info settings through OemPermissionHelper, and
    // both buttons hide the dialog.
    if (permissionRationaleVisible) {
        AlertDialog(
            onDismissRequest = { permissionRationaleVisible = false },
            title = { Text(stringResource(R.string.app_update_permission_title)) },
            text = { Text(stringResource(R.string.app_update_permission_body)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        permissionRationaleVisible = false
                        context.startActivity(OemPermissionHelper(context).openAppInfoSettings())
                    },
                ) {
                    Text(stringResource(R.string.app_update_permission_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { permissionRationaleVisible = false }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
        )
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RemoteScenicMaterialsTopBar(onBack: () -> Unit) {
    CenterAlignedTopAppBar(
        title = { Text("选择风景素材") },
        navigationIcon = { RemoteScenicBackButton(onBack) },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White),
    )
}

@Composable
private fun RemoteScenicBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
    }
}

/**
 * This adapter reads uiState.value and binds cancel and continue to view model method references,
 * so the footer itself stays free of view model types.
 */
@Composable
private fun RemoteDownloadFooterContent(
    onDownload: () -> Unit,
    viewModel: RemoteScenicMaterialsViewModel,
    uiState: State<RemoteScenicMaterialsState>,
) {
    RemoteDownloadFooter(
        uiState.value,
        onDownload,
        viewModel::cancelDownload,
        viewModel::continueSelecting,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RemoteScenicMaterialsContent(
    onRefresh: () -> Unit,
    uiState: State<RemoteScenicMaterialsState>,
    viewModel: RemoteScenicMaterialsViewModel,
    hasFilters: Boolean,
    filtersEnabled: Boolean,
    routeMenuOpen: MutableState<Boolean>,
    dateMenuOpen: MutableState<Boolean>,
    previewClip: MutableState<Pair<RemoteScenicGroup, RemoteScenicClip>?>,
    listState: LazyListState,
    padding: PaddingValues,
    scope: CoroutineScope,
) {
    Column(Modifier.fillMaxSize().padding(padding)) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The route label is looked up by the query's routeId; a null or unknown id falls back
            // to the all-routes text.
            val selectedRoute = uiState.value.routes.firstOrNull { it.id == uiState.value.query.routeId }
            val from = uiState.value.query.from
            // A single day shows one date, a range shows "from – to".
            val dateText = from?.let {
                // With from 03-07 and to 03-09 the label reads "03.07 – 03.09"; when from equals
                // to it reads just "03.07".
                var text = it.format(DateTitleFormat)
                if (it != uiState.value.query.to) {
                    text = text + " \u2013 " + uiState.value.query.to?.format(DateTitleFormat)
                }
                text
            } ?: "全部时间"
            RemoteFilter(
                selectedRoute?.name ?: "全部航线",
                filtersEnabled,
                Modifier.weight(1f).testTag("scenic.remote.routeFilter"),
            ) { routeMenuOpen.value = true }
            RemoteFilter(
                dateText,
                filtersEnabled,
                Modifier.weight(1f).testTag("scenic.remote.dateFilter"),
            ) { dateMenuOpen.value = true }
        }
        // The pull indicator spins only for a reload with content present, since an empty first
        // load is covered by PageLoadingEffect.
        PullToRefreshBox(
            isRefreshing = uiState.value.loading && uiState.value.groups.isNotEmpty(),
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize(),
        ) { BoxContent(listState, uiState, onRefresh, viewModel, hasFilters, previewClip, scope) }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BoxScope.BoxContent(
    listState: LazyListState,
    uiState: State<RemoteScenicMaterialsState>,
    onRefresh: () -> Unit,
    viewModel: RemoteScenicMaterialsViewModel,
    hasFilters: Boolean,
    previewClip: MutableState<Pair<RemoteScenicGroup, RemoteScenicClip>?>,
    scope: CoroutineScope,
) {
    // Every row has a stable string key built from group or clip ids, so Compose can keep item
    // state when groups are added or reordered.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        modifier = Modifier.fillMaxSize().testTag("scenic.remote.list"),
    ) {
        uiState.value.groups.forEachIndexed { index, group ->
            item(key = "group-${group.session.id}") { GroupItem(group, index, uiState, viewModel) }
            // A collapsed group shows its first five clips two to a row; an expanded one lists every
            // clip at full width, with its size.
            val expanded = group.session.id in uiState.value.expanded
            if (group.clips.isEmpty()) {
                item(key = "empty-${group.session.id}") { Text("本场次暂无可查看片段", Modifier.padding(vertical = 16.dp), color = ScenicSecondary, fontSize = 13.sp) }
            } else if (expanded) {
                items(group.clips, key = { it.id }) { clip -> ClipItem(clip, group, uiState, viewModel, previewClip) }
            } else {
                // Seven clips while collapsed take the first five and chunk them into rows [1,2],
                // [3,4] and [5]. Each row is keyed by its first clip id.
                items(group.clips.take(5).chunked(2), key = { "row-${it.first().id}" }) { row -> ClipRowItems(row, uiState, group, viewModel, previewClip) }
            }
            // The toggle appears only above five clips; seven clips offer to expand the remaining
            // 2.
            if (group.clips.size > 5) item(key = "expand-${group.session.id}") { ExpandToggle(group, expanded, viewModel) }
        }
        // The load-more row while sessions remain on the server, the end line once all are shown.
        if (uiState.value.groups.size < uiState.value.total) {
            item(key = "more") { LoadMoreItem(uiState, scope, viewModel) }
        } else if (uiState.value.groups.isNotEmpty()) {
            item(key = "end") {
                Box(Modifier.fillMaxWidth().heightIn(min = 48.dp), Alignment.Center) { Text("已显示全部素材", color = ScenicSecondary, fontSize = 12.sp) }
            }
        }
        // The retention tips row is always appended last, even when there are no groups.
        item {
            Box(Modifier.fillMaxWidth().heightIn(min = 36.dp), Alignment.CenterStart) {
                Text(
                    uiState.value.retentionTips,
                    color = ScenicSecondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
    // The empty state is drawn over the list, centred in the box, only when nothing is listed and
    // no load is running.
    if (uiState.value.groups.isEmpty() && !uiState.value.loading) {
        ScenicEmptyState(
            uiState.value,
            hasFilters,
            onRefresh,
            viewModel::resetFilters,
            Modifier.align(Alignment.Center),
        )
    }
}


@Composable
private fun GroupTitleRow(title: String, onToggle: () -> Unit) {
    // A title that takes the remaining width, followed by a select-all text button that calls
    // onToggle.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = ScenicSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
        TextButton(onToggle) {
            Text("全选")
        }
    }
}

@Composable
private fun ClipRowItems(row: List<RemoteScenicClip>, state: State<RemoteScenicMaterialsState>, group: RemoteScenicGroup,
                         model: RemoteScenicMaterialsViewModel, previewClip: MutableState<Pair<RemoteScenicGroup, RemoteScenicClip>?>) {
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Each card takes equal weight in the row and is built in grid mode. The click lambdas are
        // remembered per model and clip, and the preview lambda looks the clip up again by id in
        // group.clips, storing null if it is gone.
        row.forEach { clip ->
            RemoteClipCard(clip, state.value, model.canSelect(clip.id), Modifier.weight(1f), false, remember(model, clip) { { model.toggleSelection(clip.id) } }, remember(group, clip) { { previewClip.value = group.clips.firstOrNull { it.id == clip.id }?.let { group to it } } })
        }
        // Keeps a lone card at half width
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}

@Composable
private fun ExpandToggle(group: RemoteScenicGroup, expanded: Boolean, model: RemoteScenicMaterialsViewModel) {
    // The click toggles this session id in the view model's expanded set, which switches
    // BoxContent between grid rows and the full list.
    Row(Modifier.fillMaxWidth().padding(top = 8.dp).height(40.dp).clickable(onClick = remember(model, group) { { model.toggleExpanded(group.session.id) } }).testTag("scenic.remote.expand.${group.session.id}"), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)) {
        // The collapsed label counts the clips hidden beyond the first five.
        Text(if (expanded) "收起片段" else "展开其余 ${group.clips.size - 5} 段", color = ScenicSecondary, fontSize = 12.sp)
        Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null, Modifier.size(14.dp), tint = ScenicSecondary)
    }
}

@Composable
private fun GroupItem(group: RemoteScenicGroup, index: Int, state: State<RemoteScenicMaterialsState>, model: RemoteScenicMaterialsViewModel) {
    // The route header is shown only where the route changes from the previous group
    val showRoute = index == 0 || state.value.groups[index - 1].session.routeId != group.session.routeId
    // The group target is enabled when any clip in the group can be selected, and its checked
    // state comes from the view model's groupSelected.
    ScenicGroupHeader(group, showRoute, model.groupSelected(group.session.id), group.clips.any { model.canSelect(it.id) }, remember(model, group) { { model.toggleGroup(group.session.id) } })
}

@Composable
private fun ClipItem(clip: RemoteScenicClip, group: RemoteScenicGroup, state: State<RemoteScenicMaterialsState>, model: RemoteScenicMaterialsViewModel, previewClip: MutableState<Pair<RemoteScenicGroup, RemoteScenicClip>?>) {
    // The full-width card is used in the expanded list, with expanded set to true so the size is
    // shown.
    RemoteClipCard(clip, state.value, model.canSelect(clip.id), Modifier.fillMaxWidth(), true, remember(model, clip) { { model.toggleSelection(clip.id) } }, remember(group, clip) { { previewClip.value = group.clips.firstOrNull { it.id == clip.id }?.let { group to it } } })
}


@Composable
private fun LoadMoreItem(
    state: State<RemoteScenicMaterialsState>,
    scope: CoroutineScope,
    model: RemoteScenicMaterialsViewModel,
) {
    // The visible label uses this snapshot, while the semantics block reads state.value again when
    // it runs.
    val s = state.value
    // The button follows canLoadMore and launches load(more = true) in the screen's scope. The
    // label shows loading first, then the error retry text, then the count, for example (20 / 35).
    TextButton(
        onClick = { scope.launch { model.load(more = true) } },
        enabled = s.canLoadMore,
        colors = ButtonDefaults.textButtonColors(
            contentColor = ScenicBlue,
            disabledContentColor = ScenicSecondary,
        ),
        modifier = Modifier
            .fillMaxWidth()
            // 加载更多：直接提高点击高度到 48dp
            .heightIn(min = 48.dp)
            .semantics {
                val current = state.value
                contentDescription = when {
                    current.loadingMore -> "正在加载更多场次"
                    current.moreError != null -> "加载更多失败，点击重试"
                    else -> "加载更多场次，当前 ${current.groups.size} / ${current.total}"
                }
            }
            .testTag("scenic.remote.loadMore"),
    ) {
        Text(
            when {
                s.loadingMore -> "正在加载更多场次…"
                s.moreError != null -> "加载失败，点击重试"
                else -> "加载更多场次（${s.groups.size} / ${s.total}）"
            },
            fontSize = 13.sp,
        )
    }
}

@Composable
private fun ScenicOpenButton(
    context: Context,
    state: MutableState<Boolean>,
) {
    // This opens the app details settings for this package, ignores any exception from
    // startActivity, and always sets the flag to false afterwards.
    TextButton(
        onClick = {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null),
            )
            try {
                context.startActivity(intent)
            } catch (_: Exception) {}
            state.value = false
        },
        content = {
            Text("打开", fontWeight = FontWeight.Medium, fontSize = 15.sp)
        },
    )
}

@Composable
private fun ScenicQueueButton(state: MutableState<Boolean>) {
    // The click only resets the shared flag to false.
    TextButton(
        onClick = { state.value = false },
        content = {
            Text("快捷二排", fontSize = 15.sp, lineHeight = 16.sp)
        },
    )
}

@Composable
fun ScenicAction(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    loading: Boolean = false,
) {
    // The 46dp minimum height and the shared shape keep every footer and dialog action the same
    // size.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.heightIn(min = 46.dp),
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
        // 选中态用浅灰底；加载中被禁用时仍保持主色
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) Color(0xFFF2F4F7) else ScenicBlue,
            contentColor = if (selected) ScenicSecondary else Color.White,
            disabledContainerColor = if (loading) ScenicBlue else Color(0xFFCDDFFF),
            disabledContentColor = Color.White,
        ),
    ) {
        // While loading, an 18dp white spinner and a 5dp gap come before the title inside the
        // button.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(5.dp))
        }
        Text(
            text = title,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}


@Composable
private fun ScenicEmptyState(
    state: RemoteScenicMaterialsState,
    hasFilters: Boolean,
    onRetry: () -> Unit,
    onClearFilters: () -> Unit,
    modifier: Modifier,
) {
    // Title and message are chosen in order: loading, then error, then active filters, then the
    // default empty text.
    val (title, message) =
        when {
            state.loading -> "正在加载素材" to "请稍候"
            state.error != null -> "素材加载失败" to state.error
            hasFilters -> "没有符合条件的素材" to "试试其他航线或时间范围"
            else -> "暂无景区素材" to "景区素材更新后，将显示在这里"
        }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(bottom = 48.dp)
                .testTag("scenic.remote.empty"),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Default.PhotoLibrary,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = ScenicSecondary.copy(alpha = 0.5f),
        )
        Text(
            text = title,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = ScenicInk,
            textAlign = TextAlign.Center,
        )
        Text(
            text = message,
            color = ScenicSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        // Clear filters shows only when filters are active, no load is running and the context is
        // still valid.
        if (hasFilters && !state.loading && !state.contextInvalid) {
            TextButton(onClick = onClearFilters) {
                Text("清除筛选")
            }
        }
        // Retry shows only for a load error in a valid context and calls the same refresh as
        // pull-to-refresh.
        if (state.error != null && !state.contextInvalid) {
            TextButton(
                onClick = onRetry,
                modifier = Modifier.testTag("scenic.remote.retry"),
            ) {
                Text("重试")
            }
        }
    }
}

@Composable
private fun ScenicGroupHeader(
    group: RemoteScenicGroup,
    showRoute: Boolean,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Optional route title above a row with the capture caption and the group selection target.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = if (showRoute) 94.dp else 48.dp),
    ) {
        // With the route title shown, the header needs at least 94dp; without it, at least 48dp.
        if (showRoute) {
            Text(
                text = group.session.routeName,
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                color = ScenicInk,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The caption shows the capture time and clip count, such as "03-07 14:05 · 6", next to a
        // 44dp group selection target of at least 88dp width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Date caption, informational only.
            Text(
                text = "${group.session.capturedAt.format(ScenicCaptureFormat)} · ${group.clips.size} 段素材",
                modifier = Modifier.weight(1f),
                color = ScenicSecondary,
                fontSize = 12.sp,
            )
            // Selection entry for the whole group: mark + selection-state text.
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .widthIn(min = 88.dp)
                    .clickable(enabled = enabled, onClick = onClick)
                    .semantics(mergeDescendants = false) { this.selected = selected }
                    .testTag("scenic.remote.group.${group.session.id}"),
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The mark uses the grey header colour and dims to 0.45 opacity when no clip in
                // the group can be selected.
                ScenicSelectionMark(
                    checked = selected,
                    color = Color(0xFF687084),
                    active = enabled,
                    modifier = Modifier.size(21.dp),
                )
                // 0.55 opacity when disabled.
                Text(
                    text = "选择本组",
                    color =
                        when {
                            !enabled -> ScenicSecondary.copy(alpha = 0.55f)
                            // Disabled wins over selected here, as in the clip card circle.
                            selected -> ScenicBlue
                            else -> ScenicSecondary
                        },
                    fontSize = 11.sp,
                )
            }
        }
    }
}

@Composable
private fun ScenicSelectionMark(
    checked: Boolean,
    color: Color,
    active: Boolean,
    modifier: Modifier = Modifier,
) {
    // Inactive marks draw at 0.45 opacity. The drawing is done by invoking the ClipCheckDrawer
    // built from checked, alpha and colour with the canvas DrawScope.
    val alpha = if (active) 1f else 0.45f
    Canvas(modifier = modifier) { ClipCheckDrawer(checked, alpha, color)(this) }
}
