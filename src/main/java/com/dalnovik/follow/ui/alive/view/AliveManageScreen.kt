/*
 * Renders a list of live broadcast entries with pull-to-refresh, scroll-triggered paging,
 * per-entry actions and an add button. AliveManageRoute gets its view model from Koin, starts the
 * first load once, and collects four of the model's flows as Compose state. It passes these values
 * and the model's method references into the stateless AliveManageScreen. The screen draws each
 * entry with AliveItem and binds each per-entity callback to that entry. AddAliveModal is composed
 * beside the screen, and its visibility follows the model's modal flag.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.koin.compose.viewmodel.koinViewModel

/**
 * 直播列表项组件
 * @param alive 直播信息
 * @param copyAliveAddress 复制推流地址
 * @param finishAlive 结束直播
 * @param controlAlive 暂停/开始直播
 * @param goToAliveDetail 前往直播详情
 */
@Composable
fun AliveItem(
    alive: AliveEntity,
    copyAliveAddress: () -> Unit,
    finishAlive: () -> Unit,
    controlAlive: () -> Unit,
    goToAliveDetail: () -> Unit,
) {
    // Card for one entry. Because clickable comes after padding, only the area inside the 16dp
    // padding opens the detail. Taps on the copy chip and on the two buttons are handled by those
    // elements rather than by this handler.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
            .clickable {
                goToAliveDetail()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fixed 120x68dp cover slot. Box stacks its children, so the status dot and label are
            // drawn centred on top of the image.
            Box(
                modifier = Modifier.size(120.dp, 68.dp),
                contentAlignment = Alignment.Center,

                ) {
                // Loads the cover from the entry's coverImg. The placeholder is shown while
                // loading, and the error image is shown if loading fails. Crop fills the rounded
                // 120x68 frame without letterboxing.
                AsyncImage(
                    model = alive.coverImg,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    placeholder = painterResource(R.mipmap.img_square_loading_big),
                    // 使用 .mipmap 目录中的资源
                    error = painterResource(R.mipmap.img_square_error_big),
                    // 使用 .mipmap 目录中的资源
                    contentScale = ContentScale.Crop,

                    )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The 6dp dot is red only when status equals 2. For every other status it is
                    // white, the same colour as the label beside it.
                    Box(
                        modifier = Modifier.size(6.dp).clip(CircleShape).background(if (alive.status == 2) Color(0xFFF91616) else Color.White)
                    )
                    Spacer(Modifier.width(2.dp))
                    Text(
                        text = alive.statusLabel,
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
            // Text column to the right of the cover. It takes the rest of the row width after a
            // 12dp gap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // An empty title shows the fallback text, so the row never renders blank.
                Text(
                    text = if(alive.title.isEmpty()) "暂无标题" else alive.title,
                    color = TextColor333,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Times are epoch seconds. "无" is shown only when both start and end are 0. If
                // just one of them is 0, that one is formatted as the epoch instant. Otherwise
                // both are converted to local date-times in the device's default zone before
                // formatting.
                Text(
                    text = "直播时间：" + if(alive.startTime == alive.endTime && alive.startTime == 0L) "无" else  (Instant.ofEpochSecond(alive.startTime).let { start ->
                        Instant.ofEpochSecond(alive.endTime).let { end ->
                            val s = LocalDateTime.ofInstant(start, ZoneId.systemDefault())
                            val e = LocalDateTime.ofInstant(end, ZoneId.systemDefault())
                            val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())
                            val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
                            val fullFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.getDefault())
                            // A start and end on the same local date print the date once, followed
                            // by the two times. For example, the preview's 1640000000/1640000000
                            // pair shows one date and the same HH:mm twice. Its
                            // 1640000000/1680000000 pair falls on different dates, so both full
                            // "yyyy-MM-dd HH:mm" stamps are printed.
                            if (s.toLocalDate() == e.toLocalDate()) {
                                s.format(dateFormatter) + " " + s.format(timeFormatter) + "—" + e.format(timeFormatter)
                            } else {
                                s.format(fullFormatter) + "—" + e.format(fullFormatter)
                            }
                        }
                    }),
                    color = TextColor333,
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Splits duration, taken as seconds, into h/m/s. For example, 3725 gives 1, 2
                    // and 5, which prints "01:02:05". Hours are not wrapped at 24, so 90000 prints
                    // "25:00:00". %02d pads to two digits but shows more when a value needs them.
                    val hours = alive.duration / 3600
                    val minutes = (alive.duration % 3600) / 60
                    val seconds = alive.duration % 60
                    Text(
                        text = "时长：" + String.format(Locale.getDefault(), "%02d:%02d:%02d",hours,minutes,seconds),
                        color = TextColor333,
                        fontSize = 12.sp,
                    )
                    // Copy chip. Here clickable comes before padding, so the whole coloured chip,
                    // padding included, forwards taps to copyAliveAddress.
                    Box(
                        modifier = Modifier
                            .background(Primary, RoundedCornerShape(4.dp))
                            .clickable {
                                copyAliveAddress()
                            }
                            .padding(horizontal = 4.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = "复制地址",
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }

            }
        }
        // Gap between the info row and the action buttons.
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Start/pause button. It is disabled when status is 4, and the disabled colours then
            // apply. When enabled, status 2 gives an orange container and every other status gives
            // blue. Both buttons use weight(1f), so they split the row width equally around the
            // 8dp spacer.
            ElevatedButton(
                onClick = controlAlive,
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp),
                enabled = alive.status != 4,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if(alive.status == 2)  Color(0xFFFF7B00) else Color(0xFF0066FF),
                    contentColor = if(alive.status != 4) Color.White else Color(0xFFB6BECA),
                    disabledContainerColor = Color(0xFFF4F4F4),
                    disabledContentColor = Color(0xFFB6BECA),
                ),
                content = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Icon and text set their own colours from status, so they do not rely on
                        // the button's content colour. Status 2 shows the pause icon and every
                        // other status shows the play icon.
                        Icon(
                            painter = painterResource(if(alive.status == 2) R.drawable.ic_alive_pause else  R.drawable.ic_alive_play),
                            contentDescription = "stop",
                            modifier = Modifier.size(20.dp),
                            tint = if(alive.status != 4) Color.White else Color(0xFFB6BECA)
                        )
                        // The label follows the same rule as the icon: "暂停" for status 2 and "开始"
                        // otherwise.
                        Text(
                            text = if(alive.status == 2) "暂停" else "开始",
                            color = if(alive.status != 4) Color.White else Color(0xFFB6BECA),
                            fontSize = 16.sp
                        )
                    }
                }
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Finish button. It has the same enabled rule as the control button, but its container
            // is always red when enabled.
            ElevatedButton(
                onClick = finishAlive,
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp),
                enabled = alive.status != 4,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFEF4444),
                    contentColor = if(alive.status != 4) Color.White else Color(0xFFB6BECA),
                    disabledContainerColor = Color(0xFFF4F4F4),
                    disabledContentColor = Color(0xFFB6BECA),
                ),
                content = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The stop icon never changes. Only its tint turns grey for status 4,
                        // matching the disabled text.
                        Icon(
                            painter = painterResource(R.drawable.ic_alive_stop),
                            contentDescription = "stop",
                            modifier = Modifier.size(20.dp),
                            tint = if(alive.status != 4) Color.White else Color(0xFFB6BECA)
                        )
                        Text(
                            text = "结束",
                            color = if(alive.status != 4) Color.White else Color(0xFFB6BECA),
                            fontSize = 16.sp
                        )
                    }
                }
            )
        }
    }
}

/**
 * Stateful entry point that connects AliveManageViewModel to the stateless screen and to the add
 * modal.
 */
@Composable
fun AliveManageRoute(
    model: AliveManageViewModel = koinViewModel()
) {
    // Unit as the key means this runs once when the route enters composition, not on every
    // recomposition. It passes true to getFirstList.
    LaunchedEffect(Unit) {
        model.getFirstList(true)
    }
    // Each collected value triggers recomposition when the model emits. This keeps the screen and
    // modal in sync without passing the model down.
    val isAddAliveModalShow by model.isAddAliveModalShow.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val aliveList by model.aliveList.collectAsState()
    // onRefresh takes a () -> Unit, so getFirstList is called here with no arguments and its
    // parameter's default applies. The per-entity handlers receive the tapped AliveEntity from the
    // screen.
    AliveManageScreen(
        onBack = model::navigateBack,
        onAddAlive = model::showAddAliveModal,
        list = aliveList,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onLoadMore = model::loadMore,
        onRefresh = model::getFirstList,
        onCopyAddress = model::copyAliveAddress,
        onFinishAlive = model::finishAlive,
        onControlAlive = model::controlAlive,
        onGoToDetail = model::goToAliveDetail
    )
    // The modal is composed on every pass, and only the visible flag decides whether it shows.
    // Dismissing it calls hideAddAliveModal and confirming it calls addAlive.
    AddAliveModal(
        visible = isAddAliveModalShow,
        onDismiss = model::hideAddAliveModal,
        onConfirm = model::addAlive
    )
}

/**
 * 直播管理页面
 */
@Composable
fun AliveManageScreen(
    onBack: () -> Unit = {},
    onAddAlive: () -> Unit = {},
    list: List<AliveEntity> = emptyList(),
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onLoadMore: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onCopyAddress: (AliveEntity) -> Unit = {},
    onFinishAlive: (AliveEntity) -> Unit = {},
    onControlAlive: (AliveEntity) -> Unit = {},
    onGoToDetail: (AliveEntity) -> Unit = {},
) {
    // Remembered pull gesture state. The spinner itself is driven by the isRefreshing value from
    // the caller, so refreshing ends only when that flag turns false.
    val state = rememberPullToRefreshState()
    // The list scroll state is remembered so that the paging effect below can observe the scroll
    // position.
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // The effect is keyed on list size and canLoadMore. When a page arrives or paging is switched
    // off, the previous run is cancelled and restarted. This keeps loadMoreOnScroll working with
    // the current list and flag instead of stale captured values.
    LaunchedEffect(listState, list.size, canLoadMore) {
        loadMoreOnScroll(
            listState = listState,
            dataList = list,
            canLoadMore = canLoadMore,
            onLoadMore = onLoadMore,
        )
    }
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "直播管理",
                onBack = onBack,
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the list area all the height that the bottom button bar leaves
                // free. The pull-to-refresh modifier wraps that whole area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .pullToRefresh(
                            isRefreshing = isRefreshing,
                            state = state,
                            onRefresh = { onRefresh() },
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Each item lambda captures its own entity. A tap therefore reports the entity
                    // that was rendered, not an index that could shift after a refresh.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = 0.dp,
                            end = 0.dp,
                            top = 12.dp,
                            bottom = 12.dp
                        ),
                        reverseLayout = false,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = {
                            items(
                                items = list
                            ) { it ->
                                AliveItem(
                                    it,
                                    copyAliveAddress = { onCopyAddress(it) },
                                    finishAlive = { onFinishAlive(it) },
                                    controlAlive = { onControlAlive(it) },
                                    goToAliveDetail = { onGoToDetail(it) }
                                )
                            }
                        }
                    )
                    // The indicator is declared after the list, so it is drawn over the list
                    // content, pinned to the top centre.
                    PullToRefreshDefaults.Indicator(
                        state = state,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        color = Primary,
                    )
                }
                // The add bar sits outside the refreshable box. It stays fixed at the bottom while
                // the list scrolls or refreshes.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        text = "添加",
                        cornerRadiusSize = 12.dp,
                        onClick = onAddAlive
                    )
                }
            }
        }
    )
}

/**
 * The preview uses statuses 1 to 4 so that each branch of AliveItem is drawn. Status 2 shows the
 * red dot, orange pause button and pause icon. Status 4 shows both buttons disabled. The last
 * entry's differing end time shows the two-date time format.
 */
@Preview
@Composable
fun AliveManageScreenPreview() {
    AliveManageScreen(
        list = listOf(
            AliveEntity(
                id = 2,
                title = "直播1",
                coverImg = "https://cdn.example/live_albums/cover.jpg",
                pushUrl = "rtmp:\\/\\/push.example\\/manual\\/stream?auth_key=AUTH_KEY_PLACEHOLDER",
                startTime = 1640000000L,
                endTime = 1640000000L,
                duration = 3600L,
                status = 1,
                statusLabel = "待直播"
            ),
            AliveEntity(
                id = 3,
                title = "直播1",
                coverImg = "https://cdn.example/live_albums/cover.jpg",
                pushUrl = "rtmp:\\/\\/push.example\\/manual\\/stream?auth_key=AUTH_KEY_PLACEHOLDER",
                startTime = 1640000000L,
                endTime = 1640000000L,
                duration = 3600L,
                status = 2,
                statusLabel = "直播中"
            ),
            AliveEntity(
                id = 1,
                title = "直播1",
                coverImg = "https://cdn.example/live_albums/cover.jpg",
                pushUrl = "rtmp:\\/\\/push.example\\/manual\\/stream?auth_key=AUTH_KEY_PLACEHOLDER",
                startTime = 1640000000L,
                endTime = 1640000000L,
                duration = 3600L,
                status = 3,
                statusLabel = "暂停直播"
            ),
            AliveEntity(
                id = 1,
                title = "直播1",
                coverImg = "https://cdn.example/live_albums/cover.jpg",
                pushUrl = "rtmp:\\/\\/push.example\\/manual\\/stream?auth_key=AUTH_KEY_PLACEHOLDER",
                startTime = 1640000000L,
                endTime = 1680000000L,
                duration = 3600L,
                status = 4,
                statusLabel = "已结束"
            )
        )
    )
}
