/*
 * Draws the demo scenic materials screen from ScenicMaterialsViewModel state: a top bar with a
 * scenario menu, a route and date filter row, grouped clip cards with checkboxes, and a bottom
 * download bar. The view model owns filtering, selection and the download phases; the composables
 * read its state and call its methods. Remembered local flags control the date sheet, the
 * permission dialog and the clip preview. runMaterialProgress runs from a LaunchedEffect keyed on
 * the batch id and the phase. The preview dialog plays a bundled video through ExoPlayer and
 * pauses it with the lifecycle.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import android.app.DatePickerDialog
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsScenario
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private val MaterialInk = Color(0xFF151515)
private val MaterialSecondary = Color(0xFF8490A5)
private val MaterialBackground = Color(0xFFF5F6FA)
/**
 * Group header time as month-day and hour-minute, with no year.
 */
private val GroupTimeFormat = DateTimeFormatter.ofPattern("MM-dd HH:mm")

/**
 * Demo scenic materials: footage groups by route and capture time on local sample data, filtered
 * by route and date, selected clip by clip or per group, and "downloaded" by a simulated transfer
 * that can be paused, continued and retried. The demo storage permission can be switched off.
 */
@Composable
fun ScenicMaterialsScreen(onBack: () -> Unit, model: ScenicMaterialsViewModel = viewModel()) {
    // The State object is kept next to its value: downloadAction and runMaterialProgress read
    // uiState.value at the moment they run, while state is this composition's snapshot.
    val uiState = model.state.collectAsState()
    val state = uiState.value
    val dateSheetVisible = remember { mutableStateOf(false) }
    val permissionDialog = remember { mutableStateOf(false) }
    val preview = remember { mutableStateOf<ScenicMaterialClip?>(null) }
    // System back goes to onBack, the same as the top bar arrow.
    BackHandler(onBack = onBack)
    // Each new batch token or phase change restarts the simulated transfer of the pending clips.
    LaunchedEffect(state.batchId, state.phase) { runMaterialProgress(model, uiState) }

    Column(Modifier.fillMaxSize().background(MaterialBackground).statusBarsPadding()) {
        ScenicMaterialsTopBar(model, onBack)
        // While the selection is locked every chip is disabled. The date chip shows as selected
        // whenever a range is set.
        RouteFilterRow(model, state.selectedRouteId, state.dateRange != null, state.selectionLocked) { dateSheetVisible.value = true }
        // Recomputed from the current state on every recomposition of this screen.
        val groups = model.filteredGroups(state)
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // An empty result shows one of two messages. If there are materials, the filter has
            // hidden them and a clear button resets it; otherwise a plain empty notice is shown.
            if (groups.isEmpty()) {
                item {
                    Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(if (model.hasAnyMaterials()) "当前筛选下暂无素材" else "暂无素材", color = MaterialSecondary)
                        if (model.hasAnyMaterials()) TextButton(onClick = model::resetFilters) { Text("清除筛选") }
                    }
                }
            }
            // Keyed by group id so that cards keep their identity when filters change the list.
            items(groups, key = { it.id }) { group -> MaterialGroupCard(model, group, preview) }
        }
        DownloadBar(model, uiState, permissionDialog)
    }

    if (dateSheetVisible.value) DateRangeSheet(model, dateSheetVisible)
    preview.value?.let { clip -> ClipPreviewDialog(clip) { preview.value = null } }
    // Only downloadAction opens this dialog, and only when the demo permission is off. Its confirm
    // button flips the flag from the snapshot taken here, which turns the permission on.
    if (permissionDialog.value) {
        AlertDialog(
            onDismissRequest = { permissionDialog.value = false },
            title = { Text("需要存储权限") },
            text = { Text("保存素材到相册需要存储权限（演示）") },
            confirmButton = {
                TextButton(onClick = {
                    permissionDialog.value = false
                    model.setDemoPermissionAllowed(!state.demoPermissionAllowed)
                }) { Text("允许") }
            },
            dismissButton = { TextButton(onClick = { permissionDialog.value = false }) { Text("取消") } },
        )
    }
}

@Composable
private fun ScenicMaterialsTopBar(model: ScenicMaterialsViewModel, onBack: () -> Unit) {
    // Menu visibility is local to the bar; picking a scenario closes the menu before applying the
    // scenario.
    val menu = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        Column(Modifier.weight(1f)) {
            Text("景区素材", color = MaterialInk, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(model.context.scenicName, color = MaterialSecondary, fontSize = 12.sp)
        }
        Row {
            TextButton(onClick = { menu.value = true }, modifier = Modifier.testTag("scenic.materials.scenario")) { Text("演示") }
            DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                ScenicMaterialsScenario.entries.forEach { scenario ->
                    DropdownMenuItem(text = { Text(scenario.name) }, onClick = {
                        menu.value = false
                        model.applyScenario(scenario)
                    })
                }
            }
        }
    }
}

@Composable
private fun RouteFilterRow(model: ScenicMaterialsViewModel, selectedRouteId: String?, dated: Boolean, locked: Boolean, onOpenDates: () -> Unit) {
    LazyRow(Modifier.fillMaxWidth().background(Color.White).padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The 全部航线 chip clears the route. A route with an empty id also clears it, so that chip
        // acts the same as this one.
        item { FilterChip(selected = selectedRouteId == null, onClick = { model.setRoute(null) }, enabled = !locked, label = { Text("全部航线") }) }
        items(model.routes, key = { it.id }) { route ->
            FilterChip(selected = selectedRouteId == route.id, onClick = { model.setRoute(route.id.ifEmpty { null }) }, enabled = !locked, label = { Text(route.name) })
        }
        // Opens the date sheet. Its selected look shows whether a range is active, not whether the
        // sheet is open.
        item { FilterChip(selected = dated, onClick = onOpenDates, enabled = !locked, label = { Text("拍摄日期") }) }
    }
}

@Composable
private fun MaterialGroupCard(model: ScenicMaterialsViewModel, group: ScenicMaterialGroup, preview: MutableState<ScenicMaterialClip?>) {
    // Each card collects the state itself, so its checkbox and expand label follow changes.
    val state by model.state.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp).background(Color.White, RoundedCornerShape(10.dp)).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A group whose route is not in model.routes shows an empty title.
                Text(model.routes.firstOrNull { it.id == group.routeId }?.name.orEmpty(), color = MaterialInk, fontWeight = FontWeight.Medium)
                Text("${group.capturedAt.format(GroupTimeFormat)} · ${group.clips.size} 个片段", color = MaterialSecondary, fontSize = 12.sp)
            }
            Checkbox(checked = model.isGroupSelected(group.id), onCheckedChange = { model.toggleGroup(group.id) }, enabled = !state.selectionLocked)
        }
        model.visibleClips(group).forEach { clip -> ClipRow(model, clip) { preview.value = clip } }
        // The expand toggle appears only for groups of more than five clips; its label follows
        // expandedGroupIds.
        if (group.clips.size > 5) {
            TextButton(onClick = { model.toggleExpanded(group.id) }) {
                Text(if (group.id in state.expandedGroupIds) "收起" else "展开全部 ${group.clips.size} 个片段")
            }
        }
    }
}

@Composable
private fun ClipRow(model: ScenicMaterialsViewModel, clip: ScenicMaterialClip, onPreview: () -> Unit) {
    val state by model.state.collectAsState()
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The checked state comes from selectedIds; whether the box can be changed is left to
        // model.canSelect for each clip.
        Checkbox(checked = clip.id in state.selectedIds, onCheckedChange = { model.toggleSelection(clip.id) }, enabled = model.canSelect(clip.id))
        // The thumbnail is one of two bundled images, chosen by mountainCover; tapping it opens
        // the preview.
        Image(
            painterResource(if (clip.mountainCover) R.drawable.drone_demo_mountain else R.drawable.drone_demo_pagoda),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(64.dp, 40.dp).clickable(onClick = onPreview),
        )
        Column(Modifier.weight(1f).padding(start = 10.dp)) {
            // The ordinal is padded to two digits: 3 becomes 03, and 12 stays 12.
            Text("片段 ${clip.ordinal.toString().padStart(2, '0')}", color = MaterialInk, fontSize = 14.sp)
            Text("${clip.durationText} · ${clip.sizeText} · ${clip.resolution}", color = MaterialSecondary, fontSize = 11.sp)
            // The bar shows only for clips of the current batch that have neither completed nor
            // failed. It starts at 0 until a progress value exists.
            if (clip.id in state.batchItemIds && clip.id !in state.completedIds && clip.id !in state.failedIds) {
                LinearProgressIndicator(progress = { state.progressById[clip.id] ?: 0f }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
            }
        }
        // There is no else branch: clips that are neither saved nor failed show no status text.
        when (clip.id) {
            in state.completedIds -> Text("已保存", color = Color(0xFF169B6B), fontSize = 12.sp)
            in state.failedIds -> Text("保存失败", color = Color(0xFFD46B62), fontSize = 12.sp)
        }
    }
}

@Composable
private fun DownloadBar(model: ScenicMaterialsViewModel, uiState: State<ScenicMaterialsState>, permissionDialog: MutableState<Boolean>) {
    val state = uiState.value
    // Counts only completed ids that belong to the current batch.
    val done = state.batchItemIds.count { it in state.completedIds }
    Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The fallback covers every other phase; for example, a batch of 5 with 2 completed reads
        // 下载中 2/5.
        Text(
            when (state.phase) {
                ScenicMaterialDownloadPhase.IDLE -> "已选 ${state.selectedIds.size} 个"
                ScenicMaterialDownloadPhase.COMPLETED -> "已保存 $done 个到相册"
                ScenicMaterialDownloadPhase.PARTIAL_FAILURE -> "${state.failedIds.size} 个保存失败"
                else -> "下载中 $done/${state.batchItemIds.size}"
            },
            color = MaterialInk,
            modifier = Modifier.weight(1f),
        )
        // Pause while downloading, cancel while paused or partly failed, and no secondary button
        // otherwise.
        when (state.phase) {
            ScenicMaterialDownloadPhase.DOWNLOADING -> OutlinedButton(onClick = model::pauseDownload) { Text("暂停") }
            ScenicMaterialDownloadPhase.PAUSED, ScenicMaterialDownloadPhase.PARTIAL_FAILURE -> OutlinedButton(onClick = model::cancelDownload) { Text("取消") }
            else -> Unit
        }
        // The primary button is hidden while downloading. In IDLE it needs at least one selected
        // clip; in other phases it is always enabled.
        if (state.phase != ScenicMaterialDownloadPhase.DOWNLOADING) {
            Button(
                onClick = downloadAction(model, uiState, permissionDialog),
                enabled = state.phase != ScenicMaterialDownloadPhase.IDLE || state.selectedIds.isNotEmpty(),
                modifier = Modifier.testTag("scenic.materials.download"),
            ) {
                Text(
                    when (state.phase) {
                        ScenicMaterialDownloadPhase.PAUSED -> "继续下载"
                        ScenicMaterialDownloadPhase.PARTIAL_FAILURE -> "重试失败项"
                        ScenicMaterialDownloadPhase.COMPLETED -> "继续选择"
                        else -> "下载"
                    },
                )
            }
        }
    }
}


/** The main download button: the action that fits the phase, asking for the demo permission first. */
private fun downloadAction(
    model: ScenicMaterialsViewModel,
    uiState: State<ScenicMaterialsState>,
    permissionDialog: MutableState<Boolean>,
): () -> Unit = {
    val phase = uiState.value.phase
    when {
        // Order matters here. COMPLETED goes back to selecting without the permission check, while
        // every other action needs the demo permission first and opens the dialog without it.
        // Phases with no branch, such as GRID or FAILURE, do nothing.
        phase == ScenicMaterialDownloadPhase.COMPLETED -> model.continueSelecting()
        !uiState.value.demoPermissionAllowed -> permissionDialog.value = true
        phase == ScenicMaterialDownloadPhase.IDLE -> model.startDownload()
        phase == ScenicMaterialDownloadPhase.PAUSED -> model.continueDownload()
        phase == ScenicMaterialDownloadPhase.PARTIAL_FAILURE -> model.retryFailed()
    }
}

@Composable
private fun DateRangeSheet(model: ScenicMaterialsViewModel, visible: MutableState<Boolean>) {
    // Read from state.value once, not collected. The remembered fields keep these initial values
    // for as long as the sheet stays composed, defaulting to the model's minimum and maximum
    // dates.
    val range = model.state.value.dateRange
    val allDates = remember { mutableStateOf(range == null) }
    val start = remember { mutableStateOf(range?.start ?: model.minimumDate) }
    val end = remember { mutableStateOf(range?.end ?: model.maximumDate) }
    ModalBottomSheet(onDismissRequest = { visible.value = false }) {
        // The sheet closes only when setDateRange accepts the range; when it is rejected, the
        // sheet stays open with the chosen dates.
        DateRangeContent(model, allDates, start, end) { from, to -> if (model.setDateRange(from, to)) visible.value = false }
    }
}

@Composable
private fun ColumnScope.DateRangeContent(
    model: ScenicMaterialsViewModel,
    allDates: MutableState<Boolean>,
    start: MutableState<LocalDate>,
    end: MutableState<LocalDate>,
    onApply: (LocalDate?, LocalDate?) -> Unit,
) {
    val context = LocalContext.current
    // Set while a system picker is open, so both date buttons are disabled and a second picker
    // cannot be opened.
    val picking = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("拍摄日期（近 90 天）", fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = allDates.value, onCheckedChange = { allDates.value = it })
            Text("全部时间")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Both buttons share the same logic. Picking any date unchecks 全部时间, so 确定 then
            // applies the range.
            listOf(start, end).forEach { date ->
                OutlinedButton(
                    onClick = { pickDate(context, picking, model.minimumDate, model.maximumDate, date.value) { date.value = it; allDates.value = false } },
                    enabled = !picking.value,
                    modifier = Modifier.weight(1f),
                ) { Text(date.value.toString()) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Reset applies an empty range through the same path, whatever the checkbox state.
            OutlinedButton(onClick = { onApply(null, null) }, modifier = Modifier.weight(1f)) { Text("重置") }
            // With 全部时间 checked, the picked dates are ignored.
            Button(onClick = { if (allDates.value) onApply(null, null) else onApply(start.value, end.value) }, modifier = Modifier.weight(1f)) { Text("确定") }
        }
        Spacer(Modifier.size(12.dp))
    }
}

// Opens the system date picker on [current], bounded to [minimum]..[maximum].
private fun pickDate(context: Context, picking: MutableState<Boolean>, minimum: LocalDate, maximum: LocalDate, current: LocalDate, onPicked: (LocalDate) -> Unit) {
    // Cleared again by the date-set listener, or by the dismiss listener when the dialog closes.
    picking.value = true
    // The dialog takes zero-based months, hence monthValue - 1.
    DatePickerDialog(context, ScenicMaterialsDateSetListener(picking, onPicked), current.year, current.monthValue - 1, current.dayOfMonth).apply {
        // Epoch day times milliseconds per day gives UTC midnight of that day; for example, epoch
        // day 1 gives 86,400,000.
        datePicker.minDate = minimum.toEpochDay() * 86_400_000L
        datePicker.maxDate = maximum.toEpochDay() * 86_400_000L
        setOnDismissListener { picking.value = false }
        show()
    }
}

@Composable
private fun ClipPreviewDialog(clip: ScenicMaterialClip, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both are keyed by clip id, so another clip gets a fresh failure flag and a fresh player.
    val failed = remember(clip.id) { mutableStateOf(false) }
    val player = remember(clip.id) {
        ExoPlayer.Builder(context).build().apply {
            // Every clip previews the same bundled raw video; only the dialog title differs.
            setMediaItem(MediaItem.fromUri("android.resource://${context.packageName}/${R.raw.drone_demo_clip}".toUri()))
            prepare()
            playWhenReady = true
        }
    }
    DisposableEffect(player, lifecycleOwner) {
        // The player pauses when the lifecycle pauses or stops, and nothing here resumes it.
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) player.pause() }
        val listener = MaterialPreviewListener(failed)
        player.addListener(listener)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Cleanup of the observer, player and listener is handed to MaterialPreviewDisposable when
        // the effect leaves or its keys change.
        onDispose { MaterialPreviewDisposable(lifecycleOwner, observer, player, listener).dispose() }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("片段 ${clip.ordinal.toString().padStart(2, '0')} · ${clip.durationText}") },
        text = {
            if (failed.value) Text("预览加载失败", color = MaterialSecondary)
            else AndroidView(factory = { PlayerView(it).apply { this.player = player } }, modifier = Modifier.fillMaxWidth().aspectRatio(16 / 9f))
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}
