/*
 * Compose UI for moving photos from a wired camera into a travel album. The main screen keeps no
 * state of its own: it filters the photos by the selected tab and groups the visible ones by
 * half-hour capture slot. It then builds a map from each slot to its starting row, which drives
 * the sidebar labels and the scroll-to-slot effect. Each row passes through
 * WiredTransferPhotoListItem, which binds the photo's id into the row's callbacks. The bottom
 * sheet and the album picker helper are standalone pieces that the screen does not call itself.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.app.Activity
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchConfigurationState
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferUploadStatus
import com.dalnovik.follow.ui.travelalbum.model.capturedDateTime
import com.dalnovik.follow.ui.travelalbum.model.filterByTransferTab
import com.dalnovik.follow.ui.travelalbum.model.halfHourSlotStart
import com.dalnovik.follow.ui.travelalbum.model.transferTabCounts
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.utils.DeviceStorageHelper
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem

/**
 * Suspends until the scroll animation ends. It does nothing when no slot is selected or when the
 * slot has no entry in the map, for example when the current tab hides every photo from that slot.
 */
internal suspend fun scrollToSelectedTimeSlot(selectedTimeSlotId: String?, slotIndexMap: Map<String, Int>, listState: LazyListState) {
    val slotId = selectedTimeSlotId ?: return
    val targetIndex = slotIndexMap[slotId] ?: return
    listState.animateScrollToItem(targetIndex)
}

/**
 * Looks up the photo by position and turns the id-taking callbacks into no-argument ones for the
 * row. onSyncRetouch already takes no id, so it passes through unchanged. A divider follows every
 * row, including the last.
 */
@Composable
internal fun LazyItemScope.WiredTransferPhotoListItem(
    items: List<WiredTransferPhotoItem>,
    index: Int,
    selectUploadMode: Boolean,
    selectedPhotoIds: Set<String>,
    onTogglePhotoSelection: (String) -> Unit,
    onPhotoClick: (String) -> Unit,
    onRetryRetouch: (String) -> Unit,
    onSyncRetouch: () -> Unit,
    onRetry: (String) -> Unit,
    onDelete: (String) -> Unit
) {
    // index must lie within items. The list calls this with positions from 0 until visible.size.
    val item = items[index]
    val isSelected = item.id in selectedPhotoIds
    WiredTransferPhotoRow(
        item = item,
        selectUploadMode = selectUploadMode,
        isSelected = isSelected,
        onToggleSelection = { onTogglePhotoSelection(item.id) },
        onPhotoClick = { onPhotoClick(item.id) },
        onRetryRetouch = { onRetryRetouch(item.id) },
        onSyncRetouch = onSyncRetouch,
        onRetry = { onRetry(item.id) },
        onDelete = { onDelete(item.id) }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 10.dp),
        color = BorderLight
    )
}

/**
 * Wired camera transfer page: album header, camera connection and phone storage, transfer mode,
 * auto-retouch bar, status tabs, the photo list grouped in half-hour slots (sidebar to jump) and
 * the bottom actions (batch / specified upload, phone album, history import).
 */
@Composable
fun WiredCameraTransferScreen(
    albumTitle: String,
    headerPhone: String,
    scenicSpotName: String?,
    isConnected: Boolean,
    isRefreshing: Boolean,
    deviceName: String,
    accessModeName: String,
    selectedTabIndex: Int,
    photos: List<WiredTransferPhotoItem>,
    sidebarExpanded: Boolean,
    selectedTimeSlotId: String?,
    deviceStorageInfo: DeviceStorageHelper.StorageSnapshot,
    selectUploadMode: Boolean,
    selectedTransferPhotoIds: Set<String>,
    transferModeOption: String,
    onBack: () -> Unit,
    onShowConnectionHelp: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onToggleSidebar: () -> Unit,
    onSelectTimeSlot: (String) -> Unit,
    onPhotoClick: (WiredTransferPhotoItem) -> Unit,
    onRetry: (String) -> Unit,
    onDelete: (String) -> Unit,
    onTogglePhotoSelection: (String) -> Unit,
    onToggleSelectAll: () -> Unit,
    onBatchUpload: () -> Unit,
    onSpecifyUpload: () -> Unit,
    onPickPhoneAlbum: () -> Unit,
    onOpenHistoryImport: () -> Unit,
    onRefreshCamera: () -> Unit,
    onSelectTransferMode: (String) -> Unit,
    onOpenHelpDoc: () -> Unit,
    retouchConfiguration: AutoRetouchConfigurationState,
    onOpenRetouchSetting: () -> Unit,
    onRetryRetouchConfiguration: () -> Unit,
    onRetryRetouch: (String) -> Unit,
    onSyncRetouch: () -> Unit,
    onOpenAIJobList: () -> Unit,
) {
    // Only the current tab's subset is listed and grouped. The tab badges below count the full
    // photos list instead.
    val visible = photos.filterByTransferTab(selectedTabIndex)
    // Rows are grouped by the half-hour slot they were shot in; the sidebar lists the slots.
    val slots = visible.groupBy { it.capturedDateTime()?.let(::halfHourSlotStart)?.toString().orEmpty() }
    // Built again on every recomposition. Each key is a slot string, and each value is the number
    // of visible photos in earlier slots.
    val slotIndexMap = mutableMapOf<String, Int>()
    var index = 0
    // Running offset: slots A with 3 photos and B with 2 map to A→0 and B→3. groupBy keeps slots
    // in first-seen order, but the list shows visible in its own order. So these starts match real
    // rows only when each slot's photos sit together in visible.
    slots.forEach { (slot, items) -> slotIndexMap[slot] = index; index += items.size }
    val listState = rememberLazyListState()
    // Keyed only on the selected slot. It uses the map from the composition in which the selection
    // changed and does not re-run when the tab or the photos change.
    LaunchedEffect(selectedTimeSlotId) { scrollToSelectedTimeSlot(selectedTimeSlotId, slotIndexMap, listState) }
    Scaffold(
        topBar = { AppTitleBar(title = albumTitle, onBackClick = onBack) },
        bottomBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                // The same callback fires in both modes; only the label changes. In select mode it
                // shows the number of selected ids.
                TextButton(onClick = onBatchUpload) { Text(if (selectUploadMode) "上传所选(${selectedTransferPhotoIds.size})" else "批量上传") }
                // The second button is select-all while choosing photos, and specified upload
                // otherwise.
                if (selectUploadMode) TextButton(onClick = onToggleSelectAll) { Text("全选") }
                else TextButton(onClick = onSpecifyUpload) { Text("指定上传") }
                TextButton(onClick = onPickPhoneAlbum) { Text("手机相册") }
                // History import stays disabled until a camera is connected.
                TextButton(onClick = onOpenHistoryImport, enabled = isConnected) { Text("历史导入") }
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                // A blank phone is dropped before joining. Phone "A" with spot "B" gives "A · B",
                // and a blank phone with no spot gives an empty line.
                Text(listOfNotNull(headerPhone.ifBlank { null }, scenicSpotName).joinToString(" · "), color = TextColor999, fontSize = 12.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The status text is tappable for connection help whether or not a camera is
                    // connected.
                    Text(
                        if (isConnected) "已连接：$deviceName $accessModeName" else "未连接相机",
                        Modifier.weight(1f).clickable(onClick = onShowConnectionHelp),
                        color = if (isConnected) Primary else Color.Red,
                    )
                    // Disabled while a refresh is in progress, so a second refresh cannot start on
                    // top of the first.
                    TextButton(onClick = onRefreshCamera, enabled = !isRefreshing) { Text(if (isRefreshing) "刷新中" else "刷新") }
                    TextButton(onClick = onOpenHelpDoc) { Text("帮助") }
                }
                Text("${deviceStorageInfo.modelName} 可用 ${deviceStorageInfo.availableGbText}", color = TextColor999, fontSize = 12.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The two mode constants serve as both button labels and the values passed to
                    // onSelectTransferMode. The one equal to transferModeOption is highlighted.
                    listOf(WiredCameraTransferViewModel.MODE_LIVE_CAPTURE, WiredCameraTransferViewModel.MODE_POST_SHOOT_TRANSFER).forEach { mode ->
                        TextButton(onClick = { onSelectTransferMode(mode) }) {
                            Text(mode, color = if (mode == transferModeOption) Primary else TextColor999)
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val configuration = retouchConfiguration.configuration
                    Text(
                        when {
                            retouchConfiguration.loading -> "修图配置加载中"
                            configuration == null -> retouchConfiguration.message ?: "修图配置获取失败"
                            configuration.enabled -> "AI 修图已开启"
                            else -> "AI 修图未开启"
                        },
                        Modifier.weight(1f),
                        fontSize = 13.sp,
                    )
                    // Retry appears only when loading has finished with no configuration. In every
                    // other case the settings button is shown.
                    if (configuration == null && !retouchConfiguration.loading) TextButton(onClick = onRetryRetouchConfiguration) { Text("重试") }
                    else TextButton(onClick = onOpenRetouchSetting) { Text("设置") }
                    TextButton(onClick = onOpenAIJobList) { Text("修图任务") }
                }
            }
            // getOrElse below shows 0 for any tab the counts list has no entry for.
            val counts = photos.transferTabCounts()
            TabRow(selectedTabIndex) {
                // The tab position 0–2 is what onSelectTab receives and what filterByTransferTab
                // is given next time.
                listOf("全部", "已上传", "失败").forEachIndexed { tab, title ->
                    Tab(tab == selectedTabIndex, { onSelectTab(tab) }, text = { Text("$title ${counts.getOrElse(tab) { 0 }}") })
                }
            }
            Row(Modifier.fillMaxSize()) {
                if (sidebarExpanded) {
                    LazyColumn(Modifier.width(72.dp).fillMaxHeight()) {
                        slots.forEach { (slot, items) ->
                            item(slot) {
                                // Shows the five characters after 'T' plus the photo count. For
                                // example, text after 'T' of "14:30:00" gives "14:30". A slot
                                // string without 'T' shows its own first five characters.
                                Text(
                                    "${slot.substringAfter('T').take(5)}\n${items.size}张",
                                    Modifier.fillMaxWidth().clickable { onSelectTimeSlot(slot) }.padding(6.dp),
                                    color = if (slot == selectedTimeSlotId) Primary else TextColor999,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                    }
                }
                Column(Modifier.weight(1f)) {
                    TextButton(onClick = onToggleSidebar) { Text(if (sidebarExpanded) "收起时段" else "展开时段") }
                    // Shares listState with the scroll effect above, so choosing a slot moves this
                    // list.
                    LazyColumn(Modifier.fillMaxSize(), listState) {
                        // Keyed by photo id. Ids must be unique within visible, because Compose
                        // rejects duplicate keys in a lazy list.
                        items(visible.size, key = { visible[it].id }) { position ->
                            WiredTransferPhotoListItem(
                                visible, position, selectUploadMode, selectedTransferPhotoIds, onTogglePhotoSelection,
                                { id -> visible.firstOrNull { it.id == id }?.let(onPhotoClick) }, onRetryRetouch, onSyncRetouch, onRetry, onDelete,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One photo: thumbnail, name, time and size, upload status with retry/delete, and its retouch state. */
@Composable
internal fun WiredTransferPhotoRow(
    item: WiredTransferPhotoItem,
    selectUploadMode: Boolean,
    isSelected: Boolean,
    onToggleSelection: () -> Unit,
    onPhotoClick: () -> Unit,
    onRetryRetouch: () -> Unit,
    onSyncRetouch: () -> Unit,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
) {
    // In select mode a tap toggles the photo's selection instead of opening it.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = if (selectUploadMode) onToggleSelection else onPhotoClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox glyph appears only while selecting.
        if (selectUploadMode) Text(if (isSelected) "☑" else "☐", Modifier.padding(end = 6.dp))
        AsyncImage(item.thumbnailUrl, item.fileName, Modifier.size(56.dp), contentScale = ContentScale.Crop)
        Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            Text(item.fileName, fontSize = 14.sp)
            Text("${item.capturedAt}  ${item.fileSizeText}", color = TextColor999, fontSize = 12.sp)
            Text(
                when (item.status) {
                    WiredTransferUploadStatus.PENDING -> "未上传"
                    WiredTransferUploadStatus.TRANSFERRING -> "传输中"
                    // Progress is printed as given, followed by a percent sign.
                    WiredTransferUploadStatus.UPLOADING -> "上传中 ${item.progress}%"
                    WiredTransferUploadStatus.UPLOADED -> "已上传"
                    // A failed photo shows its own error message when it has one, otherwise a
                    // generic failure text.
                    WiredTransferUploadStatus.FAILED -> item.errorMessage ?: "上传失败"
                },
                color = if (item.status == WiredTransferUploadStatus.FAILED) Color.Red else Primary,
                fontSize = 12.sp,
            )
            // The retouch line appears only for photos with a retouch record. Tapping it fires the
            // shared sync callback, which carries no photo id.
            item.autoRetouch?.let { record ->
                Text("修图：${record.state.name}", Modifier.clickable(onClick = onSyncRetouch), color = TextColor999, fontSize = 12.sp)
            }
        }
        // Upload retry is offered only for failed uploads.
        if (item.status == WiredTransferUploadStatus.FAILED) TextButton(onClick = onRetry) { Text("重试") }
        // Re-retouch is offered only when the retouch record itself has failed, independent of the
        // upload status.
        if (item.autoRetouch?.state == AutoRetouchState.FAILED) TextButton(onClick = onRetryRetouch) { Text("重修") }
        // Delete is offered for every photo in every state.
        TextButton(onClick = onDelete) { Text("删除") }
    }
}

/** The "specified upload" chooser: all not-yet-uploaded photos, or all shot today. */
@Composable
internal fun SpecifyUploadBottomSheet(visible: Boolean, onDismiss: () -> Unit, onSelect: (String) -> Unit) {
    BottomModal(visible = visible, title = "指定上传", onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            // Each option constant is both the button text and the value handed to onSelect.
            listOf(WiredCameraTransferViewModel.SPECIFY_UPLOAD_ALL_PENDING, WiredCameraTransferViewModel.SPECIFY_UPLOAD_TODAY_CAPTURED).forEach { option ->
                TextButton(onClick = { onSelect(option) }, Modifier.fillMaxWidth()) { Text(option) }
            }
        }
    }
}

/** Opens the system photo picker on [host] and hands the picked images to [onPicked]. */
internal fun pickPhoneAlbumImages(host: Activity, onPicked: (List<Uri>) -> Unit) {
    // A host that is not a ComponentActivity makes this return silently, and onPicked is never
    // called.
    val registry = (host as? ComponentActivity)?.activityResultRegistry ?: return
    // Declared before registering so the result callback can refer to its own launcher.
    var launcher: androidx.activity.result.ActivityResultLauncher<PickVisualMediaRequest>? = null
    // Registers directly on the registry under a fixed key. Because of that, the launcher must be
    // unregistered by hand, which the callback does as soon as a result arrives.
    launcher = registry.register("wired_transfer_phone_album", ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        launcher?.unregister()
        // An empty result, such as when the picker is closed without a choice, skips onPicked.
        if (uris.isNotEmpty()) onPicked(uris)
    }
    // ImageOnly limits the picker to images, and videos are not offered.
    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}
