/*
 * Shows the cloud drive's transfer list. The root collects the view model's upload and download
 * task flows and passes them, with the pause, resume and cancel actions, to a stateless screen.
 * The screen switches between the two lists with tabs. One shared row decides from the task's
 * status name which buttons to show, and every action passes back only the task id.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.ColorDanger
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageTransitViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 传输列表: the cloud drive's upload and download tasks, each paused, resumed or cancelled by id.
 */
@Composable
fun CloudStorageTransitRoot(
    model: CloudStorageTransitViewModel = koinViewModel(),
) {
    // Both lists are collected as state, so any change to a task's progress or status recomposes
    // the screen.
    val uploadTasks by model.uploadTasks.collectAsState()
    val downloadTasks by model.downloadTasks.collectAsState()
    // The view model's methods are passed as references, so the screen itself never holds the view
    // model.
    CloudStorageTransitScreen(
        onBack = model::navigateBack,
        uploadTasks = uploadTasks,
        downloadTasks = downloadTasks,
        onPauseUpload = model::pauseUpload,
        onResumeUpload = model::resumeUpload,
        onCancelUpload = model::cancelUpload,
        onPauseDownload = model::pauseDownload,
        onResumeDownload = model::resumeDownload,
        onCancelDownload = model::cancelDownload,
    )
}

/**
 * Holds no state beyond the selected tab and the scroll position. Its empty defaults let it render
 * without any view model.
 */
@Composable
fun CloudStorageTransitScreen(
    onBack: () -> Unit = {},
    uploadTasks: List<OssFileTaskEntity> = emptyList(),
    downloadTasks: List<DownloadTaskEntity> = emptyList(),
    onPauseUpload: (String) -> Unit = {},
    onResumeUpload: (String) -> Unit = {},
    onCancelUpload: (String) -> Unit = {},
    onPauseDownload: (String) -> Unit = {},
    onResumeDownload: (String) -> Unit = {},
    onCancelDownload: (String) -> Unit = {},
) {
    // 0: uploads, 1: downloads
    val tab = remember { mutableIntStateOf(0) }
    // Both tabs share one scroll state, so switching tabs does not bring the list back to the top.
    val listState = rememberLazyListState()
    Scaffold(
        topBar = { AppTitleBar(title = "传输列表", onBack = onBack) },
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().background(Color.White).padding(paddingValues)) {
            TabRow(selectedTabIndex = tab.intValue, containerColor = Color.White, contentColor = Primary) {
                // Tab titles carry each list's count; for example, 3 uploads read "上传 (3)".
                listOf("上传 (${uploadTasks.size})", "下载 (${downloadTasks.size})").forEachIndexed { index, title ->
                    Tab(selected = tab.intValue == index, onClick = { tab.intValue = index }, text = { Text(title) })
                }
            }
            LazyColumn(state = listState, contentPadding = PaddingValues(horizontal = 16.dp)) {
                if (tab.intValue == 0) {
                    // Rows are keyed by task id, so a task keeps its row while others come and go.
                    // Duplicate ids in one list would make the LazyColumn throw.
                    items(uploadTasks, key = { it.id }) { task ->
                        TransitTaskItem(task.fileName, task.progress, task.status.name, task.id, onPauseUpload, onResumeUpload, onCancelUpload)
                    }
                } else {
                    items(downloadTasks, key = { it.id }) { task ->
                        TransitTaskItem(task.fileName, task.progress, task.status.name, task.id, onPauseDownload, onResumeDownload, onCancelDownload)
                    }
                }
            }
        }
    }
}

/**
 * One transfer: name, progress and status (an upload's or a download's status name), and pause
 * while it runs, resume once paused or failed, and cancel.
 */
@Composable
private fun TransitTaskItem(
    name: String,
    progress: Int,
    status: String,
    id: String,
    onPause: (String) -> Unit,
    onResume: (String) -> Unit,
    onCancel: (String) -> Unit,
) {
    // Statuses are compared by name, which lets one row serve both task kinds. PENDING counts as
    // running and can be paused.
    val running = status in setOf("PENDING", "UPLOADING", "DOWNLOADING")
    val canResume = status == "PAUSED" || status == "FAILED"
    // Every status not listed here, not only FAILED, reads as 传输失败.
    val statusText = when (status) {
        "PENDING" -> "等待中"
        "UPLOADING", "DOWNLOADING" -> "传输中 $progress%"
        "PAUSED" -> "已暂停"
        "COMPLETED" -> "已完成"
        else -> "传输失败"
    }
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(text = name, color = TextColor333, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(6.dp))
            // Progress is clamped before scaling, so 150 fills the bar and 45 shows 0.45. The
            // status text still prints the raw value.
            LinearProgressIndicator(
                progress = { progress.coerceIn(0, 100) / 100f },
                modifier = Modifier.fillMaxWidth(),
                color = Primary,
                trackColor = BorderLight,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = statusText, color = Color(0xFF7B8EAA), fontSize = 12.sp)
        }
        // Pause and resume never show together, because their status sets do not overlap. A
        // completed task shows only cancel.
        if (running) TextButton(onClick = { onPause(id) }) { Text("暂停", color = Primary) }
        if (canResume) TextButton(onClick = { onResume(id) }) { Text("继续", color = Primary) }
        // Cancel is shown in every status, COMPLETED included.
        TextButton(onClick = { onCancel(id) }) { Text("取消", color = ColorDanger) }
    }
    // The divider belongs to the item, so the last row gets one too.
    HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
}
