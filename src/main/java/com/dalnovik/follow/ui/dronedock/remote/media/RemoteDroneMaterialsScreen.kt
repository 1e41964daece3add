package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockBackground
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockSecondary
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockText
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneEmpty
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneError
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHeader
import kotlinx.coroutines.launch

/**
 * Materials of one remote drone order: spot filter, each task's files two to a row, and a batch
 * download of the selected files into the album.
 */
@Composable
fun RemoteDroneMaterialsScreen(
    context: DroneBusinessContext,
    orderNumber: String,
    transport: FeatureTransport,
    onBack: () -> Unit,
    isActive: () -> Boolean,
) {
    val appContext = LocalContext.current.applicationContext
    val scope = rememberCoroutineScope()
    val model = remember(context, orderNumber, transport) {
        val namespace = "${context.accountId}-${context.scenicId}-${context.storeId}"
        RemoteDroneMaterialsModel(
            context, orderNumber, RemoteDroneMediaApi(transport),
            AndroidDroneMediaStorage(appContext, namespace, isActive), scope, isActive,
        )
    }
    val state by model.state.collectAsState()
    LaunchedEffect(model) { model.refresh() }
    // The screen stays on while a batch runs, and a batch stops when the page leaves.
    val view = LocalView.current
    DisposableEffect(state.running) {
        val previous = view.keepScreenOn
        view.keepScreenOn = state.running
        onDispose { view.keepScreenOn = previous }
    }
    DisposableEffect(model) { onDispose { model.pause() } }
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(Color.White).statusBarsPadding().testTag("drone.remote.materials")) {
        RemoteDroneHeader(title = "订单素材", onBack = onBack)
        val busy = state.batch.isNotEmpty() || state.loading
        state.detail?.let { detail ->
            Text("${detail.number} · ${detail.projectName}", Modifier.padding(horizontal = 16.dp), color = RemoteDockText, fontWeight = FontWeight.SemiBold)
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = state.spotId == null, enabled = !busy, onClick = { scope.launch { model.refresh(null) } }, label = { Text("全部") })
                detail.spots.forEach { spot ->
                    FilterChip(
                        selected = state.spotId == spot.id,
                        enabled = !busy,
                        onClick = { scope.launch { refreshSpotMaterials(model, spot) } },
                        label = { Text(spot.name.ifBlank { "点位 ${spot.id}" }) },
                        modifier = Modifier.testTag("drone.remote.materials.point.${spot.id}"),
                    )
                }
            }
        }
        RemoteDroneBatchBar(state, model)
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
            if (state.loading && state.tasks.isEmpty()) item { RemoteDroneEmpty("正在加载订单素材", "正在读取当前订单拍摄记录") }
            state.error?.let { item { RemoteDroneError(it) } }
            if (!state.loading && state.error == null && state.tasks.isEmpty()) item { RemoteDroneEmpty("暂无拍摄记录", "当前范围暂无拍摄任务") }
            state.tasks.forEach { task ->
                item(key = "task-${task.id}") {
                    Text("${task.spotName} · ${task.route}", Modifier.padding(vertical = 8.dp), color = RemoteDockText, fontWeight = FontWeight.SemiBold)
                }
                items(task.files.chunked(2), key = { files -> "${task.id}-${files.first().key}" }) { files ->
                    Row(Modifier.padding(bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        files.forEach { file -> RemoteDroneMaterialTile(file, state, model, Modifier.weight(1f)) }
                        if (files.size == 1) androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun RemoteDroneBatchBar(state: RemoteDroneMaterialsState, model: RemoteDroneMaterialsModel) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        if (state.batch.isEmpty()) {
            Text("已选 ${state.selected.size} 个", Modifier.weight(1f), color = RemoteDockSecondary, fontSize = 13.sp)
            Button(onClick = model::start, enabled = state.selected.isNotEmpty()) { Text("保存到相册") }
        } else {
            Text("已完成 ${state.completed}/${state.batch.size}，失败 ${state.failed}", Modifier.weight(1f), color = RemoteDockSecondary, fontSize = 13.sp)
            when {
                state.running -> TextButton(onClick = model::pause) { Text("暂停") }
                state.failed > 0 -> TextButton(onClick = { model.resume(retryFailed = true) }) { Text("重试失败") }
                state.paused -> TextButton(onClick = { model.resume(retryFailed = false) }) { Text("继续") }
            }
            if (!state.running) TextButton(onClick = model::clearBatch) { Text("完成") }
        }
    }
}

@Composable
private fun RemoteDroneMaterialTile(file: RemoteDroneFile, state: RemoteDroneMaterialsState, model: RemoteDroneMaterialsModel, modifier: Modifier) {
    val download = state.downloads[file.key]
    Column(modifier.clickable(enabled = state.batch.isEmpty() && file.previewUrl != null) { model.toggle(file) }) {
        AsyncImage(
            model = file.cover ?: file.previewUrl,
            contentDescription = file.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(6.dp)).background(RemoteDockBackground),
            contentScale = ContentScale.Crop,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = file.key in state.selected, onCheckedChange = null, enabled = file.previewUrl != null)
            Text(file.name, Modifier.weight(1f), color = RemoteDockText, fontSize = 12.sp, maxLines = 1)
        }
        val status = when (download?.phase) {
            null -> if (file.previewUrl == null) file.failure ?: "素材未就绪" else null
            RemoteDroneDownloadPhase.QUEUED -> "等待中"
            RemoteDroneDownloadPhase.DOWNLOADING -> "下载中 ${(download.progress * 100).toInt()}%"
            RemoteDroneDownloadPhase.SAVING -> "保存中"
            RemoteDroneDownloadPhase.PAUSED -> "已暂停"
            RemoteDroneDownloadPhase.COMPLETED -> "已保存"
            RemoteDroneDownloadPhase.FAILED -> download.error ?: "保存失败"
        }
        status?.let { Text(it, color = RemoteDockSecondary, fontSize = 11.sp) }
    }
}
