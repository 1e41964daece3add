/*
 * Shows a paged history of location reports, with a report-type filter, a date-range filter and
 * pull-to-refresh. LocationReportHistoryRoute collects the view model's state flows and passes
 * plain values and callbacks down to LocationReportHistoryScreen. The screen keeps only UI-local
 * state: the list scroll position, the pull-to-refresh state and whether the filter menu is open.
 * Every user action goes back up as a callback to a view model method, so filtering, date changes,
 * refreshing and paging happen in the view model and return here as new flow values.
 * FilterDropdown draws the type selector and its menu, and LocationReportHistoryItemCard renders
 * one report.
 */
package com.dalnovik.follow.ui.locationreport.history.view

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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.LocationReportHistoryItem
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.ColorTabGray
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point that wires the view model to the stateless screen. The view model comes from Koin by
 * default, and a caller can pass its own instance instead.
 */
@Composable
fun LocationReportHistoryRoute(model: LocationReportHistoryViewModel = koinViewModel()) {
    // Each collectAsState subscription recomposes this route whenever its flow emits, and the new
    // values then flow into the screen as ordinary parameters.
    val list by model.reportList.collectAsState()
    val type by model.selectedFilter.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val startDate by model.startDate.collectAsState()
    val endDate by model.endDate.collectAsState()
    val isDatePickerDialogShow by model.isDatePickerDialogShow.collectAsState()
    LocationReportHistoryScreen(
        onBack = { model.navigateBack() },
        list = list,
        type = type,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        startDate = startDate,
        endDate = endDate,
        onRefresh = { model.refreshList() },
        onLoadMore = { model.loadMore() },
        onFilterSelect = { filterType ->
            model.selectFilter(filterType)
        },
        onDateRangeClick = {
            model.showDatePickerDialog()
        },
        onClearDate = {
            model.clearDateFilter()
        },
    )
    // The date dialog is drawn next to the screen rather than inside it, so its visibility is
    // owned entirely by the view model flag. It closes only when the view model clears
    // isDatePickerDialogShow, for example through hideDatePickerDialog on dismiss.
    if (isDatePickerDialogShow) {
        // The current start and end dates seed the dialog. On confirm, both picked dates are
        // forwarded together to updateDateRange.
        DateRangePickerDialog(
            startDate = startDate,
            endDate = endDate,
            onConfirm = { startDate, endDate ->
                model.updateDateRange(startDate, endDate)
            },
            onDismiss = {
                model.hideDatePickerDialog()
            },
        )
    }
}

/**
 * Receives all data as parameters and reports all actions through callbacks. The view model is
 * never touched directly, which lets the screen be previewed or tested with fixed values.
 */
@Composable
private fun LocationReportHistoryScreen(
    onBack: () -> Unit,
    list: List<LocationReportHistoryItem>,
    type: LocationReportFilterType,
    isRefreshing: Boolean,
    canLoadMore: Boolean,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onFilterSelect: (LocationReportFilterType) -> Unit,
    onDateRangeClick: () -> Unit,
    onClearDate: () -> Unit,
) {
    // The same list state is handed to the LazyColumn below and read by the paging effect, which
    // is how the effect knows which items are on screen.
    val listState = rememberLazyListState()
    val pullToRefreshState = rememberPullToRefreshState()
    // Whether the filter menu is open is held here, not in FilterDropdown, so selecting an item
    // can both report the filter and close the menu in one callback.
    var filterExpanded by remember { mutableStateOf(false) }
    // Loads the next page once the last item of the list becomes visible.
    LaunchedEffect(listState, list.size, canLoadMore, isRefreshing) {
        // The effect restarts whenever the list size, canLoadMore or isRefreshing changes, so each
        // new page re-arms the check. distinctUntilChanged then lets the collector fire only when the last
        // visible index moves, not on every scroll frame. For example, with 20 items the last
        // index is 19: seeing item 19 calls onLoadMore once. After the page arrives there are 40
        // items, the restarted flow emits 19 again, and 19 < 39 means no load.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                if (lastVisibleIndex != null &&
                    lastVisibleIndex >= list.lastIndex &&
                    canLoadMore &&
                    !isRefreshing
                ) {
                    // With an empty list no LazyColumn is laid out, or it has no visible items, so
                    // the index is null and no load fires. The isRefreshing check also keeps a
                    // page load from overlapping a refresh.
                    onLoadMore()
                }
            }
    }
    Scaffold(topBar = {
        Column {
            AppTitleBar(title = "位置上报历史", onBack = onBack, isBack = false)
            // A one-pixel-tall divider separates the title bar from the filter bar in the top slot
            // of the Scaffold.
            HorizontalDivider(thickness = 1.dp, color = BorderLight)
        }
    }) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // Filter bar with the type dropdown and the date button side by side. Both use weight
            // 1f, so they split the row width equally after the 12 dp gap.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 15.dp, vertical = 12.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The dropdown only asks to open or close. filterExpanded is changed here, and
                    // a selection first notifies the caller and then closes the menu.
                    FilterDropdown(
                        type = type,
                        expanded = filterExpanded,
                        onClick = { filterExpanded = true },
                        onDismiss = { filterExpanded = false },
                        onSelect = { filterType ->
                            onFilterSelect(filterType)
                            filterExpanded = false
                        },
                        modifier = Modifier.weight(1f),
                    )
                    // The whole 48 dp tile is clickable. It only asks the view model to show the
                    // date dialog and keeps no date state of its own.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF5F5F5))
                            .clickable { onDateRangeClick() }
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_home_menu_calendar),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = TextColor333,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "时间筛选",
                            color = TextColor333,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
            // The summary row of the chosen dates appears when at least one end of the range is
            // set. A missing side shows a gray placeholder instead of a date.
            if (startDate != null || endDate != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF9FAFB))
                        .padding(horizontal = 15.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(35.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White, RoundedCornerShape(4.dp))
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_home_menu_calendar),
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // A set date is shown in the yyyy-MM-dd pattern in the normal text color.
                        // A null date falls back to the placeholder text in gray.
                        Text(
                            text = startDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "开始日期",
                            color = if (startDate == null) Color.Gray else TextColor333,
                            fontSize = 13.sp,
                        )
                    }
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(35.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White, RoundedCornerShape(4.dp))
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_home_menu_calendar),
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = endDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "结束日期",
                            color = if (endDate == null) Color.Gray else TextColor333,
                            fontSize = 13.sp,
                        )
                    }
                    // The close icon clears both dates through onClearDate. Once the view model
                    // nulls both dates, this whole row disappears again.
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "清除日期筛选",
                        modifier = Modifier
                            .size(20.dp)
                            .clickable { onClearDate() },
                        tint = TextColor666,
                    )
                }
            }
            // weight(1f) lets the list area take the height that remains below the filter rows.
            // pullToRefresh reads isRefreshing from the caller, so the spinner stops only when the
            // view model reports that the refresh is done.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .pullToRefresh(
                        isRefreshing = isRefreshing,
                        state = pullToRefreshState,
                        onRefresh = onRefresh,
                    ),
            ) {
                // The empty message appears only when no refresh is running. During a refresh with
                // an empty list, the empty LazyColumn is kept so the indicator shows without the
                // message flashing.
                if (!isRefreshing && list.isEmpty()) {
                    Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "暂无位置上报记录",
                            color = TextColor666,
                            fontSize = 14.sp,
                        )
                    }
                } else {
                    // Items are spaced 12 dp apart inside padding of 15 dp horizontal and 12 dp
                    // vertical.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(15.dp, 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Items are keyed by position only, so the cards follow list order exactly
                        // as the view model delivers it.
                        items(list) { item ->
                            LocationReportHistoryItemCard(item = item)
                        }
                    }
                }
                // The indicator is declared after the content, so the Box draws it on top of the
                // list, pinned to the top center.
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
        }
    }
}

/**
 * Tile that shows the current filter's display name and opens a menu listing every
 * LocationReportFilterType. The caller owns the open state and receives the chosen value through
 * onSelect.
 */
@Composable
private fun FilterDropdown(
    type: LocationReportFilterType,
    expanded: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: (LocationReportFilterType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Written on each layout pass by onGloballyPositioned. Only its width feeds the menu size.
    var anchorSize by remember { mutableStateOf(IntSize.Zero) }
    // Starts at 0 dp and gets its real value after the first layout, so the menu width is only
    // correct once the tile has been positioned.
    var anchorWidth by remember { mutableStateOf(0.dp) }
    val horizontalPadding = 12.dp
    val density = LocalDensity.current
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF5F5F5))
                .clickable(onClick = onClick)
                .padding(horizontal = horizontalPadding)
                .onGloballyPositioned { coordinates ->
                    anchorSize = coordinates.size
                    // The menu spans the anchor including its horizontal padding.
                    anchorWidth = with(density) { anchorSize.width.toDp() } + horizontalPadding * 2
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = type.displayName,
                color = TextColor333,
                fontSize = 14.sp,
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = TextColor666,
            )
        }
        // The menu width is bound to the measured tile width, so it lines up with the tile.
        // Dismissing by tapping outside calls onDismiss without changing the filter.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(anchorWidth)
                .background(Color.White, RoundedCornerShape(8.dp)),
        ) {
            // Menu items follow the declaration order of the enum entries. The entry equal to the
            // current type is drawn in the primary color to mark it as selected.
            LocationReportFilterType.entries.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = item.displayName,
                            color = if (type == item) Primary else TextColor333,
                            fontSize = 14.sp,
                        )
                    },
                    onClick = { onSelect(item) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Renders one history entry: a colored type badge, the creation time, the coordinates, the address
 * and, if present, the remark.
 */
@Composable
private fun LocationReportHistoryItemCard(item: LocationReportHistoryItem) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
        ) {
            // The numeric report type picks a label, a text color and a badge background together.
            // Types 1, 2 and 3 have their own styles, and any other value falls back to an unknown
            // label in neutral colors.
            val (typeLabel, typeTextColor, typeBackgroundColor) = when (item.type) {
                1 -> Triple("立即上报", Color(0xFF0073FF), Color(0xFFEFF6FF))
                2 -> Triple("标记上报", Color(0xFF22C55E), Color(0xFFF0FDF4))
                3 -> Triple("离线上报", Color(0xFF7B8EAA), Color(0xFFF4F4F4))
                else -> Triple("未知", TextColor333, Color(0xFFF5F5F5))
            }
            // Trims the server timestamp to minutes. For example, a time part of 08:05:30 becomes
            // 08:05, with the date part kept as is.
            val formattedCreatedAt = try {
                val dateTime = LocalDateTime.parse(
                    item.createdAt,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
                )
                dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            } catch (e: Exception) {
                // If the text does not match the yyyy-MM-dd HH:mm:ss pattern, parsing throws, and
                // the raw string is shown unchanged instead of failing the card.
                item.createdAt
            }
            // The badge sits at the left and the time at the right, pushed apart by SpaceBetween.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(typeBackgroundColor)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = typeLabel,
                        color = typeTextColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                Text(
                    text = formattedCreatedAt,
                    color = ColorTabGray,
                    fontSize = 12.sp,
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Longitude and latitude are shown through string interpolation of their values, with
            // no rounding or formatting applied.
            Text(
                text = "经度: ${item.longitude}, 纬度: ${item.latitude}",
                color = TextColor563,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = item.address,
                color = ColorTabGray,
                fontSize = 14.sp,
            )
            // isNotBlank skips empty and whitespace-only remarks, so no extra spacer or empty line
            // is added for them.
            if (item.remark.isNotBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = item.remark,
                    color = ColorTabGray,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
