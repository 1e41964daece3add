/*
 * Shows the media library for one drone order, lets the visitor pick uploaded shots and drives a
 * local demo of downloading and saving them. A DroneMediaViewModel, keyed per demo scope and
 * order, holds all list, selection, batch and progress state; the composable reads it as one state
 * object and sends every user action back as a view-model call. Screen-local flags choose between
 * the list, a full-screen preview, the delivery screen for one shooting record, and two dialogs.
 * The delivery screen replaces this screen entirely until its back action clears the chosen point.
 */
package com.dalnovik.follow.ui.dronedock.media

import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryDemoData.deliveryPoints

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreen

// Demo scenario switcher in the top bar, disabled in this build.
private const val SHOW_DEMO_SCENARIOS = false

/**
 * Renders the order's media screen; all parameters after onDeliverySummary have defaults, and
 * record, allowSelect, orderLabel and hint are passed unchanged to the delivery screen under its
 * review parameter names.
 */
@Composable
fun DroneOrderMediaScreen(
    orderId: String,
    visitorPhone: String,
    onBack: () -> Unit,
    onDeliverySummary: (Int, Boolean) -> Unit,
    pointId: String? = null,
    totalCount: Int = 3,
    shootCount: Int = 5,
    demoTag: String = "demo",
    record: Int = 0,
    allowSelect: Boolean = false,
    orderLabel: String = orderId,
    hint: String = ""
) {
    // The key joins demoTag and orderId, so each order in each demo scope gets its own view model,
    // and coming back to the same order reuses the existing state.
    val model: DroneMediaViewModel = viewModel(
        key = "dock-media:$demoTag:$orderId"
    )
    // Sync the shooting quota once per view model and count.
    remember(model, totalCount) {
        model.synchronizeShootingCount(totalCount, pointId)
        true
    }
    val state by model.state.collectAsState()
    var previewId by remember { mutableStateOf<String?>(null) }
    var deliveryPointId by remember { mutableStateOf<String?>(null) }
    var showExitConfirm by remember { mutableStateOf(false) }
    var showPermission by remember { mutableStateOf(false) }
    var scenarioMenuOpen by remember { mutableStateOf(false) }
    var refreshed by remember { mutableStateOf(false) }
    // Pushes the caller's point filter into the model on first composition and whenever pointId
    // changes.
    LaunchedEffect(pointId) {
        model.setPoint(pointId)
    }
    // Hands model.pause to PauseDemoOnBackground as its callback.
    PauseDemoOnBackground { model.pause() }
    // Re-runs onStateChanged only when generation or running changes; edits to any other state
    // field do not restart this effect.
    LaunchedEffect(state.generation, state.running) {
        model.onStateChanged(state)
    }
    // While a download is running, back opens the exit confirmation instead of leaving, so the
    // demo is paused before the screen goes away.
    val handleBack: () -> Unit = {
        if (state.running) showExitConfirm = true else onBack()
    }
    // Disabled while the delivery screen or the preview is open, so this screen's back logic does
    // not run on top of them.
    BackHandler(
        enabled = deliveryPointId == null && previewId == null,
        onBack = handleBack
    )
    // Copied into a local val because a delegated var cannot be smart-cast to non-null.
    val currentDelivery = deliveryPointId
    if (currentDelivery != null) {
        // Its onBack only clears deliveryPointId; this composable's remembered flags and the keyed
        // view model stay, so the list comes back with its selection intact.
        DroneOrderDeliveryScreen(
            orderId = orderId,
            visitorPhone = visitorPhone,
            onBack = {
                deliveryPointId = null
            },
            onDeliverySummary = onDeliverySummary,
            initialBatchId = currentDelivery,
            mediaScopeKey = demoTag,
            reviewRevision = record,
            initialReviewed = allowSelect,
            reviewHeaderSubtitle = orderLabel,
            reviewVisitorName = hint
        )
        // Returning here skips the Scaffold, the preview and both dialogs while the delivery
        // screen is shown.
        return
    }
    // One colour set shared by the "all" chip and every point chip.
    val colors = FilterChipDefaults.filterChipColors(
        containerColor = Color.White,
        labelColor = MediaMuted,
        selectedContainerColor = MediaBlue.copy(alpha = 0.09f),
        selectedLabelColor = MediaBlue
    )
    Scaffold(
        modifier = Modifier.fillMaxSize().statusBarsPadding().testTag("drone.materials.screen"),
        topBar = {
            MediaTopBar("订单素材库", handleBack) {
                if (SHOW_DEMO_SCENARIOS) {
                    Box {
                        IconButton(onClick = { scenarioMenuOpen = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = scenarioMenuOpen,
                            onDismissRequest = { scenarioMenuOpen = false }
                        ) {
                            listOf(
                                "混合上传", "全部就绪", "暂停", "部分失败", "保存失败", "完成",
                                "相册权限不足", "空列表", "加载失败", "加载中"
                            ).forEach { scenario ->
                                DropdownMenuItem(
                                    text = { Text(scenario) },
                                    onClick = {
                                        model.scenario(scenario)
                                        scenarioMenuOpen = false
                                    }
                                )
                            }
                            DropdownMenuItem(
                                text = { Text("重置") },
                                onClick = {
                                    model.scenario("重置")
                                    scenarioMenuOpen = false
                                }
                            )
                        }
                    }
                }
                // Disabled while running; the refreshed flag switches the list header's trailing
                // label from newest-first to refreshed.
                TextButton(
                    onClick = {
                        model.refresh()
                        refreshed = true
                    },
                    enabled = !state.running
                ) {
                    Text("刷新")
                }
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .navigationBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                HorizontalDivider(color = MediaBorder)
                // With no active batch it counts the selection; with a batch it counts items whose
                // id is in the batch and whose status is COMPLETED, e.g. a batch of 4 ids with 3
                // completed gives 4 items, 3 done.
                val summary = if (state.batch.isEmpty()) {
                    "已选择 ${state.selected.size} 项"
                } else {
                    val done = state.items.count { it.id in state.batch && it.status == DroneMediaStatus.COMPLETED }
                    "本批 ${state.batch.size} 项 · 演示完成 $done 项"
                }
                Text(summary, color = MediaInk, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                // Checked in priority order: missing permission, then running, paused, failed,
                // then a finished batch. So a state that is both running and failed shows the
                // running text.
                val statusLine = when {
                    !state.permissionAllowed -> "相册权限不足（本地演示）"
                    state.running -> "下载及保存演示中，请保持页面开启"
                    state.paused -> "下载已暂停，请手动继续"
                    state.failed -> "部分处理失败，成功项不会重复下载"
                    state.batch.isNotEmpty() -> "演示完成，未写入系统相册"
                    else -> "仅可选择已上传素材 · 本次为本地演示"
                }
                Text(statusLine, color = MediaMuted, fontSize = 12.sp)
                // Uses the same branch order as the status line and the click handler below; the
                // three must stay in step or the label will not match the action taken.
                val actionLabel = when {
                    !state.permissionAllowed -> "查看权限说明"
                    state.running -> "暂停下载"
                    state.paused -> "继续下载"
                    state.failed -> "仅重试失败项"
                    state.batch.isNotEmpty() -> "继续选择素材"
                    else -> "下载所选素材"
                }
                // Enabled when permission is missing, so the explanation can open, or when a batch
                // exists or something is selected; with permission granted, no batch and an empty
                // selection the button stays disabled.
                MediaPrimaryButton(
                    actionLabel,
                    !state.permissionAllowed || state.batch.isNotEmpty() || state.selected.isNotEmpty()
                ) {
                    when {
                        !state.permissionAllowed -> showPermission = true
                        state.running -> model.pause()
                        state.paused -> model.resume()
                        // The failed branch calls resume with true, while the paused branch calls
                        // it with no argument.
                        state.failed -> model.resume(true)
                        state.batch.isNotEmpty() -> model.clearBatch()
                        else -> model.start()
                    }
                }
                // The end-batch button appears only while paused or failed, giving a way out
                // besides resuming; it calls clearBatch just like the finished-batch action.
                if (state.paused || state.failed) {
                    TextButton(
                        onClick = { model.clearBatch() },
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    ) {
                        Text("结束本批")
                    }
                }
            }
        },
        containerColor = Color.White
    ) { insets ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(insets),
            contentPadding = PaddingValues(16.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Header item with the visitor's phone, the order status badge fed by hint, the order
            // label and the shot counts.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "游客 $visitorPhone",
                        modifier = Modifier.weight(1f),
                        color = MediaInk,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    MediaOrderStatus(hint)
                }
                Text(orderLabel, modifier = Modifier.padding(top = 8.dp), color = MediaMuted, fontSize = 12.sp)
                // shootCount is the order's included shots and totalCount the shots taken; remaining
                // is clamped at zero. With the defaults of 3 taken and 5 included it shows 2.
                Text(
                    "含 $shootCount 次拍摄 · 已拍摄 $totalCount 次 · 剩余 ${(shootCount - totalCount).coerceAtLeast(0)} 次",
                    modifier = Modifier.padding(top = 12.dp),
                    color = MediaMuted,
                    fontSize = 13.sp
                )
            }
            // A caller-fixed pointId shows a single label, looked up in deliveryPoints and falling
            // back to the raw id when the map has no entry; otherwise filter chips let the user
            // change the point.
            item {
                if (pointId != null) {
                    Text(
                        "当前任务素材 · " + (deliveryPoints[pointId] ?: pointId),
                        color = MediaBlue,
                        fontSize = 14.sp
                    )
                } else {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        item {
                            FilterChip(
                                selected = state.pointId == null,
                                onClick = { model.setPoint(null) },
                                label = { Text("全部") },
                                enabled = !state.selectionLocked,
                                colors = colors
                            )
                        }
                        // One chip per deliveryPoints entry in the map's iteration order; like the
                        // "all" chip, it is disabled while selectionLocked is set.
                        items(deliveryPoints.entries.toList()) { point ->
                            FilterChip(
                                selected = state.pointId == point.key,
                                onClick = { model.setPoint(point.key) },
                                label = { Text(point.value) },
                                enabled = !state.selectionLocked,
                                colors = colors
                            )
                        }
                    }
                }
            }
            item {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Counts distinct record numbers among visible items, so items with records 1,
                    // 1 and 2 give 2 shootings.
                    Text(
                        "${state.visibleItems.map { it.record }.distinct().size} 次拍摄 · " +
                            if (refreshed) "已刷新" else "最新在前",
                        modifier = Modifier.weight(1f),
                        color = MediaMuted,
                        fontSize = 12.sp
                    )
                    TextButton(
                        onClick = { model.toggleAll() },
                        enabled = !state.selectionLocked
                    ) {
                        Text("全选可下载", color = if (state.selectionLocked) MediaMuted else MediaBlue)
                    }
                }
            }
            when {
                // The load error takes precedence over the empty message, so a failed load never
                // shows as an empty list.
                state.loadError -> item {
                    MediaMessage("素材加载失败", "请重试加载本地演示数据") { model.refresh() }
                }
                state.visibleItems.isEmpty() -> item {
                    MediaMessage("暂无素材", "拍摄完成并上传后，素材将在这里展示")
                }
                else -> state.visibleItems.groupBy { it.record }.values.forEach { list ->
                    item {
                        // groupBy keeps the order in which each record first appears; every group
                        // becomes one header item followed by its tiles.
                        HorizontalDivider(color = MediaBorder)
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                list.first().pointName,
                                modifier = Modifier.weight(1f),
                                color = MediaInk,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // prepareDelivery runs before deliveryPointId is set, so the model has
                            // the group ready when the next recomposition swaps in the delivery
                            // screen, opened on the first item's pointId.
                            TextButton(onClick = {
                                model.prepareDelivery(list)
                                deliveryPointId = list.first().pointId
                            }) {
                                Text("去交付")
                            }
                        }
                        // The record number is zero-padded to two digits: record 7 shows as 07,
                        // while 12 stays 12.
                        Text(
                            "${list.first().routeName} · ${list.first().capturedAt} · 记录 " +
                                list.first().record.toString().padStart(2, '0'),
                            color = MediaMuted,
                            fontSize = 12.sp
                        )
                    }
                    // Keys are media ids, so tile state follows the item when the list changes.
                    // Compose lazy lists throw on duplicate keys, so ids must be unique across all
                    // groups.
                    items(list, key = { it.id }) { media ->
                        DroneMediaTile(
                            item = media,
                            selected = media.id in state.selected,
                            onToggle = { model.toggle(media.id) },
                            onPreview = { previewId = media.id }
                        )
                    }
                }
            }
        }
    }
    // Same local copy as for the delivery id, so the remembered var can be smart-cast.
    val currentPreview = previewId
    if (currentPreview != null) {
        // The preview only gets items that are not uploading, not upload-failed and not
        // unavailable, rebuilt from the current visible list on each recomposition.
        val previewable = state.visibleItems.filter {
            it.status !in setOf(
                DroneMediaStatus.UPLOADING,
                DroneMediaStatus.UPLOAD_FAILED,
                DroneMediaStatus.UNAVAILABLE
            )
        }
        DroneMediaPreview(previewable, currentPreview, { previewId = null })
    }
    // Confirming pauses the model before calling onBack, so the download is paused on the way out;
    // cancelling only hides the dialog.
    if (showExitConfirm) AlertDialog(
        onDismissRequest = { showExitConfirm = false },
        confirmButton = {
            TextButton({
                showExitConfirm = false
                model.pause()
                onBack()
            }) { Text("退出") }
        },
        dismissButton = { TextButton({ showExitConfirm = false }) { Text("取消") } },
        title = { Text("退出素材库") },
        text = { Text("素材正在下载，退出后将暂停下载") }
    )
    // Confirming only sets the model's permission flag to true; no system permission request is
    // made here. Afterwards the bottom button falls through to its other branches.
    if (showPermission) AlertDialog(
        onDismissRequest = { showPermission = false },
        confirmButton = {
            TextButton({
                model.setPermission(true)
                showPermission = false
            }) { Text("确定") }
        },
        dismissButton = { TextButton({ showPermission = false }) { Text("取消") } },
        title = { Text("相册权限") },
        text = { Text("相册权限未开启，可开启权限后重新下载") }
    )
}

/**
 * Centered message block for the error and empty states; a retry button appears only when an
 * action is given, which the load-error case supplies as model.refresh and the empty case leaves
 * out.
 */
@Composable
private fun MediaMessage(title: String, detail: String, action: (() -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 56.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(title, color = MediaInk, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Text(detail, color = MediaMuted, fontSize = 13.sp)
        if (action != null) TextButton(action) { Text("重试") }
    }
}
