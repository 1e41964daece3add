/*
 * Builds the album-task entry screen in Compose: a route composable collects the ViewModel's state
 * flows and passes plain values and method-reference callbacks into a stateless list screen and
 * several overlays. When the album list is empty, the list screen shows the create card above
 * either a spinner or an empty-state illustration. Otherwise it shows the create card, a header
 * with the total count and one card per album entity. Pull-to-refresh wraps both branches, sending
 * gestures to the refresh callback while the ViewModel's refreshing flag drives the indicator. The
 * create modal, auto-retouch sheet, transfer-mode sheet, album-code dialog and loading dialog are
 * composed after the screen and shown or hidden by their own flows. The remaining private
 * composables draw the illustration from plain shapes and render the task cards.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.loading.LoadingDialog
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.theme.TextWhite
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 新增相册入口页
 * 负责展示相册任务列表，并承载创建相册、自动修图设置、传输方式和相册码等弹窗。
 */
@Composable
fun TravelAlbumEntryRoute(
    backStackEntry: NavBackStackEntry,
    model: TravelAlbumEntryViewModel = koinViewModel()
) {
    // 两个副作用都随导航条目重新启动。
    LaunchedEffect(backStackEntry) {
        // Runs inside the effect's coroutine, so it is cancelled if the route leaves composition
        // or the back-stack entry changes.
        loadAlbumsOnEntry(backStackEntry, model)
    }
    LaunchedEffect(backStackEntry) {
        // A separate effect with the same key, so this collection runs alongside the load call
        // instead of waiting for it to finish.
        observeRouteEvents(backStackEntry, model)
    }
    // Each collectAsState subscription recomposes the route when its flow emits, and every overlay
    // below reads one of these values.
    val list by model.albumList.collectAsState()
    val total by model.albumTotal.collectAsState()
    val loadingState by model.loadingState.collectAsState()
    val isCreating by model.isCreating.collectAsState()
    val showCreateDialog by model.showCreateDialog.collectAsState()
    val bindableOrders by model.bindableOrders.collectAsState()
    val isDownloadingQr by model.isDownloadingQr.collectAsState()
    val qrDialog by model.albumCodeDialog.collectAsState()
    val createConfiguration by model.createConfiguration.collectAsState()
    val createTemplateName by model.createTemplateName.collectAsState()
    // The retouch sheet's state comes from a helper object the ViewModel owns, and its callbacks
    // are bound to that helper rather than to the ViewModel itself.
    val retouchSheetState by model.autoRetouchSetting.state.collectAsState()
    // Only its null or non-null status is used here, to show the transfer-mode sheet. The album
    // itself stays in the ViewModel for confirmTransferMode.
    val pendingTransfer by model.pendingTransferAlbum.collectAsState()
    // 系统授权弹窗关闭后的结果回调，透传给 ViewModel。
    val recoverableWriteLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = model::onRecoverableWriteResult
    )

    // The list screen takes no ViewModel, only values and lambdas, so its appearance depends only
    // on these arguments.
    TravelAlbumEntryScreen(
        list = list,
        total = total,
        isLoading = loadingState.isLoading,
        isRefreshing = loadingState.isRefreshing,
        isCreating = isCreating,
        onRefresh = model::refreshAlbums,
        onBack = model::navigateBack,
        onCreate = model::openCreateDialog,
        onTaskAlbumClick = model::openTaskAlbum,
        onAlbumCodeClick = model::openAlbumCode,
        onTaskDetailClick = model::openTaskDetail
    )
    // The same isCreating value drives submitting here, the hero card's disabled state and the
    // loading dialog below, so all three change together.
    CreateTravelAlbumModal(
        show = showCreateDialog,
        orders = bindableOrders,
        retouchConfiguration = createConfiguration,
        retouchTemplateName = createTemplateName,
        submitting = isCreating,
        onRetouchOptionsClick = model::disableCreateRetouch,
        onSelectTemplateClick = model::openCreateRetouch,
        onDismiss = model::dismissCreateDialog,
        onConfirm = { mode, freeCount, singlePrice, packagePrice, _, order ->
            model.confirmCreateTask(mode, freeCount, singlePrice, "", packagePrice, order)
        }
    )
    // The sheet's visibility and content come entirely from retouchSheetState, and its five
    // callbacks go to the ViewModel's auto-retouch helper.
    AutoRetouchSettingSheet(
        state = retouchSheetState,
        onSelect = model.autoRetouchSetting::select,
        onEnabled = model.autoRetouchSetting::setEnabled,
        onRetry = model.autoRetouchSetting::reload,
        onConfirm = model.autoRetouchSetting::confirm,
        onDismiss = model.autoRetouchSetting::dismiss
    )
    // Visible while a pending transfer album exists. Choosing a mode or dismissing is expected to
    // clear that value in the ViewModel, which hides the sheet.
    TransferModeSheet(
        visible = pendingTransfer != null,
        onSelect = model::confirmTransferMode,
        onDismiss = model::dismissTransferMode
    )
    // The dialog is composed only while the album-code state is non-null. Its own isLoading flag
    // covers the QR image fetch, and isDownloadingQr covers saving it.
    qrDialog?.let { dialog ->
        TravelAlbumCodeDialog(
            albumName = dialog.albumName,
            qrImageUrl = dialog.qrImageUrl,
            onDismiss = model::dismissAlbumCode,
            onDownload = { model.saveQrImage(recoverableWriteLauncher) },
            qrLoading = dialog.isLoading,
            saving = isDownloadingQr
        )
    }
    // Shown on top of everything else for as long as creation is in progress.
    LoadingDialog(show = isCreating)
}

/**
 * Stateless list screen. It draws the title bar, the pull-to-refresh box and one of two LazyColumn
 * layouts, depending on whether the list is empty.
 */
@Composable
private fun TravelAlbumEntryScreen(
    list: List<TravelAlbumEntity>,
    total: Int,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isCreating: Boolean,
    onRefresh: () -> Unit,
    onBack: () -> Unit,
    onCreate: () -> Unit,
    onTaskAlbumClick: (TravelAlbumEntity) -> Unit,
    onAlbumCodeClick: (TravelAlbumEntity) -> Unit,
    onTaskDetailClick: (TravelAlbumEntity) -> Unit
) {
    // Sets a white status bar with dark icons to match the white Scaffold container and title bar.
    TransparentStatusBar(darkIcons = true, color = Color.White.toArgb())
    // Remembered across recompositions so the pull distance survives while the refreshing flag
    // changes.
    val pullState = rememberPullToRefreshState()

    // Applying the inner padding below keeps the content out from under the top bar.
    Scaffold(
        containerColor = Color.White,
        topBar = {
            AppTitleBar(
                title = "新增相册",
                onBack = onBack,
                showDivider = false
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .pullToRefresh(
                    isRefreshing = isRefreshing,
                    state = pullState,
                    onRefresh = onRefresh
                )
        ) {
            // The empty branch still uses a LazyColumn, so the pullToRefresh modifier has a
            // scrollable child whose drag it can pick up, even with no tasks.
            if (list.isEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 20.dp)
                ) {
                    // A single item holds the whole empty layout. fillParentMaxHeight makes that
                    // item as tall as the visible list, which gives the weight(1f) children below
                    // a bounded height to fill.
                    item {
                        Column(
                            modifier = Modifier.fillParentMaxHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The create card stays available while loading and when empty, so a
                            // task can be created before the first load finishes.
                            NewTaskHeroCard(
                                modifier = Modifier.padding(top = 20.dp),
                                creating = isCreating,
                                onClick = onCreate
                            )
                            // While loading, a spinner fills the rest of the height and is
                            // centred. Once loading ends with no items, the empty state takes that
                            // same space.
                            if (isLoading) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(28.dp),
                                        color = Primary,
                                        strokeWidth = 2.dp
                                    )
                                }
                            } else {
                                // weight(1f) gives the empty state all the height left under the
                                // card, inside which EmptyTaskState centres its own content.
                                EmptyTaskState(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                )
                            }
                        }
                    }
                }
            } else {
                // Non-empty branch. contentPadding adds 20dp on the sides and top and 24dp at the
                // bottom, and spacedBy adds 12dp between consecutive items.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item {
                        NewTaskHeroCard(
                            creating = isCreating,
                            onClick = onCreate
                        )
                    }
                    // The count shows total, which comes from its own flow and may differ from
                    // list.size.
                    item {
                        Text(
                            text = "我的任务（$total）",
                            modifier = Modifier.padding(top = 14.dp, bottom = 2.dp),
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Each card gets three lambdas that capture its own entity, so taps on
                    // different regions of one card go to different ViewModel actions.
                    items(list) { entity ->
                        NewTaskItemCard(
                            entity = entity,
                            onButtonClick = { onTaskAlbumClick(entity) },
                            onQrClick = { onAlbumCodeClick(entity) },
                            onItemClick = { onTaskDetailClick(entity) }
                        )
                    }
                }
            }

            // Declared last in the Box so it draws above the list, pinned to the top centre. It
            // moves with pullState during a drag and stays shown while isRefreshing is true.
            PullToRefreshDefaults.Indicator(
                state = pullState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = Primary
            )
        }
    }
}

/**
 * Centres the illustration and two text lines in the space it is given. The 120dp bottom padding
 * shrinks that space from below, so the centred group sits higher than true centre.
 */
@Composable
private fun EmptyTaskState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(bottom = 120.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        EmptyTaskIllustration()
        Spacer(modifier = Modifier.height(22.dp))
        Text(
            text = "暂无任务",
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "点击“新建相册任务”开始创建任务",
            color = TextColor999,
            fontSize = 14.sp
        )
    }
}

/**
 * Draws the empty-state picture from clipped coloured boxes. Later children paint over earlier
 * ones, so the order is hill, clouds, trees, the document card and then the circle.
 */
@Composable
private fun EmptyTaskIllustration() {
    // The width is 66% of the parent and the height is the width divided by 1.28. For example, a
    // 300dp parent gives 198dp by about 154.7dp.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.66f)
            .aspectRatio(1.28f),
        contentAlignment = Alignment.Center
    ) {
        // A 72dp band along the bottom. Top corner radii of 130dp round its upper edge into a
        // hill.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(72.dp)
                .clip(RoundedCornerShape(topStart = 130.dp, topEnd = 130.dp))
                .background(Color(0xFFF2F7FF))
        )
        // Two clouds, one in each top corner, inset by padding so they sit inside the picture.
        CloudShape(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 48.dp, top = 20.dp)
        )
        CloudShape(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 18.dp, end = 42.dp)
        )
        // The trees sit at different bottom offsets, 48dp and 56dp, so their bases do not line up.
        TreeShape(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 44.dp, bottom = 48.dp)
        )
        TreeShape(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 52.dp, bottom = 56.dp)
        )
        // Fixed 86 by 112dp document card, centred by the parent's contentAlignment, with 8dp of
        // inner padding for the tab and lines.
        Box(
            modifier = Modifier
                .size(width = 86.dp, height = 112.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .shadow(0.dp, RoundedCornerShape(8.dp))
                .padding(8.dp)
        ) {
            // A 28 by 14dp tab with rounded top corners, centred on the card's top edge.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(width = 28.dp, height = 14.dp)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(Color(0xFFAFCDF8))
            )
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Five placeholder text lines, 7dp high and 10dp apart. Index 0 is 46dp wide and
                // the other four are 54dp, so the first line looks shorter.
                repeat(5) { index ->
                    Box(
                        modifier = Modifier
                            .width(if (index == 0) 46.dp else 54.dp)
                            .height(7.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFFE6F0FF))
                    )
                }
            }
        }
        // Starts at the centre and is pushed right 86dp and down 58dp, so it overlaps the card's
        // lower right. The 40dp tinted circle inside gives the visible shape.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 86.dp, top = 58.dp)
                .size(48.dp)
                .clip(CircleShape)
                .background(Color(0x00FFFFFF))
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color(0x33AFCDF8))
            )
        }
    }
}

/**
 * The -5dp spacing overlaps neighbouring circles into one cloud outline. Total width is 18 + 26 +
 * 16 − 2 × 5 = 50dp, and Bottom alignment gives the three circles a flat base.
 */
@Composable
private fun CloudShape(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-5).dp),
        verticalAlignment = Alignment.Bottom
    ) {
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape)
                .background(Color(0xFFDCEBFF))
        )
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape)
                .background(Color(0xFFDCEBFF))
        )
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(Color(0xFFDCEBFF))
        )
    }
}

/**
 * A 28 by 40dp crown with rounded top corners, above a 4dp-wide trunk centred under it, for 62dp
 * of total height.
 */
@Composable
private fun TreeShape(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(width = 28.dp, height = 40.dp)
                .clip(RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
                .background(Color(0xFFDCEBFF))
        )
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(22.dp)
                .background(Color(0xFFDCEBFF))
        )
    }
}

/**
 * Tappable gradient banner that starts task creation. While creating is true, clicks are disabled
 * and the title reads as in progress.
 */
@Composable
private fun NewTaskHeroCard(modifier: Modifier = Modifier, creating: Boolean, onClick: () -> Unit) {
    // Modifier order matters here. clip comes before background, so the gradient gets rounded
    // corners. clickable follows the clip, so the ripple is clipped too. padding comes last, so
    // the whole 108dp card is the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(108.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF007BFF), Color(0xFF3A91FF))))
            .clickable(enabled = !creating, onClick = onClick)
            .padding(horizontal = 28.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = Primary
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) lets the text column take all width left over, which pushes the chevron to
        // the far right edge.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
            Text(
                text = if (creating) "新建中..." else "新建相册任务",
                color = TextWhite,
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "创建一个新的相册拍摄任务",
                color = TextWhite,
                fontSize = 14.sp
            )
        }
        Text(
            text = "›",
            color = TextWhite,
            fontSize = 36.sp,
            fontWeight = FontWeight.Light
        )
    }
}

/**
 * Task card with three tap targets. The QR icon and the button each have their own click handler,
 * and a tap on any other part of the card calls onItemClick.
 */
@Composable
private fun NewTaskItemCard(
    entity: TravelAlbumEntity,
    onButtonClick: () -> Unit,
    onQrClick: () -> Unit,
    onItemClick: () -> Unit,
) {
    val buttonColor = Color(0xFFEAF4FF)
    // shadow is applied before clip, so the shadow is drawn outside the rounded shape instead of
    // being clipped away. The 10dp padding sits inside the clickable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 5.dp,
                shape = RoundedCornerShape(10.dp),
                ambientColor = Color(0x102F6BFF),
                spotColor = Color(0x102F6BFF)
            )
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable(onClick = onItemClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A fixed 86dp square. TaskCoverImage chooses between a placeholder icon and the loaded
        // image.
        TaskCoverImage(
            imageUrl = entity.coverUrl,
            modifier = Modifier.size(86.dp)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A blank name, including one made only of spaces, falls back to the
                    // placeholder title. Long names are cut to one line with an ellipsis.
                    Text(
                        text = entity.name.ifBlank { "未命名任务" },
                        color = TextColor333,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(7.dp))
                    // 创建时间只显示到分钟（前 16 个字符）
                    val createdAt = if (entity.createdAt.length >= 16) {
                        entity.createdAt.substring(0, 16)
                    } else {
                        entity.createdAt.ifBlank { "--" }
                    }
                    Text(
                        text = "创建时间：$createdAt",
                        color = TextColor999,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // The phone line uses the same "--" fallback for blank values.
                    Text(
                        text = "手机号：${entity.displayPhone.ifBlank { "--" }}",
                        color = TextColor999,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The icon's own clickable takes the tap, so touching the QR code opens the album
                // code instead of the task detail. The 4dp clip rounds its ripple.
                Icon(
                    painter = painterResource(id = R.drawable.ic_qrcode_plain),
                    contentDescription = "相册码",
                    modifier = Modifier
                        .padding(start = 8.dp, top = 2.dp)
                        .size(22.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable(onClick = onQrClick),
                    tint = Color.Black
                )
            }
            Spacer(modifier = Modifier.height(9.dp))
            // An End-aligned row keeps the single action button against the right edge of the text
            // column.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Elevation is set to zero so the flat light-blue button does not add a second
                // shadow inside the card. Its content comes from capturePhotoLabel.
                Button(
                    onClick = onButtonClick,
                    modifier = Modifier.height(34.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = buttonColor),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                    content = capturePhotoLabel
                )
            }
        }
    }
}

/**
 * The 8dp clip on the Box also rounds the corners of a cropped image, because the image is drawn
 * inside the clipped area.
 */
@Composable
private fun TaskCoverImage(imageUrl: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFEAF2FF)),
        contentAlignment = Alignment.Center
    ) {
        // A blank URL skips loading and shows a task icon. Color.Unspecified leaves the drawable's
        // own colours untinted.
        if (imageUrl.isBlank()) {
            Icon(
                painter = painterResource(id = R.drawable.ic_home_menu_task),
                contentDescription = null,
                modifier = Modifier.size(42.dp),
                tint = Color.Unspecified
            )
        } else {
            // Crop scaling fills the square box, cutting off whatever overflows so the image is
            // not letterboxed.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
