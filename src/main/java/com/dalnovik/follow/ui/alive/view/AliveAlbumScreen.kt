/*
 * Renders the live album page: a date-range bar, a pull-to-refresh list of album folders, and an
 * upload button pinned at the bottom. Each folder shows its files as a two-column grid of 16:9
 * thumbnails. AliveAlbumRoute collects the view model's flows (list, refresh and paging flags,
 * date range, picker visibility) and passes them, with callbacks, into the stateless
 * AliveAlbumScreen. That screen hands each folder to AliveAlbumFolderView, which hands each file
 * to AliveAlbumFileView. Clicks travel back up as lambdas to the view model, except deletion,
 * which first passes through a confirmation dialog whose target and visibility are held locally in
 * the route.
 */
package com.dalnovik.follow.ui.alive.view

import android.annotation.SuppressLint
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity
import com.dalnovik.follow.theme.Gray999
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlinx.coroutines.flow.debounce
import org.koin.compose.viewmodel.koinViewModel

/**
 * Draws one file as a full-width thumbnail cropped to 16:9 with rounded corners, loading from the
 * file's url. It shows the loading image while fetching and the error image if loading fails. It
 * takes a no-argument click callback; the caller binds which folder and index it refers to.
 */
@Composable
fun AliveAlbumFileView(
    album: AliveAlbumFileEntity,
    onAlbumClick: () -> Unit
) {
    // The clip comes before clickable, so the touch ripple is bounded by the rounded corners
    // rather than the full rectangle.
    AsyncImage(
        model = album.url,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onAlbumClick() },
        placeholder = painterResource(R.mipmap.img_square_loading_big),
        error = painterResource(R.mipmap.img_square_error_big),
        contentScale = ContentScale.Crop
    )
}


/**
 * Draws one folder: a title row with a delete button, then its files in a two-column grid. The
 * grid is given a fixed computed height instead of measuring its own content. A click reports the
 * folder together with the file's index within that folder's items. The lint suppression covers
 * reading the screen width from the configuration.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun AliveAlbumFolderView(
    album: AliveAlbumFolderEntity,
    onAlbumClick: (AliveAlbumFolderEntity, Int) -> Unit,
    onAlbumDelete: (AliveAlbumFolderEntity) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty folder name falls back to a placeholder title, so the row never renders
            // blank.
            Text(
                text = album.name.ifEmpty { "暂无标题" },
                color = TextColor333,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // The delete button only reports the folder upward; confirmation and the actual delete
            // are handled by the caller.
            IconButton(onClick = { onAlbumDelete(album) }) {
                Icon(
                    modifier = Modifier.size(20.dp),
                    painter = painterResource(R.drawable.ic_self_menu_delete),
                    contentDescription = null,
                    tint = Gray999
                )
            }
        }

        // The whole screen width is used as the basis for the tile size, so the math below assumes
        // the folder spans the full screen width.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val horizontalPadding = 12.dp*2
        val horizontalSpacing = 12.dp
        // Despite its name, this value is the height of one tile: half the width left after the
        // padding and the single gap between columns, times 9/16. Example on a 360dp screen: (360
        // − 24 − 12) / 2 = 162, and 162 × 9/16 = 91.125dp.
        val itemWidth = (((screenWidth - horizontalPadding) - 1 * horizontalSpacing) / 2f)*(9/16f)
        val verticalSpacing = horizontalSpacing
        val verticalPadding = 12.dp
        // Row count is rounded up for an odd number of files and kept at least 1, so an empty
        // folder still reserves one row. For example, 3 files give ceil(1.5) = 2 rows, and 0 files
        // give 1.
        val rows = ceil(album.items.size / 2f).toInt().coerceAtLeast(1)
        // Total height is the tile rows, plus the gaps between rows, plus the bottom content
        // padding. With the 360dp example and 2 rows: 91.125 × 2 + 1 × 12 + 12 = 206.25dp. With 0
        // files: 91.125 + 0 + 12 = 103.125dp.
        val gridHeight = itemWidth * rows + (rows - 1) * verticalSpacing + verticalPadding

        // A fixed height is needed because a vertically scrolling lazy grid placed inside a
        // LazyColumn must not receive an unbounded height. The start and end padding of 12dp match
        // the 24dp total that was subtracted when computing the tile size.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .height(gridHeight),
            contentPadding = PaddingValues(
                start = horizontalSpacing,
                top = 0.dp,
                end = horizontalSpacing,
                bottom = verticalPadding
            ),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)
        ) {
            // The index passed upward is the file's position within this folder's items, not a
            // position across all folders.
            itemsIndexed(album.items) { index, file ->
                AliveAlbumFileView(
                    album = file,
                    onAlbumClick = { onAlbumClick(album, index) }
                )
            }
        }
    }
}

/*
 * 直播相册
 * */
@Composable
fun AliveAlbumRoute(
    viewModel: AliveAlbumViewModel = koinViewModel()
) {
    // 初始加载
    LaunchedEffect(Unit) {
        // The first page is requested once, when the route enters composition. Pull-to-refresh
        // below calls the same method to reload from the start.
        viewModel.getFirstList()
    }
    // Each flow is collected as Compose state, so any emission from the view model recomposes the
    // screen with the new value.
    val albumList by viewModel.albumList.collectAsState()
    val isPickTimeDialogShow by viewModel.isPickTimeDialogShow.collectAsState()
    val startTime by viewModel.startTime.collectAsState()
    val endTime by viewModel.endTime.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val canLoadMore by viewModel.canLoadMore.collectAsState()

    // Deletion is a two-step flow. The trash button stores the folder and opens the dialog, and
    // only the dialog's confirm button calls the view model.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // This holds an empty default folder until a delete button sets it. It is only read after
    // showDeleteDialog has been set together with a real folder.
    var albumToDelete by remember { mutableStateOf(AliveAlbumFolderEntity()) }

    AliveAlbumScreen(
        onBack = {
            viewModel.navigateBack()
        },
        albumList = albumList,
        onAlbumClick = { album, position ->
            viewModel.onAlbumClick(album, position)
        },
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onLoadMore = {
            viewModel.loadMore()
        },
        onRefresh = {
            viewModel.getFirstList()
        },
        onStartTimeClick = {
            viewModel.onStartTimeClick()
        },
        onEndTimeClick = {
            viewModel.onEndTimeClick()
        },
        startTime = startTime,
        endTime = endTime,
        onAddAlbum = {
            viewModel.addAlbum()
        },
        onAlbumDelete = { album ->
            albumToDelete = album
            showDeleteDialog = true
        }
    )

    // 时间选择弹窗
    if (isPickTimeDialogShow) {
        // Whether the chosen date becomes the start or the end of the range is decided inside the
        // view model. The screen only forwards the date and hides the picker on dismiss.
        DatePickDialog(
            onDateSelected = { date ->
                viewModel.updateSearchTime(date)
            },
            onDismiss = {
                viewModel.hidePickTimeDialog()
            }
        )
    }

    // 删除确认弹窗
    if (showDeleteDialog) {
        // Confirm deletes the stored folder and then closes the dialog. Cancel and dismiss only
        // close it and leave albumToDelete as it was; the next delete click overwrites it anyway.
        WeDialog(
            title = "确认删除",
            content = "是否确认删除该相册？删除后将无法恢复。",
            onConfirm = {
                viewModel.onDeleteAlbumFile(albumToDelete)
                showDeleteDialog = false
            },
            onCancel = { showDeleteDialog = false },
            onDismiss = { showDeleteDialog = false }
        )
    }
}

/**
 * A stateless layout: every value and callback comes in as a parameter with a default, which lets
 * the preview render it with nothing but a list. It owns only the pull-to-refresh state and the
 * list scroll state. It also decides by itself when to call onLoadMore.
 */
@Composable
fun AliveAlbumScreen(
    onBack: () -> Unit = {},
    albumList: List<AliveAlbumFolderEntity> = emptyList(),
    onAlbumClick: (AliveAlbumFolderEntity, Int) -> Unit = { _, _ -> },
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onLoadMore: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onStartTimeClick: () -> Unit = {},
    onEndTimeClick: () -> Unit = {},
    startTime: LocalDate? = null,
    endTime: LocalDate? = null,
    onAddAlbum: () -> Unit = {},
    onAlbumDelete: (AliveAlbumFolderEntity) -> Unit = {},
) {
    // The same state object feeds both the pullToRefresh modifier and the indicator, so the
    // indicator follows the drag gesture.
    val pullToRefreshState = rememberPullToRefreshState()
    val listState = rememberLazyListState()
    // The keys restart the observer whenever the list size or canLoadMore changes. The restarted
    // snapshotFlow emits the current scroll position at once, so a freshly loaded page that still
    // does not fill the screen triggers another check without needing a scroll.
    LaunchedEffect(listState, albumList.size, canLoadMore) {
        // The scroll index, offset and visible count are bundled so that any change in one of them
        // re-runs the check. The debounce waits until they have been stable for 100ms, which
        // avoids calling onLoadMore on every scroll frame.
        snapshotFlow {
            Triple(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
                listState.layoutInfo.visibleItemsInfo.size
            )
        }
            .debounce(100L)
            .collect { (index, offset, visibleCount) ->
                val total = albumList.size
                // No request is made when paging is off, or when the list is empty. The empty case
                // is left to the initial load and to refresh.
                if (!canLoadMore || total == 0) return@collect
                // This is the index of the last item that is at least partly visible.
                val lastVisibleChild = index + visibleCount - 1

                // 如果最后一个子元素没填满屏幕（内容高度 < 屏幕高度），触发加载
                val isBlankScreen = total == visibleCount && offset < 10 // 偏移量几乎为0

                // The first condition is true when the last item is on screen. For example, with
                // total 10, first index 7 and 3 visible: 7 + 3 − 1 = 9 > 8. The second condition
                // covers the last item being the first visible one while scrolled more than 100px.
                // The third covers a short list where every item is visible and the offset is near
                // zero.
                if (lastVisibleChild > total - 2 ||
                    (index == total - 1 && offset > 100) ||
                    isBlankScreen
                ) {
                    // The call is made inside the collector. Until the list size or canLoadMore
                    // changes, it can fire again whenever the debounced position changes and still
                    // meets a condition.
                    onLoadMore()
                }
            }
    }
    // The title bar sits in the Scaffold slot. Its padding is applied to the column below so the
    // content starts under the bar.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "直播相册",
                isLightNavigationIcon = true,
                onBack = onBack,
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The weight makes this column take all the height left over, which keeps the upload
            // button at the bottom of the screen at its natural size.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The date bar sits outside the pull-to-refresh box, so it stays fixed while the
                // list scrolls or is pulled.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .padding(12.dp)
                ) {
                    // Date range picker row with separate start and end time components
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Start time picker (1/2)
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(35.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    Color(0xFFF9FAFB),
                                    RoundedCornerShape(4.dp)
                                )
                                .clickable { onStartTimeClick() }
                                .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The calendar icon has no content description; the date text next to
                            // it carries the meaning.
                            Icon(
                                painter = painterResource(R.drawable.ic_home_menu_calendar),
                                contentDescription = null,
                                modifier = Modifier.size(15.dp)
                            )
                            // The spacer keeps a 4dp gap between the icon and the date text.
                            Spacer(modifier = Modifier.width(4.dp))
                            // A null start date shows a placeholder label; otherwise the date is
                            // formatted as year-month-day.
                            Text(
                                text = startTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                    ?: "开始时间",
                                fontSize = 13.sp,
                                color = TextColor333
                            )
                        }

                        // The 8dp spacer separates the two pickers, which split the remaining
                        // width equally through their weight(1f).
                        Spacer(modifier = Modifier.width(8.dp))

                        // End time picker (1/2)
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(35.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    Color(0xFFF9FAFB),
                                    RoundedCornerShape(4.dp)
                                )
                                .clickable { onEndTimeClick() }
                                .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This mirrors the start picker, with the same calendar icon.
                            Icon(
                                painter = painterResource(R.drawable.ic_home_menu_calendar),
                                contentDescription = null,
                                modifier = Modifier.size(15.dp)
                            )
                            // The same 4dp gap as in the start picker.
                            Spacer(modifier = Modifier.width(4.dp))
                            // A null end date shows its own placeholder label.
                            Text(
                                text = endTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                    ?: "结束时间",
                                fontSize = 13.sp,
                                color = TextColor333
                            )
                        }
                    }
                }

                // The pull gesture is attached to this box, so dragging down anywhere over the
                // list calls onRefresh while isRefreshing is false.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullToRefresh(
                            state = pullToRefreshState,
                            isRefreshing = isRefreshing,
                            onRefresh = onRefresh
                        )
                ) {
                    // 内容区
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = 0.dp,
                            top = 12.dp,
                            end = 0.dp,
                            bottom = 12.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Folders are keyed by position, since no key is given. Each one gets the
                        // screen's click and delete callbacks unchanged.
                        items(albumList) { album ->
                            AliveAlbumFolderView(
                                album = album,
                                onAlbumClick = onAlbumClick,
                                onAlbumDelete = onAlbumDelete
                            )
                        }
                    }
                    // The indicator is drawn after the list so that it sits above it, centered at
                    // the top of the box.
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        color = Primary
                    )
                }
            }
            // The white padded box keeps the button clear of the screen edges and separates it
            // from the list above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                // Uploading is delegated entirely to the view model through onAddAlbum; this
                // screen only shows the button.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    cornerRadius = 12.dp,
                    text = "上传素材",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    onClick = onAddAlbum
                )
            }
        }
    }
}

/**
 * The preview feeds sample folders into the screen, leaving every callback and flag at its
 * default.
 */
@Preview(showBackground = true)
@Composable
fun AliveAlbumScreenPreview() {
    // The three folders hold two, three and three files. This exercises both an even and an odd
    // count in the row-height math: one row for two files, two rows for three.
    val mockAlbums = listOf(
        AliveAlbumFolderEntity(
            albumId = 1,
            items = listOf(
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                ),
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                )
            ),
            name = "测试1"
        ),
        AliveAlbumFolderEntity(
            albumId = 2,
            items = listOf(
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                ),
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                ),
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                )
            ),
            name = "测试1"
        ),
        AliveAlbumFolderEntity(
            albumId = 2,
            items = listOf(
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                ),
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                ),
                AliveAlbumFileEntity(
                    url = """https:\/\/cdn.example\/albums\/sample.jpg""",
                    type = 2,
                    size = 432181,
                    coverImg = null
                )
            ),
            name = "测试1"
        )
    )
    // Only albumList is supplied, so canLoadMore stays false and the load-more observer never
    // fires in the preview.
    AliveAlbumScreen(albumList = mockAlbums,)
}
