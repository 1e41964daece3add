/*
 * Shows the detail page for one sample. SampleDetailRoute collects the view model's detail and
 * loading flows and passes them into SampleDetailScreen. That screen shows a spinner, nothing, or
 * a scrolling stack of section cards built from one SampleDetailResponse. The media carousel at
 * the top loops over the media list through a very large pager page count. For video responses
 * each page owns an ExoPlayer in VideoPlayerItem. When the visible video ends, the carousel's
 * shared state (playingVideoIndex, hasPlayEnded, isAutoScrolling, lastPageIndex) drives an
 * automatic move to the next page.
 */
package com.dalnovik.follow.ui.sample.view

import android.view.View
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.painterResource
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.SampleDetailResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SampleDetailRoute(model: SampleDetailViewModel = koinViewModel()) {
    // The flag is kept with remember, so it survives recomposition but starts again at false when
    // the route leaves composition and comes back.
    val hasLoaded = remember { mutableStateOf(false) }
    // Keyed on the flag's value, so the loader runs on first composition and again each time the
    // flag changes; whatever sampleDetailLoader does with the flag decides whether loading
    // repeats.
    LaunchedEffect(hasLoaded.value) { sampleDetailLoader(model, hasLoaded) }

    // Each new value from these flows recomposes the route and passes fresh arguments to the
    // screen.
    val sampleDetail by model.sampleDetail.collectAsState()
    val isLoading by model.isLoading.collectAsState()

    // Back navigation goes straight to the view model; the screen itself holds no navigation
    // logic.
    SampleDetailScreen(
        onBackClick = model::navigateBack,
        response = sampleDetail,
        isLoading = isLoading,
    )
}

/**
 * 样片：详情
 */
@Composable
fun SampleDetailScreen(
    onBackClick: () -> Unit = {},
    response: SampleDetailResponse? = null,
    isLoading: Boolean = false,
) {
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "样片详情",
                onBackClick = onBackClick,
            )
        }
    ) { padding ->
        when {
            // Loading is checked first, so a response that is already present is hidden behind the
            // spinner while a reload runs.
            isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Primary)
                }
            }
            // If the screen is not loading and the response is null, no branch matches and the
            // Scaffold body stays empty under the title bar.
            response != null -> {
                val response = response!!
                // The page background shows through the fixed spacers between the white section
                // cards, so the spacers act as the separators between sections.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .background(Color(0xFFF4F4F4))
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 素材展示
                    MediaCarouselSection(response = response)

                    // 样片信息
                    SampleInfoSection(response)

                    // The gaps after each card are 12.dp; the last one is 16.dp and leaves room
                    // below the review card.
                    Spacer(Modifier.height(12.dp))

                    // 上传人信息
                    UploaderInfoSection(response)

                    Spacer(Modifier.height(12.dp))

                    // 打卡地点
                    ScenicSpotSection(response)

                    Spacer(Modifier.height(12.dp))

                    // 样片绑定套餐
                    ProjectPackageSection(response)

                    Spacer(Modifier.height(12.dp))

                    // 审核信息
                    ReviewInfoSection(response)

                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * 媒体轮播，可左右滑动，视频播放结束后切换到下一页
 */
@Composable
private fun MediaCarouselSection(response: SampleDetailResponse) {
    // A null media list is treated like an empty one. The early return below matters because count
    // is used as a modulo divisor, and a count of 0 would make every % count throw.
    val mediaList = response.mediaList ?: emptyList()
    if (mediaList.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "暂无媒体", color = TextColor666, fontSize = 14.sp)
        }
        return
    }

    // count stays above zero from here on, since the empty case has already returned.
    val count = mediaList.size
    /** 用于分页器的总页数：通过重复列表实现“无限”效果 */
    val loopTotalPages = Int.MAX_VALUE
    /** 从中间位置开始，并按列表长度对齐 */
    val baseStart = (loopTotalPages / 2) / count * count

    // The page count is constant, so the user can swipe about a billion pages either way from
    // baseStart before reaching an end.
    val pagerState = rememberPagerState(initialPage = baseStart) { loopTotalPages }

    // 计算真实的页码（基于 mediaList 的索引）
    val realPageIndex = pagerState.currentPage % count

    // 应当播放的视频索引
    var playingVideoIndex by remember { mutableStateOf<Int?>(null) }
    // 当前视频是否已播放结束
    var hasPlayEnded by remember { mutableStateOf(false) }
    // 是否正在自动翻页（期间禁止手动滑动）
    var isAutoScrolling by remember { mutableStateOf(false) }
    // Holds a pager page number, not a media index; it starts at baseStart and is reduced with %
    // count wherever a list index is needed.
    var lastPageIndex by remember { mutableStateOf(baseStart) }

    // 记录停稳后的页码
    LaunchedEffect(pagerState) {
        // Records a settled page only for user swipes. During an automatic scroll the update is
        // skipped, and the auto-advance effect sets lastPageIndex itself once the animation
        // finishes.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            if (!isAutoScrolling) {
                lastPageIndex = page
            }
        }
    }

    // 列表变化时清除已失效的播放状态
    LaunchedEffect(mediaList, count) {
        // Runs when the list or its size changes. It drops a playing index that no longer points
        // at a non-null item, so no page keeps a stale autoplay target.
        val index = playingVideoIndex
        if (index != null && (index >= count || mediaList.getOrNull(index) == null)) {
            playingVideoIndex = null
            hasPlayEnded = false
        }
    }

    // 翻页后将当前页设为待播放项
    LaunchedEffect(lastPageIndex, count, mediaList) {
        // While any scroll is under way the effect does nothing; it runs again when lastPageIndex
        // next changes after the scroll ends.
        if (isAutoScrolling || pagerState.isScrollInProgress) return@LaunchedEffect
        // The media index for the page; for example, page 1073741822 with count 4 gives index 2.
        val index = lastPageIndex % count
        playingVideoIndex = if (index in mediaList.indices) index else null
        // Resetting the ended flag stops a finished video on the old page from triggering an
        // advance away from the new page.
        hasPlayEnded = false
    }

    // 当前视频播放结束后切换到下一页
    LaunchedEffect(hasPlayEnded, playingVideoIndex, count) {
        // Advances only when there is more than one item, the playing video has ended, and that
        // video is the visible page. With a single item, a finished video stays on its page,
        // paused at the start.
        if (count <= 1 || !hasPlayEnded || playingVideoIndex != realPageIndex) return@LaunchedEffect
        // Setting this flag turns off user swiping and stops the settled-page collector from
        // recording pages in the middle of the animation.
        isAutoScrolling = true
        try {
            // Moves one pager page forward, and the modulo wraps the media index. With count 3 and
            // index 2 visible, the next page maps to index 0.
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        } finally {
            // The flag is cleared in finally, so swiping is turned back on even if the animation
            // is cancelled, for example when the effect's keys change or the carousel leaves
            // composition.
            isAutoScrolling = false
        }
        // Reached only when the animation completes, because cancellation throws past this line.
        // Updating lastPageIndex here restarts the page effect above, which makes the new page the
        // playing item.
        lastPageIndex = pagerState.currentPage
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
        contentAlignment = Alignment.TopStart
    ) {
        // Swiping is turned on only when there is more than one item and no automatic scroll is
        // running.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = count > 1 && !isAutoScrolling,
        ) { page ->
            val index = page % count
            // Pages map to the list with modulo, so distinct pages that are count apart show the
            // same item.
            val item = mediaList[index]
            // Prefers ossUrl, then showUrl. An empty string reaches VideoPlayerItem as a player
            // with no media item loaded.
            val urlRaw = item.ossUrl ?: item.showUrl ?: ""
            val url = urlRaw
            // The response-wide type chooses the renderer for every page: 2 means video players
            // and anything else means images, whatever each item's own URL points to.
            if (response.type == 2) {
                // A video plays only when it is both the chosen item and the visible page, so
                // neighbouring pages that the pager composes stay paused. The ended callback
                // counts only if this index is still the playing one, which filters out late
                // events from pages that have moved on. The page number, not the index, is passed
                // as the key, so each composed page gets its own player.
                VideoPlayerItem(
                    url = url,
                    autoPlay = (playingVideoIndex == index && realPageIndex == index),
                    onPlayEnded = {
                        if (playingVideoIndex == index) {
                            hasPlayEnded = true
                        }
                    },
                    key = page
                )
            } else {
                // Non-video responses show each item as a cropped image, with loading and error
                // drawables from the app's resources.
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    placeholder = painterResource(R.mipmap.img_square_loading_big),
                    error = painterResource(R.mipmap.img_square_error_big)
                )
            }
        }

        // Page dots appear only when there is something to swipe through. The dot for
        // realPageIndex is drawn larger and fully opaque, and the others are half transparent.
        if (count > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(count) { i ->
                    val selected = realPageIndex == i
                    Box(
                        modifier = Modifier
                            .size(if (selected) 8.dp else 6.dp)
                            .clip(CircleShape)
                            .background(if (selected) Color.White else Color.White.copy(alpha = 0.5f))
                    )
                }
            }
        }
    }
}

/**
 * 样片绑定套餐
 */
@Composable
private fun ProjectPackageSection(response: SampleDetailResponse) {
    // A white card with a title, then a cover image next to the package name and its price lines.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "样片绑定套餐", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The grey box keeps the cover slot at a fixed 100.dp height and 1.79 width ratio, so
            // the layout does not change when the cover is null or empty and no image is drawn.
            Box(
                modifier = Modifier
                    .height(100.dp)
                    .aspectRatio(1.79f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF5F5F5)),
                contentAlignment = Alignment.TopStart
            ) {
                val cover = response.projectCover
                if (!cover.isNullOrEmpty()) {
                    AsyncImage(
                        model = cover,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        placeholder = painterResource(R.mipmap.img_square_loading_big),
                        error = painterResource(R.mipmap.img_square_error_big)
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null package name shows as empty text rather than being hidden.
                val title = response.projectName.orEmpty()
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                
                Spacer(Modifier.height(12.dp))

                Column(
                    verticalArrangement = Arrangement.spacedBy(7.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    response.projectPrice?.let {
                        Text(
                            text = buildAnnotatedString {
                                append("价格: ")
                                withStyle(style = SpanStyle(color = Primary)) {
                                    append(it.toDouble().toString() + "元")
                                }
                            },
                            color = TextColor563,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The deposit line also appears only when present, but it is printed with
                    // toString and no conversion, so its format can differ from the price line.
                    response.projectPriceDeposit?.let {
                        Text(
                            text = buildAnnotatedString {
                                append("定金: ")
                                withStyle(style = SpanStyle(color = Primary)) {
                                    append(it.toString() + "元")
                                }
                            },
                            color = TextColor563,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * 审核信息
 */
@Composable
private fun ReviewInfoSection(response: SampleDetailResponse) {
    // A white card of label and value rows separated by 1.dp grey dividers; a missing reviewer,
    // time or note is shown as "--".
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "审核信息", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(12.dp))

        InfoRow(label = "审核人", value = (response.reviewer ?: "--"))
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(Color(0xFFEEEEEE)))
        InfoRow(label = "审核时间", value = (response.reviewTime ?: "--"))
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(Color(0xFFEEEEEE)))
        
        // 审核状态
        val (statusText, color) = when (response.status) {
            0 -> "待审核" to Color(0xFFFF7B00)
            1 -> "已通过" to Color(0xFF22C55E)
            2 -> "未通过" to Color(0xFFEF4444)
            else -> "未知" to TextColor666
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "审核状态", color = Color(0xFF2E3746), fontSize = 14.sp)
            // The badge background is the status colour at 10% opacity, which pairs a tinted chip
            // with full-strength text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(color.copy(alpha = 0.1f))
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = statusText, color = color, fontSize = 12.sp, fontWeight = FontWeight.Normal)
            }
        }

        Spacer(Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFEEEEEE)))
        // The note row uses the same InfoRow but overrides the value style with a smaller,
        // normal-weight, grey-toned font.
        InfoRow(label = "审核备注", value = (response.reviewNotes ?: "--"), color = TextColor563, fontSize = 12.sp, fontWeight = FontWeight.Normal)

    }
}

/**
 * 样片信息
 */
@Composable
private fun SampleInfoSection(response: SampleDetailResponse) {
    // Only the sample name and its listing badge are shown here; a null name becomes empty text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name takes the weight(1f) share, so a long name wraps and pushes the badge to the
        // right edge rather than off screen.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = (response.name ?: ""),
                modifier = Modifier.weight(1f),
                color = Color(0xFF2E3746),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // Only listingStatus 1 counts as listed. Every other value, null included, shows the
            // unlisted label in grey.
            val status = if (response.listingStatus == 1) "已上架" else "未上架"
            val color = if (response.listingStatus == 1) Color(0xFF22C55E) else TextColor666
            Box(
                modifier = Modifier
                    .height(24.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color.copy(alpha = 0.1f))
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = status, color = color, fontSize = 12.sp, fontWeight = FontWeight.Normal)
            }
        }
    }
}

/**
 * 打卡地点
 */
@Composable
private fun ScenicSpotSection(response: SampleDetailResponse) {
    // Same layout as the package card: a fixed-size cover slot next to the spot name and its
    // counts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "打卡地点", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .height(100.dp)
                    .aspectRatio(1.79f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF5F5F5)),
                contentAlignment = Alignment.TopStart
            ) {
                val cover = response.scenicCoverImg
                if (!cover.isNullOrEmpty()) {
                    AsyncImage(
                        model = cover,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        placeholder = painterResource(R.mipmap.img_square_loading_big),
                        error = painterResource(R.mipmap.img_square_error_big)
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = response.scenicName.orEmpty(),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.height(12.dp))

                // The counts block is hidden only when both counts are zero or below. If either is
                // positive, both lines are shown, so a zero count can still appear next to a
                // positive one.
                if (response.scenicPlanesNum>0 || response.scenicPhotographerNum>0) {

                    Column(
                        verticalArrangement = Arrangement.spacedBy(7.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        val planes = response.scenicPlanesNum
                        Text(
                            text = buildAnnotatedString {
                                append("无人机: ")
                                withStyle(style = SpanStyle(color = Primary)) {
                                    append(planes.toString() + "架")
                                }
                            },
                            color = TextColor563,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        val photos = response.scenicPhotographerNum
                        Text(
                            text = buildAnnotatedString {
                                append("摄影师: ")
                                withStyle(style = SpanStyle(color = Primary)) {
                                    append(photos.toString() + "人")
                                }
                            },
                            color = TextColor563,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * 上传人信息
 */
@Composable
private fun UploaderInfoSection(response: SampleDetailResponse) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "上传人", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // An empty model is passed when there is no avatar URL, leaving Coil to show the
            // placeholder or error drawable defined below.
            val avatar = response.uploaderAvatar ?: ""
            AsyncImage(
                model = avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.mipmap.ic_launcher_foreground),
                error = painterResource(R.mipmap.ic_launcher_foreground)
            )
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
                    // The name is followed by up to two certification badges, one for each boolean
                    // flag, and each is shown on its own.
                    Text(
                        text = response.uploaderName.orEmpty(),
                        color = Color(0xFF002255),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    
                    // 平台认证标签
                    if (response.platformCertification) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Primary)
                                .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Text(text = "平台认证", color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Normal)
                        }
                    }
                    
                    // 景区认证标签
                    if (response.scenicCertification) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Primary)
                                .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Text(text = "景区认证", color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Normal)
                        }
                    }
                }

                Spacer(Modifier.height(4.dp))

                // A missing description is shown as empty text, which still takes up a line's
                // spacing below the 4.dp gap.
                val desc = response.uploaderDescription ?: ""
                Text(
                    text = desc,
                    color = Color(0xFF7B8EAA),
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}


/**
 * One fixed-height 44.dp row with the label on the left and the value on the right; the value is
 * cut to one line with an ellipsis, and only its style can be overridden.
 */
@Composable
private fun InfoRow(
    label: String,
    value: String,
    color: Color = Color.Black,
    fontSize: androidx.compose.ui.unit.TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Medium
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = Color(0xFF2E3746), fontSize = 14.sp)
        Text(
            text = value,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Wraps one ExoPlayer in a PlayerView for a single carousel page. The player is rebuilt when key
 * or url changes, playback follows autoPlay, reaching the end rewinds the player and reports it
 * through onPlayEnded, and the player is released when it is replaced or leaves composition.
 */
@OptIn(UnstableApi::class)
@Composable
private fun VideoPlayerItem(
    url: String,
    autoPlay: Boolean,
    onPlayEnded: () -> Unit,
    key: Any? = null
) {
    val context = LocalContext.current
    // 控制栏显示 3 秒后自动隐藏
    var isControllerVisible by remember { mutableStateOf(false) }
    // Each time the controls become visible this effect restarts and hides them after 3000 ms. If
    // visibility changes before then, the pending delay is cancelled.
    LaunchedEffect(isControllerVisible) {
        if (isControllerVisible) {
            delay(3000)
            isControllerVisible = false
        }
    }

    // A new player is built per key and URL pair. The DisposableEffect below is keyed on this
    // instance, so the old player is released when it is replaced.
    val player = remember(key, url) {
        ExoPlayer.Builder(context).build().apply {
            // With an empty URL no media item is set and prepare is never called, so the player
            // has nothing to play.
            if (url.isNotEmpty()) {
                setMediaItem(MediaItem.fromUri(url))
                prepare()
            }
            // The player starts paused; the autoPlay effect below and the disposable effect decide
            // when it starts.
            playWhenReady = false
        }
    }

    // 根据 autoPlay 状态控制播放/暂停
    LaunchedEffect(autoPlay, url) {
        // Pausing in the else branch is what stops a video when its page stops being the visible,
        // chosen item.
        if (autoPlay && url.isNotEmpty()) {
            player.playWhenReady = true
            player.play()
        } else {
            player.playWhenReady = false
            player.pause()
        }
    }

    // 监听播放结束，离开时释放播放器
    DisposableEffect(player) {
        // On reaching the end, the player rewinds and clears playWhenReady so it does not loop.
        // onPlayEnded then lets the carousel decide whether to advance.
        val playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) {
                    player.seekTo(0) // 回到开头
                    player.playWhenReady = false
                    onPlayEnded()
                }
            }
        }
        player.addListener(playerListener)
        // Applies the current autoPlay value each time a new player is attached, so a rebuilt
        // player matches the page's current play state.
        player.playWhenReady = autoPlay
        // Runs when the player key changes or the page leaves composition. Removing the listener
        // before release means no end-of-playback callback comes from a released player.
        onDispose {
            player.removeListener(playerListener)
            player.release()
        }
    }

    // The box fills the pager page, which is 16:9 through the carousel container.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs once per view. The update block runs on each recomposition, attaches the
        // current player when it has changed, and re-registers the visibility listener each time.
        AndroidView(
            factory = { viewContext ->
                PlayerView(viewContext).apply {
                    // The player is attached once here when the view is created; later swaps of
                    // the player instance are handled in the update block.
                    this.player = player
                    // The built-in controls are turned on, and the update block links their
                    // visibility to the 3-second auto-hide state above.
                    useController = true
                    artworkDisplayMode = PlayerView.ARTWORK_DISPLAY_MODE_OFF
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                if (view.player !== player) view.player = player
                view.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
                    isControllerVisible = visibility == View.VISIBLE
                })
                if (!isControllerVisible) view.hideController()
            }
        )
    }
}
