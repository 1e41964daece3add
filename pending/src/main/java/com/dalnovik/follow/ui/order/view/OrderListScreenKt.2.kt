/*
 * Lays out a stateless Compose screen body in which every value arrives as a parameter and every
 * user action leaves through a callback, so the caller owns all state. Typed text goes back
 * through onKeywordChange, and the keyboard's search key fires onSearch. The status control and
 * its DropdownMenu share one MutableState flag, which is also passed to dropdownMenuContent along
 * with onStatusSelect. Order rows and their per-order callbacks go unchanged to orderListItems
 * inside a LazyColumn, and a pull gesture on the list area calls onRefresh.
 */
package com.dalnovik.follow.ui.order.view

import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.dalnovik.follow.R
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563

import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Body of the order list screen: a search bar, the status and time filters, and a pull-to-refresh list.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun orderListScreenContent(
    isRefreshing: Boolean,
    pullRefreshState: PullToRefreshState,
    onRefresh: () -> Unit,
    onSearch: () -> Unit,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    onDateFilterClick: () -> Unit,
    statusMenuExpanded: MutableState<Boolean>,
    statusTitle: String,
    onStatusSelect: (Int, Int) -> Unit,
    statusGroup: Int,
    statusCount: Int,
    startDate: LocalDate?,
    endDate: LocalDate?,
    listState: LazyListState,
    orders: List<OrderItem>,
    hasMore: Boolean,
    onOrderClick: (OrderItem) -> Unit,
    onLoadMore: () -> Unit,
    onCancel: (OrderItem, String) -> Unit,
    onPay: (OrderItem) -> Unit,
    onConfirm: (OrderItem) -> Unit,
    onRemark: (OrderItem, String) -> Unit,
    onRetry: () -> Unit,
    onContact: (OrderItem) -> Unit,
    onCopy: (OrderItem) -> Unit,
    onRefund: (OrderItem, String) -> Unit,
    onShipmentClick: (OrderItem) -> Unit,
    onWriteOffClick: (OrderItem) -> Unit,
    reasons: List<String>,
    selectedItems: Map<String, Boolean>,
    role: String,
    onDismissDialog: () -> Unit,
    onDialogConfirm: (String) -> Unit,
    onDialogAction: (String, String) -> Unit,
    paddingValues: PaddingValues,
) {
    // One shape is used by both filter controls for clip and background, so the click ripple and
    // the grey fill share the same 4dp corners.
    val filterControlShape = RoundedCornerShape(4.dp)

    // The horizontal insets come from paddingValues, resolved as left-to-right. The top inset is
    // dropped and the bottom is fixed at 16dp, so any top or bottom value in paddingValues has no
    // effect here.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                top = 0.dp,
                end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                bottom = 16.dp,
            )
    ) {
        // 2. 搜索与筛选区域容器
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // 搜索框 - 圆角背景
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .height(36.dp)
                    .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has a null contentDescription, so it is decorative and gets no
                // accessibility label of its own.
                Icon(
                    Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.Gray
                )
                // Row measures its unweighted children in order, so this gap and the icon take
                // their width first, and the text field after them gets what is left.
                Spacer(modifier = Modifier.width(10.dp))
                // The field is hoisted: it shows only the keyword the caller passes back, so
                // typing changes nothing on screen unless onKeywordChange leads to a new keyword.
                // With ImeAction.Search, the keyboard shows a search key, and pressing it calls
                // onSearch.
                BasicTextField(
                    keyword, onKeywordChange,
                    modifier = Modifier.fillMaxSize(),
                    textStyle = TextStyle(
                        color = TextColor333,
                        fontSize = 14.sp,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        if (keyword.isEmpty()) {
                            // The hint is composed only while keyword is empty, so it vanishes as
                            // soon as the caller hands back a non-empty keyword.
                            Text("关键词 / 商品 / 客户", color = Color.Gray, fontSize = 14.sp)
                        }
                        innerTextField()
                    }
                )
            }

            // 筛选行
            HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
            // Both filter controls carry weight 1f, so they split the width evenly after the 16dp
            // padding and the 8dp gap. On a 360dp-wide row, each gets (360 − 32 − 8) / 2 = 160dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 订单状态下拉
                //显示下拉列表的容器
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart // 确保 DropdownMenu 的基准点是容器左上角
                ) {
                    // clickable comes after clip, so the ripple stays inside the rounded shape. It
                    // also comes before padding, so the whole 35dp-high area, padding included,
                    // takes taps. A tap only sets the shared flag to true, and the DropdownMenu
                    // below reads that flag to open. The menu's onDismissRequest sets it back to
                    // false.
                    Row(
                        modifier = Modifier
                            .height(35.dp)
                            .fillMaxWidth()
                            .clip(filterControlShape)
                            .background(Color(0xFFF4F4F4), filterControlShape)
                            .clickable { statusMenuExpanded.value = true }
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // SpaceBetween pushes this title to the start and the arrow icon to the
                        // end of the control.
                        Text(
                            text = statusTitle,
                            color = TextColor563,
                            fontSize = 14.sp
                        )
                        Icon(
                            Icons.Default.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = TextColor563
                        )
                    }

                    // 选择列表下拉框
                    DropdownMenu(
                        expanded = statusMenuExpanded.value,
                        onDismissRequest = { statusMenuExpanded.value = false },
                        modifier = Modifier
                            .fillMaxWidth(0.46f)
                            .background(Color.White, RoundedCornerShape(8.dp)),
                    ) {
                        // The menu body gets the same MutableState the control writes to, plus the
                        // selected group, the count and the selection callback, so the menu's
                        // contents and the control above stay tied to one flag.
                        dropdownMenuContent(
                            onStatusSelect,
                            statusGroup,
                            statusCount,
                            statusMenuExpanded
                        )
                    }
                }

                // 时间筛选
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(35.dp)
                        .clip(filterControlShape)
                        .background(Color(0xFFF4F4F4), filterControlShape)
                        .clickable { onDateFilterClick() }
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 4dp spacers on both sides of the title keep it apart from the control's
                    // edge and from the calendar icon.
                    Spacer(modifier = Modifier.width(4.dp))
                    // The title falls back to the default text only when both bounds are null.
                    // Otherwise, each bound that is set is written in year-month-day form.
                    val dateFilterTitle = if (startDate == null && endDate == null) {
                        "\u65f6\u95f4\u7b5b\u9009"
                    } else {
                        // orEmpty turns a null bound into "", so the when below can choose the
                        // layout by checking each string for emptiness.
                        val start = startDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")).orEmpty()
                        val end = endDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")).orEmpty()
                        when {
                            // With both bounds set, the title is "start - end". With one bound,
                            // the dash stays on the side of the missing bound, so a start-only
                            // range ends in " - " and an end-only range begins with " - ".
                            start.isNotEmpty() && end.isNotEmpty() -> "$start - $end"
                            start.isNotEmpty() -> "$start - "
                            end.isNotEmpty() -> " - $end"
                            else -> "\u65f6\u95f4\u7b5b\u9009"
                        }
                    }
                    val context = LocalContext.current
                    // The title is drawn by a platform TextView. factory builds it once, and
                    // update runs on first composition and again whenever dateFilterTitle changes,
                    // writing the new text into the same view. weight(1f) gives it whatever row
                    // width the spacers and icon leave.
                    AndroidView(
                        factory = { context ->
                            TextView(context)
                        },
                        modifier = Modifier.weight(1f),
                        update = { view ->
                            view.text = dateFilterTitle
                        }
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The calendar icon is 15dp and uses the same tint as the status arrow, so the
                    // two filter controls look alike.
                    Icon(
                        painterResource(R.drawable.ic_home_menu_calendar),
                        null,
                        modifier = Modifier.size(15.dp),
                        tint = TextColor563
                    )
                }
            }
        }


        // 3. 列表内容区域
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxSize()
                .pullToRefresh(
                    state = pullRefreshState,
                    isRefreshing = isRefreshing,
                    onRefresh = { onRefresh() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The LazyColumn scrolls with the caller's listState, so the caller can read or
            // restore the scroll position. Its content comes entirely from orderListItems, which
            // gets the order data, paging flag, reasons, selection map, role and all dialog and
            // action callbacks in one fixed order. 16dp content padding and 12dp spacing separate
            // the rows.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // 订单列表项
                orderListItems(
                    orders,
                    hasMore,
                    onOrderClick,
                    onLoadMore,
                    onCancel,
                    onPay,
                    onConfirm,
                    onRemark,
                    onRetry,
                    onContact,
                    onCopy,
                    onRefund,
                    onShipmentClick,
                    onWriteOffClick,
                    reasons,
                    selectedItems,
                    role,
                    onDismissDialog,
                    onDialogConfirm,
                    onDialogAction
                )
            }

            // The indicator is declared after the LazyColumn in the same Box, so it draws on top
            // of the rows at the top centre. It reads the same state and isRefreshing as the
            // pullToRefresh modifier, so the gesture and the indicator stay in step.
            PullToRefreshDefaults.Indicator(
                state = pullRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = Primary
            )
        }
    }
}
