/*
 * Shows a searchable, date-filtered, pull-to-refresh grid of album folders that loads more items
 * as the user scrolls. AlbumListRoute collects every state flow from AlbumListViewModel and passes
 * the plain values, plus ViewModel method references, into the stateless AlbumListScreen. It also
 * shows the add-folder and date dialogs while their flags are true. AlbumListScreen holds only UI
 * state (grid scroll, pull-to-refresh, debounce handler) and reports each user action back through
 * callbacks. AlbumView draws one album card, and the preview feeds the screen fixed sample data.
 */
package com.dalnovik.follow.ui.album.view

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.utils.DebounceClickHandler
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.koin.compose.viewmodel.koinViewModel

// ==================== 页面级组件 ====================
@Composable
fun AlbumListRoute(model: AlbumListViewModel = koinViewModel()) {
    // The flag is kept with plain remember, so it lasts across recompositions but resets whenever
    // this composable leaves and re-enters composition (including activity recreation), which
    // triggers a fresh load each time.
    val initialized = remember { mutableStateOf(false) }

    // 首次进入时加载相册列表
    LaunchedEffect(initialized.value) {
        // The effect is keyed on the flag itself. Setting it to true restarts the effect, and this
        // guard makes that second run a no-op, so the list is refreshed once per entry into
        // composition.
        if (!initialized.value) {
            // The call is passed elsewhere as a () -> Unit, so it is not a suspend function. The
            // flag is set right after it returns, not after the data arrives.
            model.refreshAlbumList()
            initialized.value = true
        }
    }

    // Each collectAsState subscription recomposes the route on every emission, and the new values
    // then flow down to AlbumListScreen as parameters.
    val searchText by model.searchText.collectAsState()
    val albumList by model.albumList.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val showAddAlbumFolderDialog by model.isAddAlbumFolderDialogShow.collectAsState()
    val showPickTimeDialog by model.isPickTimeDialogShow.collectAsState()
    val startTime by model.startTime.collectAsState()
    val endTime by model.endTime.collectAsState()

    // Only values and callbacks cross this boundary, which is why AlbumListScreen can be previewed
    // with defaults and no ViewModel.
    AlbumListScreen(
        onBack = model::navigateBack,
        searchText = searchText,
        onSearchTextChange = model::onSearchTextChange,
        onSearch = model::onSearch,
        albumList = albumList,
        onAlbumClick = model::onAlbumClick,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onRefresh = model::refreshAlbumList,
        onLoadMore = model::loadMore,
        onAddAlbum = model::showAddAlbumFolderDialog,
        onStartTimeClick = model::onStartTimeClick,
        onEndTimeClick = model::onEndTimeClick,
        startTime = startTime,
        endTime = endTime
    )

    // The dialog exists only while the ViewModel flag is true. Both confirming and dismissing go
    // back to the ViewModel, which owns closing it.
    if (showAddAlbumFolderDialog) {
        AddAlbumFolderDialog(
            onConfirm = model::addAlbumFolder,
            onDismiss = model::hideAddAlbumFolderDialog
        )
    }

    // Nothing passed here tells the dialog whether the start or end date is being chosen. The only
    // input is the ViewModel's updateSearchTime, reached after onStartTimeClick or onEndTimeClick
    // opened it.
    if (showPickTimeDialog) {
        DatePickDialog(
            onConfirm = model::updateSearchTime,
            onDismissRequest = model::hidePickTimeDialog
        )
    }
}

// ==================== 页面内容组件 ====================
@Composable
fun AlbumListScreen(
    onBack: () -> Unit = {},
    searchText: String = "",
    onSearchTextChange: (String) -> Unit = {},
    onSearch: () -> Unit = {},
    albumList: List<AlbumFolderEntity> = emptyList(),
    onAlbumClick: (AlbumFolderEntity) -> Unit = {},
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onAddAlbum: () -> Unit = {},
    onStartTimeClick: () -> Unit = {},
    onEndTimeClick: () -> Unit = {},
    startTime: LocalDate? = null,
    endTime: LocalDate? = null
) {
    // The debounce handler is remembered so the same instance, with any timing state it keeps,
    // survives recomposition. A new handler per recomposition would start fresh on every frame.
    val pullToRefreshState = rememberPullToRefreshState()
    val gridState = rememberLazyGridState()
    val debounceClickHandler = remember { DebounceClickHandler() }

    // 检查是否需要加载更多
    LaunchedEffect(gridState, albumList.size, canLoadMore) {
        // snapshotFlow re-reads the last visible index on every layout change and emits only when
        // it differs. The effect restarts when the list size or canLoadMore changes, so the lambda
        // always compares against current values and emits the current index once on restart. With
        // 10 albums, the threshold is 10 - 1 = 9, so onLoadMore fires once index 9 is on screen.
        // With an empty list there are no visible items, the index is null, and nothing fires.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { lastVisibleIndex ->
                if (canLoadMore && lastVisibleIndex != null && lastVisibleIndex >= albumList.size - 1) {
                    // If all items already fit on screen, each restart of the effect while
                    // canLoadMore is true calls this again. Whether pages keep loading is then
                    // governed by the ViewModel's canLoadMore.
                    onLoadMore()
                }
            }
    }

    // The add button's click goes through debounced with the remembered handler and the key
    // "add_album", not straight to onAddAlbum.
    Scaffold(topBar = {
        AppTitleBar(title = "相册管理", onBackClick = onBack, actions = {
            IconButton(onClick = debounced(onAddAlbum, debounceClickHandler, "add_album")) {
                Icon(Icons.Default.Add, null)
            }
        })
    }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 15.dp, vertical = 8.dp), // 页面内边距
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifier order matters here. Clip comes before background so the white fill gets
            // rounded corners, and the padding after background acts as inner spacing inside the
            // card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp)) // 12f圆角
                    .background(Color.White) // 头部背景
                    .padding(15.dp), // 内边距
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // 搜索框
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(38.dp) // 搜索框高度
                        .clip(RoundedCornerShape(4.dp)) // 4f圆角
                        .background(Color(0xFFF9FAFB))
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The icon is decorative (contentDescription is null). The search field itself
                    // carries the meaning.
                    Icon(
                        Icons.Default.Search,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp)
                    )
                    // This fixed gap plus the 12dp row padding on each side sets where typed text
                    // starts.
                    Spacer(Modifier.width(12.dp))
                    // 输入框
                    BasicTextField(
                        value = searchText,
                        onValueChange = onSearchTextChange,
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(color = TextColor333, fontSize = 13.sp),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text, imeAction = ImeAction.Search
                        ),
                        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The hint is drawn only while the text is empty. innerTextField
                                // is placed after it in the Box, so the cursor and typed text
                                // render on top.
                                if (searchText.isEmpty()) {
                                    Text(
                                        "搜索相册名称/备注", color = Color.Gray, fontSize = 13.sp
                                    )
                                }
                                // Leaving out this call would hide the editable text and cursor
                                // entirely, because decorationBox replaces the field's default
                                // drawing.
                                innerTextField()
                            }
                        })
                }
                // This is the vertical gap between the search row and the date row inside the
                // header card.
                Spacer(Modifier.height(15.dp))

                // 时间
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // 开始时间
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(35.dp)
                            .clip(RoundedCornerShape(4.dp)) // 4f圆角
                            .background(Color(0xFFF9FAFB))
                            .clickable(onClick = onStartTimeClick)
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // 图标
                        Icon(
                            painter = painterResource(R.drawable.ic_home_menu_calendar),
                            contentDescription = null,
                            modifier = Modifier.size(15.dp)
                        )
                        // This is the gap between the calendar icon and the date label.
                        Spacer(Modifier.width(4.dp))
                        // startTime is a parameter, so Kotlin smart-casts it to non-null in the
                        // else branch. Null shows the label, and any set date shows as yyyy-MM-dd.
                        Text(
                            text = if (startTime == null) "开始时间"
                            else startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                            color = TextColor333,
                            fontSize = 13.sp
                        )
                    }
                    // With both date boxes weighted 1f, each gets half of the row width left after
                    // this 8dp gap.
                    Spacer(Modifier.width(8.dp)) // 两个日期间距
                    // 结束时间
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(35.dp)
                            .clip(RoundedCornerShape(4.dp)) // 4f圆角
                            .background(Color(0xFFF9FAFB))
                            .clickable(onClick = onEndTimeClick)
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // 图标
                        Icon(
                            painter = painterResource(R.drawable.ic_home_menu_calendar),
                            contentDescription = null,
                            modifier = Modifier.size(15.dp)
                        )
                        // This matches the start box's spacing so both date boxes line up.
                        Spacer(Modifier.width(4.dp))
                        // This is the same null-or-formatted rule as the start date, applied to
                        // endTime.
                        Text(
                            text = if (endTime == null) "结束时间"
                            else endTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                            color = TextColor333,
                            fontSize = 13.sp
                        )
                    }
                }
            } // 头部结束

            // 相册列表
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullToRefresh(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        onRefresh = onRefresh
                    ), contentAlignment = Alignment.TopStart
            ) {
                // With two fixed columns and 15dp horizontal spacing, each card is (available
                // width - 15dp) / 2 wide. Its 1:1 cover then makes the image that tall.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(0.dp, 12.dp, 0.dp, 12.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalArrangement = Arrangement.spacedBy(15.dp) // 行间距、列间距 15f
                ) {
                    // Each album becomes its own item with no key, so items are identified by
                    // position. Grid index i is albumList[i], which is what the load-more check's
                    // index-to-size comparison relies on.
                    albumList.forEach { entity ->
                        item {
                            // A new lambda wraps each entity, so the card's click reports exactly
                            // the album it shows.
                            AlbumView(entity, onAlbumClick = { onAlbumClick(entity) })
                        }
                    }
                }

                // 下拉刷新指示器
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Primary
                )
            }
        }
    }
}

/**
 * AlbumView renders one grid card. It shows a square cover or a "no cover" box, then the name,
 * creation date and remark. The whole card is clickable, and shadow and clip share the same 15dp
 * rounded shape.
 */
@Composable
fun AlbumView(album: AlbumFolderEntity, onAlbumClick: () -> Unit) {
    // 相册项
    Column(
        modifier = Modifier
            .shadow(1.dp, RoundedCornerShape(15.dp), true)
            .clip(RoundedCornerShape(15.dp)) // 15f圆角
            .background(Color.White) // 项背景
            .clickable(onClick = onAlbumClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 封面
        val url = album.coverFile?.let { file ->
            if (file.fileType == 1) file.coverUrl else file.fileUrl
        } ?: ""
        // url was resolved just above. A null coverFile gives "". A cover with fileType 1 uses its
        // coverUrl, and any other type uses fileUrl. An empty result, from either a missing file
        // or an empty URL field, shows the grey square.
        if (url.isEmpty()) { // 无封面
            // aspectRatio(1f) after fillMaxWidth makes the grey box exactly as tall as the card is
            // wide, matching the image branch.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(BorderLight),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "暂无封面图", color = TextColor666, fontSize = 14.sp)
            }
        } else { // 有封面
            // Both painters are loaded from resources on every composition of this branch. They
            // are shown while Coil loads the image or if loading fails.
            val placeholder = painterResource(R.mipmap.img_square_loading_big)
            val errorPlaceholder = painterResource(R.mipmap.img_square_error_big)
            // Crop at a 1:1 ratio fills the square and trims any non-square image, so every card
            // in a row gets the same cover height.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop,
                placeholder = placeholder,
                error = errorPlaceholder
            )
        }

        // 相册项信息
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp), // 12f内边距
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // 相册名称
            Text(
                text = album.name,
                color = TextColor333,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // This is the small gap between the album name and the creation-date row.
            Spacer(Modifier.height(2.dp)) // 间隔2f

            // 创建时间
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The clock icon is tinted the same grey as the date text beside it.
                Icon(
                    painter = painterResource(R.drawable.ic_profile_business_time),
                    contentDescription = "Clock",
                    tint = TextColor666,
                    modifier = Modifier.size(15.dp)
                )
                // This is the gap between the clock icon and the date text.
                Spacer(Modifier.width(4.dp)) // 间隔4f
                // An empty createTime shows nothing. Any other value must match "yyyy-MM-dd
                // HH:mm:ss", otherwise LocalDate.parse throws. The time fields are parsed and then
                // dropped, so only the date part is shown.
                val time = album.createTime.let {
                    if (it.isEmpty()) ""
                    else {
                        val dateTime = LocalDate.parse(
                            it, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        )
                        dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    }
                }
                // A single line with ellipsis keeps every card the same height regardless of date
                // text length.
                Text(
                    text = time,
                    color = TextColor666,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // This is the same 2dp spacing as above, placed before the remark line.
            Spacer(Modifier.height(2.dp)) // 间隔2f
            // 备注
            Text(
                text = if (album.remark.isEmpty()) "备注: 未备注信息"
                else "备注: ${album.remark}",
                color = TextColor666,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Preview
@Composable
fun AlbumListScreenPreview() {
    // Six sample albums are built for i = 0..5. For example, i = 3 gives countImage 30, countVideo
    // 15 and fileSize 3 * 1024 * 1024 = 3145728, labelled "3M".
    val albumList = mutableListOf<AlbumFolderEntity>().apply {
        for (i in 0 until 6) {
            // Every sample shares one createTime string in the expected "yyyy-MM-dd HH:mm:ss"
            // form, so the date parsing in AlbumView succeeds in the preview.
            add(
                AlbumFolderEntity(
                    name = "相册$i",
                    coverFile = AlbumFileEntity(
                        id = i,
                        fileType = 1,
                        fileSizeHuman = "${i}M",
                        fileSize = i * 1024 * 1024
                    ),
                    countImage = i * 10,
                    countVideo = i * 5,
                    createTime = "2025-06-17 12:00:00"
                )
            )
        }
    }
    // Only endTime is set, so the preview shows the "开始时间" label for the start box next to a
    // formatted end date.
    AlbumListScreen(albumList = albumList, endTime = LocalDate.now())
}
