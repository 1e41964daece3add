/*
 * Lays out the write-off list page as a stateless screen: a top bar with back, a keyword field and
 * scan, a row of two date selectors, a column header, and a pull-to-refresh lazy list of rows. All
 * data arrives as parameters and each interaction is reported through a callback, so the caller
 * owns the state. A trailing effect watches the last visible item and asks for the next page when
 * the end of the list is on screen.
 */
package com.dalnovik.follow.ui.writeoff.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate

/**
 * 核销列表页面
 * 包括：顶部搜索栏、筛选条、表头、列表
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WriteOffListScreen(
    onBack: () -> Unit,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    onSearch: () -> Unit,
    isRefreshing: Boolean,
    canLoadMore: Boolean,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
    startDate: LocalDate?,
    endDate: LocalDate?,
    writeOffList: List<WriteOffEntity>,
    onRefresh: () -> Unit,
    loadMore: () -> Unit,
    onItemClick: (WriteOffEntity) -> Unit,
    onScanClick: () -> Unit,
    totalCount: Int,
    writeOffCount: Int,
    onSendAction: (String) -> Unit = { _ -> },
    content: @Composable () -> Unit = {},
) {
    // Hoisted here so the paging effect at the end can read which items are currently laid out.
    val columnState = rememberLazyListState()

    Column(modifier = Modifier.fillMaxSize()) {
        // 顶部搜索栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "返回",
                modifier = Modifier.clickableWithoutIndication(onClick = onBack),
                fontSize = 14.sp,
                color = M1,
            )
            // Controlled field: it always shows keyword, so typed text appears only after the
            // caller feeds it back through onKeywordChange. The IME Search key runs onSearch.
            BasicTextField(
                value = keyword,
                onValueChange = onKeywordChange,
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
            )
            Text(
                text = "扫码",
                modifier = Modifier.clickableWithoutIndication(onClick = onScanClick),
                fontSize = 14.sp,
                color = M1,
            )
        }

        // 筛选条
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null date renders as an empty string, which leaves the selector blank.
            TimeSelector(
                time = startDate?.toString() ?: "",
                onClick = onStartTimeClick,
            )
            HorizontalSpacer(size = 8.dp)
            TimeSelector(
                time = endDate?.toString() ?: "",
                onClick = onEndTimeClick,
            )
        }

        WriteOffTableHeader(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        )

        // The refresh indicator follows isRefreshing from the caller, and pulling only calls
        // onRefresh.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                state = columnState,
                modifier = Modifier.fillMaxSize(),
            ) {
                items(writeOffList) { item ->
                    WriteOffListItem(
                        item = item,
                        onClick = onItemClick,
                        onSendAction = onSendAction,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(4.dp)
                    )
                }
            }
        }
    }

    // Emitted after the Column in the caller's layout, and empty by default.
    content()

    // 列表滑到末尾时加载下一页
    LaunchedEffect(columnState, writeOffList, canLoadMore) {
        // snapshotFlow emits the last visible index only when it changes. The effect restarts when
        // the list or canLoadMore changes, so the check sees current values and runs again at
        // once. Example: with 20 items and index 19 visible, 19 >= 19, so loadMore fires. With an
        // empty list no item is visible, the index is null, and nothing loads.
        snapshotFlow { columnState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { lastIndex ->
                if (canLoadMore && lastIndex != null && lastIndex >= writeOffList.size - 1) {
                    loadMore()
                }
            }
    }
}
