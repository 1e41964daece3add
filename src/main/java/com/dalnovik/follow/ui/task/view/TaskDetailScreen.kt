/*
 * Shows the detail of one task, along with previews and download progress for its media.
 * TaskDetailRoute collects the view model's flows, starts the load, and hands every value to the
 * stateless TaskDetailScreen. That screen shows a spinner, a not-found text, or the content: a
 * task card with a media grid, a project card and a save button. Tapping a grid cell stores its
 * index and opens a full-screen pager. In that pager each video page owns its own ExoPlayer, which
 * plays only while that page is the current one. Both the grid and the preview use taskStatus 3 to
 * choose between response.taskResult and the passed-in list, so a tapped index points at the same
 * item in both.
 */
package com.dalnovik.follow.ui.task.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import com.dalnovik.follow.network.model.response.TaskDetailResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel
import org.koin.compose.viewmodel.koinViewModel
import java.util.Locale

/**
 * Connects TaskDetailViewModel to TaskDetailScreen: the screen's callbacks go back to the view
 * model, and the list argument is forwarded as the screen's taskResult.
 */
@Composable
fun TaskDetailRoute(
    taskId: Int,
    onBack: () -> Unit = {},
    list: List<TaskMediaEntity> = emptyList(),
    model: TaskDetailViewModel = koinViewModel()
) {
    // Each collectAsState subscription recomposes this route whenever its flow emits, so the
    // screen always gets the latest loading, detail and download values.
    val taskDetail by model.taskDetail.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val showDownloadDialog by model.showDownloadDialog.collectAsState()
    val downloadProgress by model.downloadProgress.collectAsState()
    val downloadCurrentFile by model.downloadCurrentFile.collectAsState()
    val downloadTotalFiles by model.downloadTotalFiles.collectAsState()
    val isDownloading by model.isDownloading.collectAsState()
    val downloadFolderPath by model.downloadFolderPath.collectAsState()

    // Keyed on taskId, so the detail is loaded again whenever the id changes; an id of zero or
    // below skips loading, and taskDetail keeps whatever the view model already holds.
    LaunchedEffect(taskId) {
        if (taskId > 0) {
            model.loadTaskDetail(taskId)
        }
    }

    // onSave passes the taskDetail value read in this composition, so the save uses the detail
    // currently on screen.
    TaskDetailScreen(
        response = taskDetail,
        isLoading = isLoading,
        taskResult = list,
        onBack = { model.navigateBack() },
        onSave = { model.save(taskDetail) },
        showDownloadDialog = showDownloadDialog,
        downloadProgress = downloadProgress,
        downloadCurrentFile = downloadCurrentFile,
        downloadTotalFiles = downloadTotalFiles,
        isDownloading = isDownloading,
        downloadFolderPath = downloadFolderPath,
        onDismissDownload = { model.dismissDownloadDialog() }
    )
}

/**
 * Stateless apart from the preview flags: it draws loading, missing and content states from its
 * arguments and reports user actions through the callbacks.
 */
@Composable
fun TaskDetailScreen(
    response: TaskDetailResponse?,
    isLoading: Boolean,
    taskResult: List<TaskMediaEntity> = emptyList(),
    onBack: () -> Unit,
    onSave: () -> Unit,
    showDownloadDialog: Boolean = false,
    downloadProgress: Int = 0,
    downloadCurrentFile: Int = 0,
    downloadTotalFiles: Int = 0,
    isDownloading: Boolean = false,
    downloadFolderPath: String = "",
    onDismissDownload: () -> Unit = {}
) {
    // Preview state lives here because the grid inside TaskInfoCard writes the index and the
    // dialog further down reads it; both values reset when the screen leaves composition.
    var showPreview by remember { mutableStateOf(false) }
    var currentPreviewIndex by remember { mutableStateOf(0) }
    Scaffold (
        topBar = {
            AppTitleBar(
                title = "任务详情",
                onBack = onBack
            )
        }
    ) { paddingValues ->
        when {
            // This branch is checked first, so a reload shows the spinner even when an earlier
            // response is still present.
            isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(paddingValues),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            // Past this branch, response is smart-cast to non-null for the whole else block.
            response == null -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(paddingValues),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "任务不存在",
                        color = TextColor666
                    )
                }
            }

            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFF4F4F4))
                        .padding(paddingValues)

                ) {
                    // weight(1f) gives the card all height not used by the button box, which keeps
                    // the save button pinned to the bottom.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(16.dp),
                        colors = CardDefaults.cardColors(Color.White),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // The column scrolls vertically, and the LazyVerticalGrid inside it would
                        // get unbounded height, so TaskResultGrid gives the grid an explicit fixed
                        // height.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .background(Color(0xFFF4F4F4))
                                .verticalScroll(rememberScrollState())
                        ) {
                            // 任务信息
                            TaskInfoCard(
                                response = response,
                                list = taskResult,
                                onPreview = { index ->
                                    currentPreviewIndex = index
                                    showPreview = true
                                }
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            // 项目信息
                            ProjectInfoCard(response)
                        }
                    }
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .background(
                                Color.White
                            )
                    ) {
                        // The save button is enabled only when taskStatus is 3; every other value,
                        // including unknown ones, disables it.
                        AppButton(
                            text = "保存", onClick = onSave,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            enabled = when (response.taskStatus) {
                                3 -> true
                                else -> false
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 16.dp)
                                .height(48.dp)
                        )
                    }
                }

                if (showPreview) {
                    // Uses the same status-3 rule as TaskInfoCard's finalList, so the index saved
                    // from the grid refers to the same entry here; with an empty list no dialog is
                    // drawn, although showPreview stays true.
                    val previewList = if (response.taskStatus == 3) response.taskResult else taskResult
                    if (previewList.isNotEmpty()) {
                        TaskResultPreviewDialog(
                            list = previewList,
                            index = currentPreviewIndex,
                            onDismiss = { showPreview = false }
                        )
                    }
                }

                // 下载进度弹窗
                if (showDownloadDialog) {
                    // Visibility and every figure in this dialog come from the view model; the
                    // screen only forwards the dismiss callback.
                    TaskDownloadProgressDialog(
                        progress = downloadProgress,
                        currentFile = downloadCurrentFile,
                        totalFiles = downloadTotalFiles,
                        isDownloading = isDownloading,
                        folderPath = downloadFolderPath,
                        onDismiss = onDismissDownload
                    )
                }
            }
        }
    }
}

/**
 * Draws the task fields and a media grid; blank strings show as "--", and list is used only when
 * taskStatus is not 3.
 */
@Composable
private fun TaskInfoCard(response: TaskDetailResponse, list:List<TaskMediaEntity> = emptyList<TaskMediaEntity>(), onPreview: (Int) -> Unit = {}
) {
    // statusColor fills the badge background and statusBgColor colors the badge text; statuses 2,
    // 3 and 4 get their own pair, and any other value shares the else pair.
    val statusColor = when (response.taskStatus) {
        2 -> Color(0xFFEFF6FF)
        3 -> Color(0xFFF0FDF4)
        4 -> Color(0xFFFFE7E7)
        else -> Color(0xFFFFF0E2)
    }
    val statusBgColor = when (response.taskStatus) {
        2 -> Color(0xFF0073FF)
        3 -> Color(0xFF22C55E)
        4 -> Color(0xFFEF4444)
        else -> Color(0xFFFF7B00)
    }
    // 使用 taskStatus 判断是否显示 taskResult
    val showTaskResult = response.taskStatus == 3
    // For status 3 the grid shows the response's own taskResult; otherwise it shows the list
    // passed in from the route.
    val finalList = if(showTaskResult) response.taskResult else list
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 任务名称
        InfoRow(label = "任务名称", value = response.name.takeIf { it.isNotEmpty() } ?: "--")

        Spacer(modifier = Modifier.height(12.dp))

        // 提交时间
        InfoRow(label = "提交时间", value = formatDateTime(response.createdAt))

        Spacer(modifier = Modifier.height(12.dp))

        // 接单状态
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically

        ) {
            Text(
                text = "接单状态",
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                color = TextColor563
            )
            // The badge wraps its label, and padding(start) keeps at least 12dp between it and the
            // label on the left.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .background(statusColor, RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.padding(8.dp, 0.dp),
                    text = response.taskStatusLabel.takeIf { it.isNotEmpty() } ?: "--",
                    fontSize = 12.sp,
                    color = statusBgColor,
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // 接单时间
        InfoRow(label = "接单时间", value = formatDateTime(response.acceptedAt))
        Spacer(modifier = Modifier.height(12.dp))
        // 接单人
        InfoRow(label = "接单人", value = response.editorName.takeIf { it.isNotEmpty() } ?: "--")

        Spacer(modifier = Modifier.height(12.dp))
        // 接单人手机号码
        InfoRow(
            label = "接单人手机号码",
            value = response.editorPhone.takeIf { it.isNotEmpty() } ?: "--")

        Spacer(modifier = Modifier.height(16.dp))

        // 任务图片标题
        Text(
            text = if (showTaskResult) "修图结果" else "图片",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = TextColor333
        )
        Spacer(modifier = Modifier.height(12.dp))
        // 根据 taskStatus 判断显示 list 还是 taskResult
        if (finalList.isNotEmpty()) {
            // Only called with a non-empty list, which TaskResultGrid's height calculation relies
            // on.
            TaskResultGrid(finalList, onPreview = onPreview)
        } else {
            Text(
                text = if (showTaskResult) "暂无修图结果" else "暂无图片",
                fontSize = 14.sp,
                color = TextColor666
            )
        }
    }
}

/**
 * Reads screenWidthDp from the configuration, which the lint suppression covers, to size the grid
 * before layout.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
private fun TaskResultGrid(list: List<TaskMediaEntity>, onPreview: (Int) -> Unit = {}) {
    val spacing = 8.dp
    val itemSpacing = 8.dp
    val paddingValues = 16.dp
    // 获取屏幕宽度
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // 根据屏幕宽度计算一张图片的高度
    val itemWidth = (screenWidth - 2 * itemSpacing - paddingValues * 4) / 3
    val itemHeight = itemWidth / 1.6f
    // 根据数据的个数计算出grid的总高度 itemHeight + spacing， 先计算出行数，然后根据行数计算出grid的总高度
    val rowCount = (list.size + 2) / 3
    val gridHeight = (itemHeight + itemSpacing) * rowCount - itemSpacing

    LazyVerticalGrid(
        modifier = Modifier
            .fillMaxWidth()
            .height(gridHeight),
        columns = GridCells.Fixed(3),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
    ) {
        // The index passed to onPreview is the position in this list, and the preview dialog opens
        // at that page.
        items(list.size) { index ->
            val entity = list[index]
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.6f) // 使item是8：5的尺寸
                    .padding(8.dp)
                    .clickable { onPreview(index) }, contentAlignment = Alignment.TopStart
            ) {
                // Shows the cover image when coverUrl is non-empty, and falls back to fileUrl
                // otherwise; the cell size comes from aspectRatio on the real column width, not
                // from itemHeight.
                AsyncImage(
                    model = entity.coverUrl.ifEmpty { entity.fileUrl },
                    contentScale = ContentScale.Crop,
                    placeholder = painterResource(R.mipmap.img_square_loading_big),
                    contentDescription = null,
                    error = painterResource(R.mipmap.img_square_error_big),
                    modifier = Modifier.fillMaxSize()
                )

                // Whether a cell counts as video depends only on fileUrl's extension, not on
                // coverUrl.
                if (entity.fileUrl.isVideoUrl()) {
                    Icon(
                        painter = painterResource(R.drawable.ic_video_play),
                        contentDescription = "video",
                        tint = Color.White,
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}


/**
 * Full-screen pager over list; images are shown directly, and video pages play only while
 * currentPage equals their page.
 */
@Composable
private fun TaskResultPreviewDialog(
    list: List<TaskMediaEntity>,
    index: Int,
    onDismiss: () -> Unit
) {
    // 如果列表为空，直接返回，不显示弹窗
    if (list.isEmpty()) return
    
    // Clamps the start page, so index 5 with 3 items opens page 2; the earlier empty-list return
    // matters because coerceIn(0, -1) would throw.
    val safeInitialPage = index.coerceIn(0, list.lastIndex)
    val pagerState = rememberPagerState(
        initialPage = safeInitialPage,
        pageCount = { list.size }
    )

    // 该变量用于存储当前页索引，目的是暂停其他页面的视频
    var currentPage by remember { mutableStateOf<Int?>(null) }

    // Each swipe changes pagerState.currentPage, which rewrites currentPage; a video page that is
    // no longer current then sees isVideo false and pauses.
    LaunchedEffect(pagerState.currentPage) {
        currentPage = pagerState.currentPage
    }

    // usePlatformDefaultWidth false lets the dialog fill the whole screen instead of the
    // platform's dialog width.
    Dialog(
        onDismissRequest = onDismiss, properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // 背景
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // The pager composes pages near the visible one, so several video pages can each hold
            // a prepared player at the same time.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
            ) { page ->
                val entity = list[page]
                // Video pages get onClick, which sets currentPage to their page, so a tap can also
                // start playback of the page being shown.
                if (entity.fileUrl.isVideoUrl()) {
                    TaskResultVideoPlayer(
                        url = entity.fileUrl,
                        coverUrl = entity.coverUrl,
                        onClick = { currentPage = page },
                        isVideo = currentPage == page
                    )
                } else {
                    AsyncImage(
                        model = entity.fileUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        placeholder = painterResource(R.mipmap.img_square_loading_big),
                        error = painterResource(R.mipmap.img_square_error_big)
                    )
                }
            }

            // Declared after the pager inside the Box, so it draws on top of the media and stays
            // tappable.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .background(Color.Black.copy(alpha = 0.5f), CircleShape)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Holds one ExoPlayer per composition instance; isVideo switches between a live PlayerView and a
 * cover image with a play icon.
 */
@Composable
private fun TaskResultVideoPlayer(
    url: String,
    coverUrl: String,
    isVideo: Boolean,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // remember has no key, so the player stays bound to the url from the first composition, and
    // prepare() runs right away even before playback is asked for.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
        }
    }

    // Releases the player when this page leaves composition, for example when the pager disposes a
    // distant page or the dialog closes.
    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer.release()
        }
    }

    // Runs again each time isVideo flips, so switching away pauses the player and keeps its
    // position for the next play().
    LaunchedEffect(isVideo) {
        if (isVideo) {
            exoPlayer.play()
        } else {
            exoPlayer.pause()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap anywhere on the page calls onClick, which in the preview marks this page
                // as the one that should play.
                detectTapGestures(onTap = { onClick() })
            },
        contentAlignment = Alignment.TopStart
    ) {
        if (isVideo) {
            // The PlayerView exists only while isVideo is true; when it is false the view is
            // removed, but the player stays alive and paused.
            AndroidView(
                factory = { viewContext ->
                    PlayerView(viewContext).apply {
                        player = exoPlayer
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // Uses the cover when one exists and otherwise the video url itself as the image
            // source.
            AsyncImage(
                model = coverUrl.ifEmpty { url },
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                placeholder = painterResource(R.mipmap.img_square_loading_big),
                error = painterResource(R.mipmap.img_square_error_big)
            )
            Icon(
                painter = painterResource(R.drawable.ic_video_play),
                contentDescription = "播放",
                tint = Color.White,
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.Center)
            )
        }
    }
}

/**
 * Shows the file count, the current file's percentage while a download runs, and the completion
 * text with the folder afterwards.
 */
@Composable
private fun TaskDownloadProgressDialog(
    progress: Int,
    currentFile: Int,
    totalFiles: Int,
    isDownloading: Boolean,
    folderPath: String,
    onDismiss: () -> Unit
) {
    // Back press and outside taps are ignored while isDownloading is true, and with no confirm
    // button shown, the dialog cannot be closed until the download finishes.
    AlertDialog(
        onDismissRequest = {
            if (!isDownloading) {
                onDismiss()
            }
        },
        title = {
            Text(
                text = if (isDownloading) "正在下载" else "下载完成",
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // While downloading, currentFile counts the file in progress, so 3 of 5 shows "2 /
                // 5"; once finished, currentFile is shown as is.
                Text(
                    text = "已下载: ${if (isDownloading) currentFile - 1 else currentFile} / $totalFiles",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = TextColor333
                )

                if (isDownloading) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "当前文件进度: ${progress}%",
                        fontSize = 12.sp,
                        color = TextColor666
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // 当前文件进度条
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .background(Color(0xFFE5E5E5), RoundedCornerShape(3.dp))
                    ) {
                        // The bar's width fraction is progress / 100f, so a progress of 45 fills
                        // 0.45 of the track.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(fraction = progress / 100f)
                                .background(Primary, RoundedCornerShape(3.dp))
                        )
                    }
                }

                if (!isDownloading) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "所有文件已下载完成",
                        fontSize = 14.sp,
                        color = TextColor333
                    )
                    // The save path line is left out when folderPath is empty.
                    if (folderPath.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "保存路径: $folderPath",
                            fontSize = 12.sp,
                            color = TextColor666
                        )
                    }
                }
            }
        },
        confirmButton = {
            if (!isDownloading) {
                TextButton(onClick = onDismiss) {
                    Text(text = "确定")
                }
            }
        }
    )
}

/**
 * order may be null; each order-based row then falls back to "--", while urgentHour and
 * photogRemark come straight from the response.
 */
@Composable
private fun ProjectInfoCard(response: TaskDetailResponse) {
    val order = response.order
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 项目名称
        InfoRow(label = "项目名称", value = order?.projectName?.takeIf { it.isNotEmpty() } ?: "--")
        Spacer(modifier = Modifier.height(12.dp))
        // 订单编号
        InfoRow(label = "订单编号", value = order?.orderNumber?.takeIf { it.isNotEmpty() } ?: "--")
        Spacer(modifier = Modifier.height(12.dp))
        // 付款时间
        InfoRow(label = "付款时间", value = order?.payTime?.let { formatDateTime(it) } ?: "--")
        Spacer(modifier = Modifier.height(12.dp))
        // 用户UID
        InfoRow(
            label = "用户UID",
            value = if (order != null && order.userId > 0) "U${order.userId}" else "--"
        )
        Spacer(modifier = Modifier.height(12.dp))
        // 用户手机号码
        InfoRow(label = "用户手机号码", value = order?.userPhone?.takeIf { it.isNotEmpty() } ?: "--")
        Spacer(modifier = Modifier.height(12.dp))
        // 优先级
        InfoRow(
            label = "优先级",
            value = if (response.urgentHour > 0) "${response.urgentHour}小时加急" else "不加急"
        )
        Spacer(modifier = Modifier.height(12.dp))
        // 备注信息
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The label has a fixed 100dp width and the remark takes the remaining width through
            // weight, so a long remark wraps under itself, not under the label.
            Text(
                text = "备注信息",
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                color = TextColor563,
                modifier = Modifier.width(100.dp)
            )
            Text(
                text = response.photogRemark.ifEmpty { "--" },
                fontSize = 15.sp,
                color = Color.Black,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Label on the left, value on the right; the 6dp spacer is the minimum gap between them.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = TextColor563
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = value,
            fontSize = 15.sp,
            color = Color.Black
        )
    }
}


/**
 * Keeps the first 16 characters of a longer value, so a 19-character timestamp loses its last 3;
 * shorter values are returned unchanged, and an empty one becomes "--".
 */
fun formatDateTime(dateTime: String): String {
    if (dateTime.isEmpty()) return "--"
    return try {
        // 只保留到分钟
        if (dateTime.length >= 16) {
            dateTime.substring(0, 16)
        } else dateTime
    } catch (e: Exception) {
        dateTime
    }
}

/**
 * Compares the text after the last dot, lowercased, against known video extensions: "clip.MP4"
 * counts as video, and a string with no dot is compared as a whole.
 */
fun String.isVideoUrl(): Boolean {
    if (isEmpty()) return false
    val extension = substringAfterLast(".").lowercase(Locale.ROOT)
    return extension in setOf("mp4", "mov", "mkv", "avi", "3gp", "flv", "wmv", "webm", "m4v")
}
