/*
 * Builds a Compose screen for choosing items from cloud storage for a task. It has a title bar and
 * a content layout with a breadcrumb, a search field, a sort/type filter row with a grid/list
 * toggle, a pull-to-refresh lazy grid of folders and dictionary items, and a confirm button. The
 * content keeps no state of its own. Query text, view mode, menu expansion, selected indices,
 * selection and the refresh flag all arrive as parameters, and every user action leaves through a
 * callback. The caller must therefore update those values for anything on screen to change. Each
 * item is identified by a string key, which is the folder's URL or the dict item's file name, and
 * selection is checked against that key.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.utils.DebounceClickHandler

/** 相册云盘标题栏 */
@Composable
private fun CloudStorageListTitleBar(onBack: () -> Unit) {
    // Back navigation is handed straight to onBack, so the caller decides what leaving the screen
    // means.
    AppTitleBar(title = "相册云盘", onBack = onBack)
}

/** 面包屑 + 搜索框 + 过滤行 + 列表 + 确认按钮 */
@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
private fun CloudStorageListContent(
    list: List<CloudFileEntity>,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isGridView: Boolean,
    gridState: LazyGridState,
    gridItems: List<GridItem>,
    selectedKeys: Set<String>,
    selectedItems: Set<GridItem>,
    selectionMode: Boolean,
    onItemClick: (GridItem) -> Unit,
    onItemLongClick: (GridItem) -> Unit,
    onRootClick: () -> Unit,
    onCrumbClick: (Int) -> Unit,
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onTypeButtonClick: () -> Unit,
    padding: PaddingValues,
    debounceHandler: DebounceClickHandler,
    pullState: PullToRefreshState,
    sortMenuExpanded: Boolean,
    sortSelectedIndex: Int,
    typeMenuExpanded: Boolean,
    typeSelectedIndex: Int,
    onSortClick: () -> Unit,
    onSortDismiss: () -> Unit,
    onSortItemSelected: (Int) -> Unit,
    onTypeClick: () -> Unit,
    onTypeDismiss: () -> Unit,
    onTypeItemSelected: (Int) -> Unit,
    onConfirm: () -> Unit
) {
    // Background is applied before the scaffold padding, so the inset area is also painted white
    // rather than showing through.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(padding)
    ) {
        // Only the breadcrumb and search box share this 16dp horizontal inset. The filter row and
        // the grid below set their own padding.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // The breadcrumb receives the current list and the root/crumb callbacks. It is given
            // the same debounceHandler instance that the view-type toggle uses further down.
            CloudBreadcrumb(list, onRootClick, onCrumbClick, debounceHandler)
            Spacer(modifier = Modifier.height(6.dp))
            // 搜索框
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Decorative search glyph with no content description. The field's placeholder
                // text carries the meaning.
                Icon(
                    painter = painterResource(id = R.mipmap.icon_cloud_storage_file_search),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))
                // Controlled field: it shows query and only reports edits through onQueryChange.
                // If the caller does not write the new value back into query, typing appears to do
                // nothing. Searching is triggered only by the keyboard's Search action, not by
                // each keystroke.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        color = TextColor333
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            onSearch()
                        }
                    ),
                    singleLine = true,
                    modifier = Modifier.fillMaxSize()
                ) { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is drawn only while query is empty. It sits in the same
                        // CenterStart box as the real text, so the two overlap at the same
                        // position.
                        if (query.isEmpty()) {
                            Text(
                                text = "搜索名称...",
                                fontSize = 12.sp,
                                color = TextColor999
                            )
                        }
                        // BasicTextField's decoration box must invoke innerTextField exactly once,
                        // or the editable text and cursor are not shown.
                        innerTextField()
                    }
                }
            }
        }

        // Both dropdowns take weight 1f, so they split equally whatever width is left after the
        // 12dp spacer and the fixed 35dp toggle button. The toggle's click goes through debounced
        // with the key "show_type".
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 6.dp, bottom = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each dropdown is controlled the same way: expanded flag and selected index come in,
            // while open, dismiss and pick events go out to the caller.
            FilterSortDropView(
                Modifier.weight(1f),
                sortSelectedIndex,
                sortMenuExpanded,
                onSortClick,
                onSortDismiss,
                onSortItemSelected
            )

            Spacer(modifier = Modifier.width(12.dp))

            FilterTypeDropView(
                Modifier.weight(1f),
                typeSelectedIndex,
                typeMenuExpanded,
                onTypeClick,
                onTypeDismiss,
                onTypeItemSelected
            )

            // 宫格/列表切换按钮
            IconButton(
                onClick = debounced(onTypeButtonClick, debounceHandler, "show_type"),
                modifier = Modifier
                    .size(35.dp)
            ) {
                // The icon shows the current mode, while the content description names the mode
                // the tap switches to.
                Icon(
                    painter = painterResource(id = if (isGridView) R.mipmap.in_view_type_2 else R.mipmap.in_view_type),
                    contentDescription = if (isGridView) "切换为列表" else "切换为宫格",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF666666)
                )
            }
        }
        // A thin divider separates the filter row from the scrolling area. A matching one at the
        // bottom separates the list from the confirm button.
        HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
        // weight(1f) gives this box all remaining height, which keeps the confirm button pinned at
        // the bottom. The pull gesture is detected here, on the box that contains the grid.
        Box(
            modifier = Modifier
                .weight(1f)
                .pullToRefresh(
                    state = pullState,
                    isRefreshing = isRefreshing,
                    onRefresh = onRefresh
                )
        ) {
            // One grid handles both layouts: two fixed columns with 12dp padding and 15dp gaps in
            // grid view, or one column with no gaps in list view. List rows draw their own
            // dividers instead of using spacing.
            LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columns = if (isGridView) GridCells.Fixed(2) else GridCells.Fixed(1),
                state = gridState,
                contentPadding = if (isGridView) PaddingValues(12.dp) else PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.spacedBy(if (isGridView) 15.dp else 0.dp),
                horizontalArrangement = Arrangement.spacedBy(if (isGridView) 15.dp else 0.dp)
            ) {
                // With no items, one message cell spans maxLineSpan so it fills the whole row even
                // with two columns.
                if (gridItems.isEmpty()) {
                    item(span = { androidx.compose.foundation.lazy.grid.GridItemSpan(maxLineSpan) }) {
                        Text(
                            text = "暂无文件",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 24.dp, horizontal = 16.dp),
                            color = TextColor999,
                            fontSize = 14.sp
                        )
                    }
                } else {
                    // Lazy grid keys must be unique within the list, or Compose throws at runtime.
                    // A folder URL that equals a dict item's file name, or two dict items with the
                    // same name, would collide.
                    itemsIndexed(
                        items = gridItems,
                        key = { _, gridItem ->
                            when (gridItem) {
                                is GridItem.Folder -> gridItem.entity.fileUrl
                                is GridItem.DictItem -> gridItem.fileName
                            }
                        }
                    ) { index, gridItem ->
                        val label = when (gridItem) {
                            is GridItem.Folder -> gridItem.entity.fileName
                            is GridItem.DictItem -> gridItem.fileName
                        }
                        // This repeats the key rule above. selectedKeys must hold strings in
                        // exactly this form, URL for folders and file name for dict items, or
                        // nothing shows as selected.
                        val itemKey = when (gridItem) {
                            is GridItem.Folder -> gridItem.entity.fileUrl
                            is GridItem.DictItem -> gridItem.fileName
                        }
                        val isSelected = itemKey in selectedKeys
                        // Marks the final visual row. In grid view, with 5 items the last row
                        // index is (5-1)/2 = 2, so only index 4 matches. With 4 items it is 3/2 =
                        // 1, so indices 2 and 3 match. In list view only the final index matches.
                        // Only the list branch reads this value.
                        val isLastRow = if (isGridView) {
                            index / 2 == (gridItems.size - 1) / 2
                        } else {
                            index == gridItems.size - 1
                        }
                        // Both selection-mode branches attach the same click and long-click
                        // handlers. Outside selection mode, an extra 2dp padding is added inside
                        // the clickable area.
                        if (isGridView) {
                            Box(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .padding(horizontal = 2.dp)
                                    .then(
                                        if (selectionMode)
                                            Modifier.combinedClickable(
                                                onClick = { onItemClick(gridItem) },
                                                onLongClick = { onItemLongClick(gridItem) }
                                            )
                                        else
                                            Modifier
                                                .combinedClickable(
                                                    onClick = { onItemClick(gridItem) },
                                                    onLongClick = { onItemLongClick(gridItem) }
                                                )
                                                .padding(horizontal = 2.dp, vertical = 2.dp)
                                    )
                            ) {
                                // isSelected is always passed through, while internalSelected is
                                // true only when the item is selected and selection mode is on.
                                OptionCardView(
                                    title = label,
                                    showUploadIcon = true,
                                    isSelected = isSelected,
                                    internalSelected = selectionMode && isSelected,
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                        } else {
                            // Each list row has a fixed 50dp height. Outside selection mode, 12dp
                            // of horizontal padding sits inside the clickable area. In selection
                            // mode the row has no padding, and the checkbox icon begins at the
                            // edge.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(50.dp)
                                    .then(
                                        if (selectionMode)
                                            Modifier.combinedClickable(
                                                onClick = { onItemClick(gridItem) },
                                                onLongClick = { onItemLongClick(gridItem) }
                                            )
                                        else
                                            Modifier
                                                .combinedClickable(
                                                    onClick = { onItemClick(gridItem) },
                                                    onLongClick = { onItemLongClick(gridItem) }
                                                )
                                                .padding(12.dp, 0.dp)
                                    ),
                                verticalArrangement = Arrangement.Center
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The check icon appears only in selection mode. It is green
                                    // when the item's key is in selectedKeys and grey otherwise,
                                    // and the text shifts right by 30dp to make room.
                                    if (selectionMode) {
                                        Icon(
                                            painter = painterResource(id = if (isSelected) R.mipmap.ic_check else R.mipmap.ic_unchecked),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(20.dp)
                                                .padding(0.dp),
                                            tint = if (isSelected) Color(0xFF00BD73) else Color(
                                                0xFF999999
                                            )
                                        )
                                        Spacer(modifier = Modifier.width(10.dp))
                                    }
                                    Icon(
                                        painter = painterResource(id = R.drawable.file_search_icon),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(20.dp)
                                            .padding(0.dp),
                                        tint = Primary
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    // A single line keeps long names from growing the fixed-height
                                    // row.
                                    Text(
                                        text = label,
                                        color = TextColor333,
                                        fontSize = 14.sp,
                                        maxLines = 1
                                    )
                                }
                                Spacer(modifier = Modifier.height(6.dp))
                                // Skipping the divider on the last row avoids a double line
                                // against the divider below the grid.
                                if (!isLastRow)
                                    HorizontalDivider(color = BorderLight)
                            }
                        }

                    }
                }
            }
            // The indicator is drawn over the top centre of the grid. It uses the same pullState
            // and isRefreshing as the pullToRefresh modifier, so the gesture and the spinner stay
            // in step.
            PullToRefreshDefaults.Indicator(
                state = pullState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = Primary
            )
        }
        // Bottom divider above the confirm button, which always stays visible because the grid box
        // took the remaining height.
        HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
        // The label shows the count taken from selectedItems, for example 3 selected gives
        // 确认选择(3). A tap with nothing selected is ignored, although the button still looks
        // enabled. Highlighting uses selectedKeys while the count and the guard use selectedItems,
        // so the caller must keep both sets in step.
        AppButton(
            text = if (selectedItems.isNotEmpty()) "确认选择(${selectedItems.size})" else "确认选择",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            onClick = { if (selectedItems.isNotEmpty()) onConfirm() },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(48.dp)
        )
    }
}
