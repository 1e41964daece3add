/*
 * Shows one album's details and lets the user page, refresh, preview, delete and upload its files.
 * AlbumDetailsRoute collects the view model's StateFlows into Compose state and keeps the dialog
 * flags and the file picked for deletion in remembered state. It passes values and view-model
 * method references down to the stateless AlbumDetailsScreen. That screen renders two tabs, a
 * cover card and a three-column grid: upload tasks first, then the loaded album files, then an add
 * tile once paging has ended. Scrolling near the grid's end calls onLoadMore, pulling down calls
 * onRefresh, and delete requests return to the route, which asks for confirmation before calling
 * the view model.
 */
package com.dalnovik.follow.ui.album.view

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.common.dialog.ProgressLoadingView
import com.dalnovik.follow.ui.common.dialog.TextAreaInputDialog
import com.dalnovik.follow.utils.DebounceClickHandler
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.compose.koinViewModel
import java.io.File

/**
 * Entry point for the album details screen: it resolves the view model through Koin, starts the
 * one-time load and owns the three dialogs (delete, edit name, edit remark) that sit above the
 * screen.
 */
@Composable
fun AlbumDetailsRoute(
    model: AlbumDetailsViewModel = koinViewModel(),
) {
    // The flag is set once the details load starts, so the effect restarts with key true and does
    // nothing. The details (name, date, cover) and both lists load once while this route stays in composition.
    val isInitialized = remember { mutableStateOf(false) }

    // 首次进入时加载数据
    LaunchedEffect(isInitialized.value) {
        // The effect is keyed on the flag, so it runs when first composed and again each time the
        // flag's value changes.
        loadAlbumDetailsOnce(model, isInitialized)
    }

    // The cast needs the hosting view's context to be an Activity, or it throws
    // ClassCastException; the Activity is passed to chooseMaterial when the add tile is tapped.
    val context: Activity = LocalView.current.context as Activity
    // Each collectAsState below recomposes the route whenever the matching view-model flow emits,
    // and the new values flow straight into AlbumDetailsScreen's parameters.
    val selectedTab by model.selectedTabIndex.collectAsState()
    val videoCount by model.videoCount.collectAsState()
    val imageCount by model.imageCount.collectAsState()
    val albumName by model.albumName.collectAsState()
    val createTime by model.createTime.collectAsState()
    val remark by model.remark.collectAsState()
    // The cover entity is nullable; AlbumCoverView shows its "no cover" box for null or for an
    // entity whose chosen URL is empty.
    val coverFile by model.coverFile.collectAsState()
    val fileList by model.albumFileList.collectAsState()
    // Passed to ProgressLoadingView together with the screen content below.
    val isUploadDialogShow by model.isUploadDialogShow.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    // False means paging has ended; the screen then stops calling onLoadMore and appends the add
    // tile to the grid.
    val canLoadMore by model.canLoadMore.collectAsState()

    // The delete dialog is shown only while this is true; confirm, cancel and dismiss all set it
    // back to false.
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Holds the file whose delete icon was tapped, so the dialog's confirm knows what to delete;
    // the empty AlbumFileEntity() is only the starting value before any tap.
    val selectedFile = remember { mutableStateOf(AlbumFileEntity()) }
    val showEditAlbumName = remember { mutableStateOf(false) }
    val showEditRemark = remember { mutableStateOf(false) }
    // Hands model.onSettingCover to SettingCoverResult as its callback.
    SettingCoverResult(model::onSettingCover)

    // The whole screen is the content of ProgressLoadingView, with isUploadDialogShow passed as
    // its second argument.
    ProgressLoadingView(0, isUploadDialogShow) {
        // Method references keep the screen free of the view model; only onUploadTaskClick and
        // onDelete are lambdas, because they need the Activity or the route's dialog state.
        AlbumDetailsScreen(
            onBack = model::navigateBack,
            selectedTab = selectedTab,
            onTabSelect = model::selectTab,
            videoCount = videoCount,
            imageCount = imageCount,
            albumName = albumName,
            createTime = createTime,
            coverFile = coverFile,
            remark = remark,
            onEditName = { showEditAlbumName.value = true },
            onEditRemark = { showEditRemark.value = true },
            fileList = fileList,
            onDelete = {
                selectedFile.value = it
                showDeleteDialog.value = true
            },
            onPreview = model::onAlbumPreview,
            isRefreshing = isRefreshing,
            canLoadMore = canLoadMore,
            onRefresh = model::pullRefresh,
            onLoadMore = model::loadMore,
            uploadTaskMap = model.uploadStates.collectAsState().value,
            canUpload = model::canUpload,
            onTransferClick = model::onTransferTextClick,
            onUploadTaskClick = { model.chooseMaterial(context) }
        )
    }

    // The confirm path clears the flag first, then forwards the remembered file to
    // onDeleteAlbumFile.
    if (showDeleteDialog.value) {
        WeDialog(
            "删除提醒",
            "删除后无法恢复，确定要删除当前文件？",
            onConfirm = {
                showDeleteDialog.value = false
                model.onDeleteAlbumFile(selectedFile.value)
            },
            onCancel = { showDeleteDialog.value = false },
            onDismiss = { showDeleteDialog.value = false }
        )
    }

    // Starts with the current album name and caps input at 10 characters; onConfirm only forwards
    // the text to onAlbumFolderNameEdit, and the flag is cleared in onCancel.
    if (showEditAlbumName.value) {
        TextAreaInputDialog(
            initialText = albumName,
            maxCount = 10,
            onConfirm = { text ->
                model.onAlbumFolderNameEdit(text)
            },
            onCancel = {
                showEditAlbumName.value = false
            }
        )
    }

    // Same pattern as the name dialog, with the current remark as initial text and a 20-character
    // cap, forwarding to onAlbumFolderRemarkEdit.
    if (showEditRemark.value) {
        TextAreaInputDialog(
            initialText = remark,
            maxCount = 20,
            onConfirm = { text ->
                model.onAlbumFolderRemarkEdit(text)
            },
            onCancel = {
                showEditRemark.value = false
            }
        )
    }
}

/**
 * Stateless layout except for the pull-to-refresh, grid and debounce state it remembers; paging
 * and uploads go through the callbacks (the material folder screen shows its folder here too).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumDetailsScreen(
    onBack: () -> Unit = {},
    selectedTab: Int = 0,
    onTabSelect: (Int) -> Unit = {},
    videoCount: Int = 0,
    imageCount: Int = 0,
    albumName: String = "",
    createTime: String = "",
    coverFile: AlbumFileEntity? = null,
    remark: String = "",
    onEditName: () -> Unit = {},
    onEditRemark: () -> Unit = {},
    fileList: List<AlbumFileEntity> = emptyList(),
    onDelete: (entity: AlbumFileEntity) -> Unit = {},
    onPreview: (entity: AlbumFileEntity) -> Unit = {},
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    uploadTaskMap: Map<String, UploadTaskEntity> = emptyMap(),
    canUpload: (Map<String, UploadTaskEntity>, Int) -> Boolean = { _, _ -> true },
    onTransferClick: () -> Unit = {},
    onUploadTaskClick: () -> Unit = {},
    title: String = "相册详情",
) {

    // Remembered so its per-key click timing survives recomposition; it is used only by the add
    // tile under the key "add".
    val debounceHandler: DebounceClickHandler = remember { DebounceClickHandler() }
    val state = rememberPullToRefreshState()
    // Shared by the grid and the load-more effect, which reads its layoutInfo to tell how close
    // the user is to the end.
    val gridState = rememberLazyGridState()

    // 滚动到接近底部时加载更多
    LaunchedEffect(gridState, fileList.size, canLoadMore) {
        // snapshotFlow re-evaluates this block whenever the grid's layout info changes, producing
        // true when the last visible index is within 24 of the total item count.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount

            // An empty grid never asks for more, so no load starts before anything is shown.
            if (totalItems == 0) return@snapshotFlow false

            // With no visible items the index falls back to 0, which counts as far from the end
            // unless the total is 24 or fewer.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

            // Example: 60 items with index 36 last visible gives 60 - 36 = 24, so true; at index
            // 35 the result is 25, so false. The total includes upload tiles and the add tile, not
            // only album files.
            totalItems - lastVisibleItem <= 24
        }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore && fileList.isNotEmpty() && canLoadMore) {
                    onLoadMore()
                }
            }
    }

    Scaffold(
        topBar = {
            AppTitleBar(title = title, onBack = onBack, showActions = true, actions = {
                Text(
                    text = "传输管理", color = TextColor333, fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .clickable(onClick = onTransferClick)
                        .padding(end = 15.dp)
                )
            })
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 15.dp)
        ) {
            // selectedTab must be 0 or 1: the indicator indexes tabPositions with it, and only two
            // tabs exist.
            TabRow(
                selectedTabIndex = selectedTab,
                modifier = Modifier.clip(RoundedCornerShape(10.dp)),
                containerColor = Color.White,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                        height = 3.dp,
                        color = Primary
                    )
                },
                divider = {},
            ) {
                // Index 0 is the image tab, showing imageCount; the selected tab is drawn in
                // Primary with medium weight, the other in TextColor666 with normal weight.
                Tab(
                    selected = selectedTab == 0,
                    onClick = { onTabSelect(0) },
                    modifier = Modifier
                        .weight(1f)
                        .height(45.dp),
                    text = {
                        Text(
                            text = "图片($imageCount)", color = if (selectedTab == 0)
                                Primary else TextColor666, fontSize = 13.sp,
                            fontWeight = if (selectedTab == 0)
                                FontWeight.Medium else FontWeight.Normal,
                        )
                    }
                )
                // Index 1 is the video tab, showing videoCount, styled the same way.
                Tab(
                    selected = selectedTab == 1, onClick = { onTabSelect(1) },
                    modifier = Modifier
                        .weight(1f)
                        .height(45.dp),
                    text = {
                        Text(
                            text = "视频($videoCount)",
                            color = if (selectedTab == 1) Primary else TextColor666,
                            fontSize = 13.sp, fontWeight = if (selectedTab == 1)
                                FontWeight.Medium else FontWeight.Normal
                        )
                    }
                )
            }

            Spacer(Modifier.height(15.dp))

            // The cover card sits above the grid and does not scroll with it, so only the grid
            // takes part in pull-to-refresh and load-more.
            AlbumCoverView(
                albumName = albumName, createTime = createTime,
                entity = coverFile, remark = remark,
                onEditName = onEditName,
                onEditRemark = onEditRemark
            )

            // The pullToRefresh modifier watches drags on this Box and calls onRefresh;
            // isRefreshing from the caller decides when the indicator stays visible.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullToRefresh(
                        isRefreshing = isRefreshing,   /// 是否正在刷新
                        state = state,    /// 状态对象
                        onRefresh = onRefresh,   /// 刷新回调
                    ),
            ) {
                // Three fixed columns; the 12dp top and bottom padding keeps the first and last
                // rows off the edges while scrolling.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(), state = gridState,
                    contentPadding = PaddingValues(0.dp, 12.dp, 0.dp, 12.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    // 正在上传的文件
                    items(uploadTaskMap.values.toList()) { task ->
                        val filePath = task.filePath
                        UploadingFileView(
                            task, Uri.parse(task.filePath),
                            if (filePath.startsWith("content://")) true else File(filePath).exists()
                        )
                    }
                    // Loaded album files follow the upload tiles, so items from the upload map
                    // always come first in the grid.
                    items(fileList) { item ->
                        AlbumFileView(item, onDelete, onPreview)
                    }
                    // 全部加载完成后显示添加按钮
                    if (!canLoadMore) {
                        // The add tile exists only once canLoadMore is false, so it always lands
                        // after the last loaded file.
                        item {
                            Box(
                                modifier = Modifier
                                    .padding(top = 5.dp, end = 5.dp)
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(BorderLight, RoundedCornerShape(12.dp))
                                    .debounceClickable("add", debounceHandler) {
                                        // Taps are debounced under the key "add", and the picker
                                        // opens only when canUpload accepts the current upload map
                                        // and selected tab.
                                        if (canUpload(uploadTaskMap, selectedTab)) {
                                            onUploadTaskClick()
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    Icons.Default.Add,
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    tint = TextColor999
                                )
                            }
                        }
                    }
                }

                // Drawn after the grid inside the same Box, so the indicator paints on top of the
                // grid at the top centre.
                PullToRefreshDefaults.Indicator(
                    state = state,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Primary
                )
            }
        }
    }
}

/**
 * The header card: album name with an edit button, the creation time, a 16:9 cover image or a
 * placeholder box, and the remark with its own edit button.
 */
@Composable
private fun AlbumCoverView(
    albumName: String = "", createTime: String = "",
    entity: AlbumFileEntity? = null, remark: String = "",
    onEditName: () -> Unit = {},
    onEditRemark: () -> Unit = {}
) {
    // Both edit buttons go through this one handler, so taps are debounced per key within this
    // card.
    val debounceHandler: DebounceClickHandler = remember { DebounceClickHandler() }

    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(horizontal = 15.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = albumName, color = TextColor333, maxLines = 1,
                    fontSize = 17.sp, fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis
                )
                IconButton(onClick = onEditName.debounced(debounceHandler, "edit")) {
                    Icon(Icons.Default.Add, contentDescription = "edit")
                }
            }

            // An empty createTime shows nothing; otherwise the value is shown with the "创建"
            // suffix.
            Text(
                text = if (createTime.isEmpty()) "" else "${createTime}创建",
                color = TextColor666, fontSize = 13.sp,
            )
        }

        Spacer(Modifier.height(2.dp))

        // Videos (fileType 1) use coverUrl and every other type uses fileUrl; a null entity gives
        // an empty string, which selects the placeholder box below.
        val coverUrl = when {
            entity == null -> ""
            entity.fileType == 1 -> {
                entity.coverUrl
            }

            else -> {
                entity.fileUrl
            }
        }

        // Example: a video whose coverUrl is empty shows the placeholder even if its fileUrl is
        // set, because only coverUrl is read for videos.
        if (coverUrl.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(BorderLight, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "暂无封面图", color = TextColor666, fontSize = 14.sp)
            }
        } else {
            // Coil loads the URL and shows the loading mipmap until it finishes, or the error
            // mipmap on failure; Crop fills the 16:9 frame.
            AsyncImage(
                model = coverUrl,          /// 图片地址
                contentDescription = null,
                placeholder = painterResource(R.mipmap.img_square_loading_big),
                error = painterResource(R.mipmap.img_square_error_big),
                contentScale = ContentScale.Crop,       /// 内容缩放
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)    /// 宽高比 16:9
                    .clip(RoundedCornerShape(12.dp))
            )
        }

        // The remark row mirrors the name row; a long remark is cut to one line with an ellipsis.
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = remark, color = TextColor999, maxLines = 1,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis
            )
            IconButton(onClick = onEditRemark.debounced(debounceHandler, "edit")) {
                Icon(Icons.Default.Add, contentDescription = "edit")
            }
        }
    }
}

/**
 * Tile for one upload task: a thumbnail from the local URI with a status overlay, or a "file
 * missing" view when the caller reports that the file does not exist.
 */
@Composable
private fun UploadingFileView(
    entity: UploadTaskEntity, uri: Uri, fileExists: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Without the file there is no thumbnail to load, so the tile shows a red icon and a
        // message instead, with no status overlay or badges.
        if (!fileExists) {
            // 文件不存在时的显示
            Column(
                modifier = Modifier.matchParentSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close_round),
                    contentDescription = "file missing",
                    tint = Color.Red,
                    modifier = Modifier.size(40.dp)
                )
                Text(
                    text = "文件不存在",
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        } else {
            // 显示缩略图
            AsyncImage(
                model = uri,
                contentDescription = null,
                placeholder = painterResource(R.mipmap.img_square_loading_big),
                error = painterResource(R.mipmap.img_square_error_big),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(top = 5.dp, end = 5.dp)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(12.dp)),
            )

            // 上传状态遮罩层
            if (entity.status != UploadStatus.COMPLETED) {
                // The dimming layer covers the whole tile while the task is in any state other
                // than COMPLETED.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clip(RoundedCornerShape(12.dp))
                )

                // PENDING tasks get a small 10sp label; every other unfinished status gets a
                // larger bold label.
                if (entity.status == UploadStatus.PENDING) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "上传中",
                            color = Color.White,
                            fontSize = 10.sp,
                            modifier = Modifier.padding(top = 5.dp)
                        )
                    }
                } else {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "上传中",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // The corner icon is drawn only while the upload is unfinished; zIndex keeps it above
            // the thumbnail and overlay.
            if (entity.status != UploadStatus.COMPLETED) {
                Icon(
                    painter = painterResource(R.drawable.ic_close_round),
                    contentDescription = "cancel_upload",
                    tint = Color.White,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .clip(CircleShape)
                        .zIndex(1f)
                )
            }

            // 视频标识
            if (entity.fileType == 1) {
                // fileType 1 marks a video, matching AlbumFileView and AlbumCoverView, and adds a
                // play badge in the bottom-left corner.
                Icon(
                    painter = painterResource(R.drawable.ic_video_play),
                    contentDescription = "video",
                    tint = Color.White,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.BottomStart)
                        .padding(8.dp)
                )
            }
        }
    }
}

/**
 * Tile for one loaded album file: tapping the image previews it, and the corner icon reports a
 * delete request to the caller, which in the route opens the confirm dialog.
 */
@Composable
private fun AlbumFileView(
    entity: AlbumFileEntity,
    onDelete: (entity: AlbumFileEntity) -> Unit,
    onPreview: (entity: AlbumFileEntity) -> Unit
) {

    val isVideo = entity.fileType == 1
    // Same rule as the cover card: a video shows its cover image and any other file shows its file
    // URL directly.
    val url = if (isVideo) entity.coverUrl else entity.fileUrl
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f), contentAlignment = Alignment.Center
    ) {
        // The 5dp top and end padding leaves room for the delete icon, which is aligned to the
        // tile's top-end corner.
        AsyncImage(
            model = url,          /// 图片地址
            contentDescription = null,
            placeholder = painterResource(R.mipmap.img_square_loading_big),
            error = painterResource(R.mipmap.img_square_error_big),
            contentScale = ContentScale.Crop,       /// 内容缩放
            modifier = Modifier
                .padding(top = 5.dp, end = 5.dp)
                .fillMaxWidth()
                .aspectRatio(1f)    /// 宽高比 1:1
                .clip(RoundedCornerShape(12.dp))
                .clickable { onPreview(entity) }
        )

        // The play icon sits centred over the video thumbnail and has no click handler, so a tap
        // on it reaches no callback in this tile.
        if (isVideo) {
            Icon(
                painter = painterResource(R.drawable.ic_video_play),
                contentDescription = "play_video",
                modifier = Modifier
                    .size(40.dp),
                tint = Color.Gray
            )
        }

        // Declared last so it draws above the image and receives taps in that corner, calling
        // onDelete with this entity.
        Icon(
            painter = painterResource(R.drawable.ic_close_round),
            contentDescription = "delete_file",
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .clickable { onDelete(entity) },
            tint = Color.Gray
        )
    }
}
