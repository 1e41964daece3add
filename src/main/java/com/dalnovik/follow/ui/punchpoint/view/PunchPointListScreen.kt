/*
 * Renders the punch point list screen. A route composable collects the view model's list, filter,
 * refresh and paging flows and passes them into a stateless screen. That screen draws a filter
 * dropdown, a pull-to-refresh lazy list of cards or an empty state, and a bottom add button. User
 * actions go back up as callbacks to view model methods, except delete confirmation and QR
 * display, which the route keeps as local state and shows as dialogs. The route also refreshes
 * when the back stack entry changes and prunes per-item check state whenever the list changes,
 * while cards turn numeric status codes into colored chips through two small helpers.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.view.EmptyStateView
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful entry point that binds view model flows to PunchPointListScreen and owns the two
 * dialogs; model defaults to a Koin-provided instance.
 */
@Composable
fun PunchPointListRoute(
    navController: NavHostController,
    model: PunchPointListViewModel = koinViewModel()
) {
    val list by model.punchPointList.collectAsState()
    val filter by model.selectedFilter.collectAsState()
    val refreshing by model.isRefreshing.collectAsState()
    // moreLoading carries the canLoadMore flow and is passed on as canLoadMore, where it gates the
    // paging effect in the screen.
    val moreLoading by model.canLoadMore.collectAsState()
    // Map of item id to checked flag, kept across recompositions; the LaunchedEffect(list) below
    // keeps its keys in step with the list.
    val checkStates = remember { mutableStateMapOf<Long, Boolean>() }
    val scope = rememberCoroutineScope()

    // A non-null value holds the QR image URL and shows the QR dialog; null hides it.
    val qrImage = remember { mutableStateOf<String?>(null) }
    // Item awaiting delete confirmation; a non-null value shows the confirm dialog.
    val deleteTarget = remember { mutableStateOf<ScenicSpotItem?>(null) }

    val backStack = navController.currentBackStackEntry
    // Reruns each time the list instance changes and drops keys whose ids are gone. For example,
    // list ids {1, 2} with keys {1, 3} leave {1}, and an empty list clears the map.
    LaunchedEffect(list) {
        val ids = list.map { it.id }.toSet()
        checkStates.keys.retainAll(ids)
    }
    // Keyed on the back stack entry that is current at composition. It runs on first show and
    // again whenever a recomposition sees a different entry; a null entry skips the refresh.
    LaunchedEffect(backStack) {
        if (backStack != null) model.refreshList()
    }
    // Collects QR URLs for the life of the route; each emitted URL is written into qrImage, which
    // opens the dialog below.
    LaunchedEffect(Unit) {
        model.qrCodeUrl.collect { url ->
            scope.launch { qrImage.value = url }
        }
    }
    // Delete is not sent to the model directly; the callback only stores the item so the confirm
    // dialog can ask first.
    PunchPointListScreen(
        onBack = model::navigateBack,
        list = list,
        map = checkStates,
        type = filter,
        onFilterSelect = model::selectFilter,
        isRefreshing = refreshing,
        canLoadMore = moreLoading,
        onRefresh = model::refreshList,
        onLoadMore = model::loadMore,
        onItemTap = { model.onItemClick(it) },
        onItemDelete = { deleteTarget.value = it },
        onItemQr = { model.fetchQrCode(it) },
        onAdd = { model.navigateToAdd() }
    )
    // The confirm text and an outside dismissal both clear the URL; the image is cropped into a
    // 180dp rounded square.
    qrImage.value?.let { url ->
        AlertDialog(
            onDismissRequest = { qrImage.value = null },
            confirmButton = {
                Text("确定", color = Primary, modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable { qrImage.value = null }.padding(horizontal = 16.dp, vertical = 8.dp))
            },
            text = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(model = url, contentDescription = "打卡点二维码", modifier = Modifier.size(180.dp).clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.Crop)
                }
            }
        )
    }
    // Only the confirm text calls deletePunchPoint; cancel and an outside dismissal just clear the
    // target.
    deleteTarget.value?.let { item ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                Text("确定", color = Primary, modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable {
                    // item was captured from deleteTarget when the dialog composed, so it stays
                    // valid inside the lambda even though the target is cleared right after.
                    model.deletePunchPoint(item)
                    deleteTarget.value = null
                }.padding(horizontal = 16.dp, vertical = 8.dp))
            },
            dismissButton = {
                Text("取消", color = TextColor666, modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable { deleteTarget.value = null }.padding(horizontal = 16.dp, vertical = 8.dp))
            },
            title = { Text("提示") },
            text = { Text("确定删除${item.name}打卡点吗？", color = TextColor666, fontSize = 14.sp) }
        )
    }
}

/**
 * Stateless body: all data comes in as parameters and every action goes out through callbacks, and
 * the defaults let it be built with no arguments.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PunchPointListScreen(
    onBack: () -> Unit = {},
    list: List<ScenicSpotItem> = emptyList(),
    map: Map<Long, Boolean> = emptyMap(),
    type: PunchPointFilterType = PunchPointFilterType.ALL,
    onFilterSelect: (PunchPointFilterType) -> Unit = {},
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemTap: (ScenicSpotItem) -> Unit = {},
    onItemDelete: (ScenicSpotItem) -> Unit = {},
    onItemQr: (ScenicSpotItem) -> Unit = {},
    onAdd: () -> Unit = {}
) {
    val listState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()
    // Whether the filter menu is open; it is reset on selection or dismissal.
    var drop by remember { mutableStateOf(false) }
    // Loads the next page once the last item becomes visible.
    LaunchedEffect(listState, list.size, canLoadMore, isRefreshing) {
        // snapshotFlow emits the last visible index, falling back to 0 when nothing is laid out,
        // and only emits when that index changes. The effect keys restart the collector after a
        // page arrives, a refresh toggles or canLoadMore flips. The restarted flow emits at once,
        // so if the last item is still visible the next page is requested straight away. Example:
        // with 10 items and index 9 visible, 9 >= 9 holds and onLoadMore is called.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { lastIndex ->
                if (canLoadMore && !isRefreshing && list.isNotEmpty() && lastIndex >= list.size - 1) onLoadMore()
            }
    }
    // The title bar is drawn without its own divider, and a 1dp BorderLight divider is added below
    // it instead.
    Scaffold(topBar = {
        Column {
            AppTitleBar(title = "打卡点列表", onBack = onBack, showDivider = false)
            HorizontalDivider(thickness = 1.dp, color = BorderLight)
        }
    }) { p ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(p)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(vertical = 8.dp)
            ) {
                // Selecting a filter reports it upward and closes the menu in one step.
                FilterDropdown(
                    type = type,
                    expanded = drop,
                    onClick = { drop = true },
                    onDismiss = { drop = false },
                    onSelect = {
                        onFilterSelect(it)
                        drop = false
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // weight(1f) gives this box the height left between the filter bar and the add button.
            // pullToRefresh wraps both the list and the empty view, so pulling works in either
            // state.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .pullToRefresh(
                        isRefreshing = isRefreshing,
                        state = pullState,
                        onRefresh = onRefresh
                    )
            ) {
                // During a refresh the list stays on screen even if it is empty, so the empty
                // state appears only once a refresh has finished with no items.
                if (isRefreshing || list.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(horizontal = 15.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each card's callbacks capture their own item, so every tap reports which
                        // row was hit.
                        items(list) { item ->
                            ScenicSpotItemCard(
                                item = item,
                                onClick = { onItemTap(item) },
                                onQrCode = { onItemQr(item) },
                                onDelete = { onItemDelete(item) }
                            )
                        }
                    }
                } else {
                    // The empty-state action reuses onAdd, the same callback as the bottom button.
                    EmptyStateView(
                        modifier = Modifier.align(Alignment.Center),
                        message = R.string.punch_point_list_empty,
                        actionText = stringResource(R.string.punch_point_list_empty_action),
                        onAction = onAdd
                    )
                }
                // Placed last in the box so it draws above the list or the empty view, pinned to
                // the top center.
                PullToRefreshDefaults.Indicator(
                    state = pullState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Primary
                )
            }
            // The add button sits outside the refresh box, so it stays fixed below the list and
            // does not scroll.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 15.dp, vertical = 16.dp)
            ) {
                Button(
                    onClick = onAdd,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary)
                ) { Text("添加") }
            }
        }
    }
}

/**
 * Shows the current filter in a row and offers every PunchPointFilterType entry in a menu; the
 * caller owns the open state.
 */
@Composable
private fun FilterDropdown(
    type: PunchPointFilterType,
    expanded: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: (PunchPointFilterType) -> Unit,
    modifier: Modifier = Modifier
) {
    // sz is the last measured row size in pixels, and width is the menu width derived from it.
    var sz by remember { mutableStateOf(IntSize.Zero) }
    var width by remember { mutableStateOf(0.dp) }
    val horizontalPadding = 12.dp
    val d = LocalDensity.current
    // TopStart alignment anchors the DropdownMenu to this box's top-left corner.
    Box(modifier = modifier.padding(horizontal = 15.dp), contentAlignment = Alignment.TopStart) {
        // clip comes before background and clickable, so the gray fill and the touch area both
        // follow the rounded corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF5F5F5))
                .clickable(onClick = onClick)
                .padding(horizontal = horizontalPadding)
                .onGloballyPositioned {
                    // onGloballyPositioned sits after padding, so it measures only the inner
                    // content width, and adding both paddings back gives the full row width.
                    // Example: 300dp of content plus 2 x 12dp gives a 324dp menu that matches the
                    // row.
                    sz = it.size
                    width = with(d) { sz.width.toDp() } + horizontalPadding * 2
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(type.displayName, fontSize = 14.sp, color = TextColor333)
            Icon(
                Icons.Default.KeyboardArrowDown,
                null,
                Modifier.size(22.dp),
                tint = TextColor666
            )
        }
        // width is 0dp until the row first lays out; the menu opens only after a tap on the row,
        // by which time the row has been measured.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(width)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
        ) {
            // The current filter is drawn in Primary and the others in TextColor333.
            PunchPointFilterType.entries.forEach { t ->
                DropdownMenuItem(
                    text = {
                        Text(
                            t.displayName,
                            fontSize = 14.sp,
                            color = if (type == t) Primary else TextColor333
                        )
                    },
                    onClick = { onSelect(t) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Card for one spot: image, name, operating tag, creator, created time and address on top, with
 * the review chip, audit time and QR and delete icons below.
 */
@Composable
internal fun ScenicSpotItemCard(
    item: ScenicSpotItem,
    onClick: () -> Unit,
    onQrCode: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // First guide image, or null when there are none, in which case the launcher icon is loaded
    // instead.
    val img = item.guide_imgs.firstOrNull()
    val region = item.region
    // The region address is used only when it is non-null and non-blank; otherwise scenic_spot_str
    // is used, and the Text below renders a null one as an empty string.
    val addr = region?.address?.takeIf { it.isNotBlank() } ?: item.scenic_spot_str
    // A null or blank audit time shows as "--".
    val audit = item.audit_time?.takeIf { it.isNotBlank() } ?: "--"
    // Each clickable in the card sets indication to null, so taps show no ripple, and each gets
    // its own remembered interaction source.
    val inter = remember { MutableInteractionSource() }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(interactionSource = inter, indication = null, onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                AsyncImage(
                    model = img ?: R.mipmap.ic_launcher,
                    contentDescription = null,
                    modifier = Modifier
                        .size(128.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = item.name,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.Black,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                        Spacer(Modifier.width(8.dp))
                        // The same status value drives both OperatingTag here and StatusLabelChip
                        // below, and each helper reads it differently. For example, status 2 gives
                        // a green chip but a gray tag.
                        OperatingTag(status = item.status)
                    }
                    Text(
                        "负责人:${item.creator ?: "--"}",
                        fontSize = 12.sp,
                        color = TextColor666
                    )
                    Text(
                        "创建时间:${item.created_at}",
                        fontSize = 12.sp,
                        color = TextColor666,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Color.Unspecified keeps the drawable's own colors instead of tinting it.
                        Icon(
                            painterResource(R.drawable.ic_punch_point_location),
                            null,
                            Modifier
                                .size(14.dp)
                                .padding(top = 2.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = addr.orEmpty(),
                            fontSize = 12.sp,
                            color = TextColor563,
                            lineHeight = 16.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
            // Bottom row, with the review chip and audit time on the left and the action icons on
            // the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StatusLabelChip(label = item.status_label, status = item.status)
                    Text(
                        "审核时间：${audit}",
                        fontSize = 12.sp,
                        color = TextColor666
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val qrInter = remember { MutableInteractionSource() }
                    // The QR and delete icons call the card's callbacks directly, apart from the
                    // card-wide onClick.
                    Icon(
                        painterResource(R.drawable.ic_punch_point_code),
                        "二维码",
                        Modifier
                            .size(20.dp)
                            .clickable(interactionSource = qrInter, indication = null, onClick = onQrCode),
                        tint = Color.Unspecified
                    )
                    val deleteInter = remember { MutableInteractionSource() }
                    Icon(
                        painterResource(R.drawable.ic_punch_point_delete),
                        "删除",
                        Modifier
                            .size(20.dp)
                            .clickable(interactionSource = deleteInter, indication = null, onClick = onDelete),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

/**
 * Turns status into a background/foreground color pair and a label. Status 1 or 2 is green, 4 is
 * red, and any other value falls to the orange default.
 */
@Composable
private fun StatusLabelChip(label: String?, status: Int) {
    // Example: status 4 yields the red pair, while status 0 or 3 gets the orange pair.
    val (bg, fg) = when (status) {
        1, 2 -> Color(0xFFF0FDF4) to Color(0xFF22C55E)
        4 -> Color(0xFFFFE7E7) to Color(0xFFEF4444)
        else -> Color(0xFFFFF0E2) to Color(0xFFFF7B00)
    }
    val text = when (status) {
        1, 2 -> "已通过"
        4 -> "已驳回"
        else -> "待审核"
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(bg)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) { Text(text, fontSize = 12.sp, color = fg) }
}

/**
 * Only status 1 gets the green pair; every other value is gray. The text separates 1, 2 and all
 * other values, so status 2 and status 5 share colors but show different text.
 */
@Composable
private fun OperatingTag(status: Int) {
    val (bg, fg) = when (status) {
        1 -> Color(0xFFF0FDF4) to Color(0xFF22C55E)
        else -> Color(0xFFF4F4F4) to Color(0xFF4B5563)
    }
    val text = when (status) {
        1 -> "营运中"
        2 -> "已暂停"
        else -> "未上线"
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(bg)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) { Text(text, fontSize = 12.sp, color = fg) }
}
