/*
 * Shows one material's detail page in Compose, with media, listing info, uploader and review data.
 * The Route asks the view model to load once and collects its detail, loading and delete-dialog
 * flows, then passes them with view-model callbacks to a stateless Screen. The Screen shows a
 * spinner, the scrolling sections, or nothing, and always shows the delete and edit bar. The
 * carousel maps a huge virtual page range onto the real media list with modulo to loop without
 * end, and auto-advances every 3 seconds. Video pages report play presses and playback end through
 * one callback, which toggles the playing index and manual-play flag that the carousel shares with
 * its auto-advance loop.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import coil.compose.AsyncImage

import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.MaterialDetailMediaItem
import com.dalnovik.follow.network.model.response.MaterialDetailResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel
import com.dalnovik.follow.ui.profile.dialog.DeleteConfirmDialog

import org.koin.compose.viewmodel.koinViewModel

/**
 * 素材详情页面（新版）
 * 
 * 页面结构：
 * - 媒体轮播区域（图片/视频）
 * - 基本信息区域（标题、上架状态、标签、统计数据）
 * - 上传人信息区域（头像、名称、认证、简介）
 * - 审核信息区域（审核人、时间、状态、备注）
 * - 底部按钮（删除、编辑）
 */

@Composable
private fun InfoRow(
    label: String,
    value: String,
    valueColor: Color = Color.Black,
    valueSize: TextUnit = 14.sp,
    valueWeight: FontWeight = FontWeight.Medium
) {
    // A fixed 44dp row with the label on the left and the value on the right; the value is cut to
    // one line with an ellipsis, so long values such as review notes never make the row taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, fontSize = 14.sp, color = Color(0xFF2E3746))
        Text(
            text = value, fontSize = valueSize, color = valueColor,
            fontWeight = valueWeight, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Each call owns one ExoPlayer, which plays only while isManualPlaying is true. onPlayStateChange
 * is the carousel's toggle, called when playback ends or when play is pressed on the controller.
 */
@Composable
private fun VideoPlayerItem(
    ossUrl: String,
    isManualPlaying: Boolean,
    onPlayStateChange: () -> Unit,
    initialIndex: Any? = null
) {
    val context = LocalContext.current
    // Starts false so the update block hides the controller that the factory turned on; the effect
    // below flips it after 300 ms, and its relaunch on true does nothing.
    var isPlayerReady by remember { mutableStateOf(false) }


    LaunchedEffect(isPlayerReady) {
        if (!isPlayerReady) {
            kotlinx.coroutines.delay(300)
            isPlayerReady = true
        }
    }

    // 管理 ExoPlayer
    val exoPlayer = remember(initialIndex, ossUrl) {
        // A new player is built whenever initialIndex or ossUrl changes, and the DisposableEffect
        // keyed on exoPlayer releases the previous one. An empty url means no media item is set or
        // prepared, so the player stays idle; playWhenReady false keeps a prepared player from
        // starting until the effect below calls play.
        ExoPlayer.Builder(context).build().apply {
            if (ossUrl.isNotEmpty()) {
                setMediaItem(androidx.media3.common.MediaItem.fromUri(ossUrl))
                prepare()
            }
            playWhenReady = false
        }
    }

    // 根据播放状态控制播放/暂停
    LaunchedEffect(isManualPlaying, ossUrl) {
        // Reruns on each change of the flag or the url; an empty url always pauses, even when the
        // flag is true.
        if (ossUrl.isNotEmpty() && isManualPlaying) {
            exoPlayer.play()
        } else {
            exoPlayer.pause()
        }
    }

    // 播放结束时通知外部切换状态，离开组合时释放播放器
    // The listener reads the latest isManualPlaying, though the effect is keyed only on exoPlayer.
    val currentIsManualPlaying by rememberUpdatedState(isManualPlaying)
    // Keyed on the player, so exactly one listener is attached per player. onDispose detaches it
    // and releases the player, so the player must not be touched after this composable leaves
    // composition.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Playback end only counts while manual play is on. The parent's toggle then sees
                // its own index and flips isManualPlaying to false, which restarts auto-advance.
                if (playbackState == Player.STATE_ENDED && currentIsManualPlaying) {
                    onPlayStateChange()
                }
            }

            // Play pressed on the player's own controller also counts as manual play, so the
            // carousel stops auto-advancing while this video plays.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // play() issued by the effect above happens while the updated state is already
                // true, so it does not call back here and cannot loop. Only a play started while
                // the flag is false reaches the toggle.
                if (playWhenReady && !currentIsManualPlaying) {
                    onPlayStateChange()
                }
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // The view is bound to the player created for the current key when the view is
                    // first made.
                    player = exoPlayer
                    useController = true  // 显示播放控制器
                    controllerShowTimeoutMs = 2000  // 2秒后自动隐藏控制器
                    // The buffering spinner appears only while playback is requested, not while
                    // the player sits paused and loading.
                    setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                // 播放器就绪后才显示控制器
                view.useController = isPlayerReady
            }
        )
    }
}

/**
 * Counts below 1000, including negatives, are printed as they are. Larger counts are divided by
 * 1000: 3000 gives "3k", 1500 gives "1.5k" and 2345 gives 2.345, which becomes "2.3k".
 * String.format uses the default locale, so the decimal mark follows it.
 */
fun formatCount(count: Int): String {
    return when {
        count >= 1000 -> {
            val k = count / 1000.0
            // Whole only when count is an exact multiple of 1000, because those quotients are
            // exact doubles.
            if (k % 1.0 == 0.0) {
                "${k.toInt()}k"
            } else {
                String.format("%.1fk", k)
            }
        }
        else -> count.toString()
    }
}

// ========== Route 入口 ==========

@Composable
fun MaterialDetailNewRoute(
    viewModel: MaterialDetailNewViewModel = koinViewModel()
) {
    // A one-shot guard: the effect loads, sets the flag, and its relaunch on true does nothing.
    // Because the flag is held by remember, a composition created again from scratch loads again.
    var isInitialized by remember { mutableStateOf(false) }

    LaunchedEffect(isInitialized) {
        if (!isInitialized) {
            viewModel.getMaterialDetail()
            isInitialized = true
        }
    }
    
    // Each flow becomes Compose state, so any new emission recomposes the Screen with fresh
    // values.
    val materialDetail by viewModel.materialDetail.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isDeleteConfirmDialogShow by viewModel.isDeleteConfirmDialogShow.collectAsState()

    // onDelete only opens the confirm dialog; the actual delete runs through deleteMaterial when
    // the dialog is confirmed.
    MaterialDetailNewScreen(
        navigateBack = viewModel::navigateBack,
        materialDetail = materialDetail,
        isLoading = isLoading,
        navigateToEdit = viewModel::navigateToEdit,
        onDelete = viewModel::showDeleteConfirmDialog,
        isDeleteConfirmDialogShow = isDeleteConfirmDialogShow,
        deleteMaterial = viewModel::confirmDeleteMaterial,
        hideDeleteConfirmDialog = viewModel::hideDeleteConfirmDialog
    )
}

// ========== Screen ==========

/**
 * 素材详情页面
 * 
 * @param navigateBack 返回上一页
 * @param materialDetail 素材详情数据（从Route传入）
 * @param isLoading 是否加载中（从Route传入）
 * @param navigateToEdit 跳转到编辑页
 * @param onDelete 删除素材
 */
@Composable
fun MaterialDetailNewScreen(
    navigateBack: () -> Unit = {},
    materialDetail: MaterialDetailResponse? = null,
    isLoading: Boolean = false,
    navigateToEdit: () -> Unit = {},
    onDelete: () -> Unit = {},
    isDeleteConfirmDialogShow: Boolean = false,
    deleteMaterial: () -> Unit = {},
    hideDeleteConfirmDialog: () -> Unit = {},
) {
    // The bottom bar sits outside the content branches, so delete and edit stay visible while
    // loading and when no detail is present.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "素材详情",
                showBack = false,
                onBackClick = navigateBack
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The delete button keeps a fixed 100dp width and the edit button takes the
                    // rest through weight.
                    Button(
                        onClick = onDelete,
                        modifier = Modifier
                            .width(100.dp)
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFEFF6FF)
                        ),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                    ) {
                        Text(
                            text = "删除",
                            color = Color(0xFFFF0000),
                            fontSize = 16.sp
                        )
                    }
                    Button(
                        onClick = navigateToEdit,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Primary
                        ),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                    ) {
                        Text(
                            text = "编辑",
                            color = Color.White,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        },
        content = { innerPadding ->
            when {
                // Loading is checked first, so the spinner replaces the details whenever isLoading
                // is true, even if an earlier detail is still held.
                isLoading -> {
                    // 加载中状态
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            color = Primary
                        )
                    }
                }

                // When loading is over and the detail is still null, no branch matches and the
                // content area stays blank.
                materialDetail != null -> {
                    // 加载成功，显示详情
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .background(Color(0xFFF4F4F4))
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 媒体轮播区域
                        MediaCarouselSection(materialDetail.mediaList ?: emptyList())
                        
                        // 基本信息区域
                        MaterialInfoSection(materialDetail)
                        Spacer(modifier = Modifier.height(12.dp))
                        
                        // 上传人信息区域
                        UploaderInfoSection(materialDetail)
                        Spacer(modifier = Modifier.height(12.dp))
                        
                        // 审核信息区域
                        ReviewInfoSection(materialDetail)
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    )

    // 删除确认弹窗
    if (isDeleteConfirmDialogShow) {
        // Drawn after the Scaffold so it sits on top of it; the name falls back to an empty string
        // when no detail is loaded.
        DeleteConfirmDialog(
            deleteType = "material",
            deleteName = materialDetail?.name ?: "",
            onConfirm = deleteMaterial,
            onCancel = hideDeleteConfirmDialog
        )
    }
}

// ========== 媒体轮播区域 ==========

/**
 * 媒体轮播区域
 * 支持图片和视频的循环轮播展示
 */
@Composable
private fun MediaCarouselSection(mediaList: List<MaterialDetailMediaItem>) {
    // The empty case returns early with a same-size placeholder. This keeps the modulo and
    // division by mediaList.size below from ever running with zero.
    if (mediaList.isEmpty()) {
        // 无媒体数据时显示占位
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "暂无媒体",
                fontSize = 14.sp,
                color = TextColor666
            )
        }
        return
    }
    
    // 循环轮播支持：使用一个足够大的倍数作为起始页（确保能向左/向右滑动多次）
    val virtualPageCount = ((Int.MAX_VALUE / 2) / mediaList.size) * mediaList.size
    
    // The start page is the largest multiple of the list size not above Int.MAX_VALUE / 2, so it
    // maps to real index 0. With 3 items, 1073741823 / 3 * 3 = 1073741823, and 1073741823 % 3 = 0.
    // The Int.MAX_VALUE page count leaves about a billion swipes in each direction.
    val pagerState = rememberPagerState(
        initialPage = virtualPageCount, // 从中间开始
        pageCount = { Int.MAX_VALUE }
    )
    
    // 当前实际索引（循环）
    val actualPage = pagerState.currentPage % mediaList.size
    
    // 视频播放状态：null 表示都没播放
    var playingVideoIndex by remember { mutableStateOf<Int?>(null) }
    // playingVideoIndex is the real index of the video that owns playback, and isManualPlaying
    // says whether it is playing. The page-change effect, the auto-advance loop and every video's
    // callback all read and write these two.
    var isManualPlaying by remember { mutableStateOf(false) }
    // 自动翻页进行中时禁止手动滑动
    var isAutoScrolling by remember { mutableStateOf(false) }
    // 当前停留的虚拟页
    var currentVirtualPage by remember { mutableStateOf(virtualPageCount) }
    
    // 跟踪页面变化
    LaunchedEffect(pagerState) {
        // Copies the pager's current page into state so that the effect below can be keyed on it.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            currentVirtualPage = page
        }
    }
    
    // 页面切换后停止其他页的视频播放
    LaunchedEffect(currentVirtualPage, mediaList.size) {
        // Landing on another real page, by swipe or auto-advance, clears the owner so the video
        // left behind pauses and auto-advance can resume.
        val realPage = currentVirtualPage % mediaList.size
        if (playingVideoIndex != null && playingVideoIndex != realPage) {
            playingVideoIndex = null
            isManualPlaying = false
        }
    }
    
    // 自动播放逻辑：仅在非手动播放时生效
    LaunchedEffect(isManualPlaying, playingVideoIndex, mediaList.size) {
        // Relaunches, and so cancels the running loop, whenever manual play or the owner changes.
        // Manual play stops the carousel because the loop never starts again while it is true, and
        // a single item never auto-advances.
        if (!isManualPlaying && mediaList.size > 1) {
            while (true) {
                kotlinx.coroutines.delay(3000L)
                
                // 停止当前播放的视频
                playingVideoIndex = null
                // If a paused video still held the index, clearing it changes a key. The effect
                // then restarts, possibly mid-animation.
                isManualPlaying = false
                
                // 切换到下一页
                isAutoScrolling = true
                // The finally resets the flag even when the coroutine is cancelled during the
                // animation, for example on a key change or when leaving composition. Without it,
                // user swipes would stay disabled.
                try {
                    // Always moves one virtual page forward, and modulo makes it wrap: with 3
                    // items, real index 2 is followed by real index 0.
                    pagerState.animateScrollToPage(
                        page = pagerState.currentPage + 1,
                        animationSpec = tween(durationMillis = 500)
                    )
                } finally {
                    isAutoScrolling = false
                }
            }
        }
    }
    
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
    ) {
        // Swiping is off for a single item and while an auto scroll animates.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = mediaList.size > 1 && !isAutoScrolling
        ) { pageIndex ->
            val realPage = pageIndex % mediaList.size
            // Many virtual pages share one real index, so state below is keyed by the real index
            // and not by the virtual page.
            val item = mediaList[realPage]
            // Type 2 is shown with the video player; every other type is shown as an image.
            val isVideo = item.type == 2
            // ossUrl is preferred, then showUrl; an empty result leaves a video page's player
            // idle.
            val ossUrl = item.ossUrl ?: item.showUrl ?: ""
            
            // A video is told to play only when it owns playback and is the pager's current page,
            // so a neighbour composed during a swipe stays paused.
            if (isVideo) {
                // 视频播放器
                VideoPlayerItem(
                    ossUrl = ossUrl,
                    isManualPlaying = playingVideoIndex == realPage && actualPage == realPage,
                    onPlayStateChange = {
                        // 切换播放/暂停状态
                        if (playingVideoIndex == realPage) {
                            // 已经在播放，切换暂停
                            isManualPlaying = !isManualPlaying
                        } else {
                            // 切换到新视频，开始播放
                            playingVideoIndex = realPage
                            // A first press on a new video takes ownership and plays it. Later
                            // callbacks from the same video flip the flag: when a playing video at
                            // real index 1 ends, isManualPlaying becomes false and auto-advance
                            // restarts.
                            isManualPlaying = true
                        }
                    },
                    initialIndex = pageIndex
                )
            } else {
                // 图片展示
                AsyncImage(
                    model = ossUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = painterResource(R.mipmap.img_square_loading_big),
                    error = painterResource(R.mipmap.img_square_error_big),
                    contentScale = ContentScale.Crop
                )
            }
        }
        
        // 页面指示器（显示在底部）
        if (mediaList.size > 1) {
            // One dot per real item, shown only when there is more than one; the selected dot is
            // 8dp, the others 6dp at half opacity.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                for (i in 0 until mediaList.size) {
                    // actualPage follows pagerState.currentPage, so the highlighted dot changes
                    // during a swipe as the current page changes, not only after the swipe
                    // settles.
                    val isSelected = actualPage == i
                    Box(
                        modifier = Modifier
                            .size(if (isSelected) 8.dp else 6.dp)
                            .clip(CircleShape)
                            .background(
                                if (isSelected) Color.White else Color.White.copy(alpha = 0.5f)
                            )
                    )
                }
            }
        }
    }
}

// ========== 基本信息区域 ==========

@Composable
private fun MaterialInfoSection(detail: MaterialDetailResponse) {
    // A white card with three parts: the title with a listing badge, an optional tag row, and the
    // download, like and collect counts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
    ) {
        // 标题行：素材名称 + 状态标签（同一行）
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 素材名称（加粗）
            Text(
                text = detail.name ?: "",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF2E3746),
                modifier = Modifier.weight(1f)
            )

            // 状态标签
            val statusText = when (detail.listingStatus) {
                // Only 1 reads as listed, in green; 0 and any other value read as not listed, in
                // grey.
                0 -> "未上架"
                1 -> "已上架"
                else -> "未上架"
            }
            val statusColor = when (detail.listingStatus) {
                0 -> TextColor666
                1 -> Color(0xFF22C55E)
                else -> TextColor666
            }
            Box(
                modifier = Modifier
                    .height(24.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(statusColor.copy(alpha = 0.1f))
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = statusText,
                    fontSize = 12.sp,
                    color = statusColor,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

            // 标签
            val tags = detail.materialTag ?: emptyList()
            // The spacer after the tag row sits inside this check, so a material without tags has
            // no extra gap before the counts.
            if (tags.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    tags.forEach { tag ->
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFFEFF6FF))
                                .padding(horizontal = 6.dp)
                        ) {
                            Text(
                                text = tag.name,
                                fontSize = 12.sp,
                                color = Primary
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

        // 数据统计行
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 下载量
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_download_count),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified
                )
                // formatCount turns large counts into thousands, as the like and collect counts
                // below also do.
                Text(
                    text = "${formatCount(detail.downloadCount)}",
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280)
                )
            }

            // 点赞
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_like_count),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.Unspecified
                )
                Text(
                    text = "${formatCount(detail.likesCount)}",
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280)
                )
            }

            // 收藏
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_collect_count),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.Unspecified
                )
                Text(
                    text = "${formatCount(detail.collectCount)}",
                    fontSize = 14.sp,
                    color = Color(0xFF6B7280)
                )
            }
        }
    }
}

// ========== 上传人信息区域 ==========

@Composable
private fun UploaderInfoSection(detail: MaterialDetailResponse) {
    // The avatar is a 48dp circle that falls back to the launcher image; the name, badges and
    // description sit beside it and take the remaining width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
    ) {
        Text(
            text = "上传人",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = TextColor333
        )
        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            //用户头像：48dp × 48dp
            AsyncImage(
                model = detail.uploaderAvatar ?: "",
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                placeholder = painterResource(R.mipmap.ic_launcher_foreground),
                error = painterResource(R.mipmap.ic_launcher_foreground),
                contentScale = ContentScale.Crop
            )

            //用户名称 + 平台认证（水平排列）+ 简介
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = detail.uploaderName ?: "",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF002255)
                    )

                    //平台认证标签（如果用户有认证）
                    if (detail.platformCertification) {
                        // The badge is drawn only when platformCertification is true.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(size = 4.dp))
                                .background(color = Primary)
                                .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = "平台认证",
                                fontSize = 8.sp,
                                color = Color.White,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                    // Checked on its own, so platform and scenic badges can both show next to the
                    // name.
                    if (detail.scenicCertification) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(size = 4.dp))
                                .background(color = Primary)
                            .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = "景区认证",
                                fontSize = 8.sp,
                                color = Color.White,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))
                // A null description is shown as an empty string.
                Text(
                    text = detail.uploaderDescription ?: "",
                    fontSize = 14.sp,
                    color = Color(0xFF7B8EAA),
                    lineHeight = 18.sp
                )
            }
        }
    }
}

// ========== 审核信息区域 ==========

@Composable
private fun ReviewInfoSection(detail: MaterialDetailResponse) {
    // Reviewer, time, status and notes are separated by 1dp grey spacers used as dividers; missing
    // text values are shown as "--".
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
    ) {
        Text(
            text = "审核信息",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black
        )

        Spacer(modifier = Modifier.height(12.dp))

        // 审核人
        InfoRow(
            label = "审核人",
            value = detail.reviewer ?: "--"
        )

        // 分隔线
        Spacer(modifier = Modifier.height(1.dp).fillMaxWidth().background(Color(0xFFEEEEEE)))

        // 审核时间
        InfoRow(
            label = "审核时间",
            value = detail.reviewTime ?: "--"
        )

        // 分隔线
        Spacer(modifier = Modifier.height(1.dp).fillMaxWidth().background(Color(0xFFEEEEEE)))

        // 审核状态（带标签）
        val statusConfig = when (detail.status) {
            // 0 is pending in orange, 1 passed in green, 2 rejected in red, and any other value is
            // shown as unknown in grey.
            0 -> Pair("待审核", Color(0xFFFF7B00))
            1 -> Pair("已通过", Color(0xFF22C55E))
            2 -> Pair("未通过", Color(0xFFEF4444))
            else -> Pair("未知", TextColor666)
        }
        // The same 44dp layout as InfoRow, but the value is a tinted chip: the status colour at
        // 10% alpha behind text in the full colour.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "审核状态", fontSize = 14.sp, color = Color(0xFF2E3746))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(statusConfig.second.copy(alpha = 0.1f))
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = statusConfig.first,
                    fontSize = 12.sp,
                    color = statusConfig.second,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // 分隔线
        Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFEEEEEE)))

        // 审核备注
        InfoRow(
            label = "审核备注",
            value = detail.reviewNotes ?: "--",
            valueColor = TextColor563,
            valueSize = 12.sp,
            valueWeight = FontWeight.Normal
        )
    }
}
