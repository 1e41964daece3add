/*
 * Builds Compose pieces for a cloud-file list in a task screen: a grid cell that works out a
 * file's checked and check-box flags from two id sets and hands them to one of two item layouts, a
 * preview that feeds sample files to CloudStorageListForTaskScreen, a sort button with a two-entry
 * drop-down menu, a view-mode icon and a search field's inner content with a hint. State stays
 * with the callers: the sort code, menu expansion, view mode and query come in as parameters, and
 * user actions go back out through callbacks, so each piece redraws from whatever its caller
 * passes next.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.TextColor333

// Grid cell for one file: a file is checked when it is selected, and shows its check box
// when it is in edit mode or checked.
@Composable
fun LazyGridItemScope.CloudFileItem(
    list: List<CloudFileEntity>,
    selectFileIds: Set<String>,
    editFileIds: Set<String>,
    showTableList: Boolean,
    onClickCallback: (entity: CloudFileEntity) -> Unit,
    onLongClickCallback: (entity: CloudFileEntity) -> Unit,
    index: Int
) {
    // index must lie within list, or the lookup throws IndexOutOfBoundsException. Both sets are
    // matched by entity.id: an id only in editFileIds gives checked false and showCheck true, an
    // id only in selectFileIds gives both true, and an id in neither gives both false.
    val entity = list[index]
    val checked = selectFileIds.contains(entity.id)
    val showCheck = editFileIds.contains(entity.id) || checked
    // Both layouts receive the same entity, flags and callbacks, so click and long-click handling
    // does not change with the view mode; showTableList true picks CloudFileItemForTask, false
    // picks the horizontal one.
    if (showTableList) {
        CloudFileItemForTask(entity, showCheck, checked, onClickCallback, onLongClickCallback)
    } else {
        //列表模式展示
        CloudFileItemHorizontalForTask(
            entity,
            showCheck,
            checked,
            onClickCallback,
            onLongClickCallback
        )
    }
}



@Preview(showBackground = true)
@Composable
fun CloudStorageListScreenPreview() {
    // The sample entries differ in url, coverUrl, name and size, so the preview shows the item
    // layouts with varied data.
    val list = arrayListOf(
        // 普通文件
        CloudFileEntity(
            url = "https://media.example/album/109/199/9630631164.mp4",
            coverUrl = "https://media.example/album/109/199/9630631164_cover.jpg",
            name = "9630631164.mp4",
            size = 1
        ),
        // 普通文件夹
        CloudFileEntity(
            name = "旅行计划",
            size = 99
        ),
        CloudFileEntity(
            url = "https://media.example/album/109/199/9630631164.jpg",
            coverUrl = "https://media.example/album/109/199/9630631164_cover.jpg",
            name = "9630631164_cover.jpg",
            size = 2
        ),

        )

    val list2 = listOf(
        CloudFileEntity(0, name = "云盘"),
        CloudFileEntity(1, name = "XXX")
    )

    // Only files and selectedFiles are passed, so every other parameter of
    // CloudStorageListForTaskScreen takes its default value here.
    CloudStorageListForTaskScreen(
        files = list,
        selectedFiles = list2,
    )
}

@Composable
private fun FilterSortDropView(
    modifier: Modifier,
    sortType: Int,
    isExpanded: Boolean,
    onShowSortMenu: () -> Unit,
    onHideSortMenu: () -> Unit,
    onFilterSortAction: (Int) -> Unit
) {
    // The button and the DropdownMenu share this Box, so the menu is placed relative to it; the
    // caller's modifier sets the Box size and the Row fills its width.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart){
        //排序按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                .clickable(onClick = onShowSortMenu)
                .padding(horizontal = 12.dp)
            ,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ){
            // Only 1 (creation time ascending) and 2 (creation time descending) have titles; any
            // other value, such as 0, gives an empty string, which the Text below replaces with
            // the generic sort label.
            val sortTitle = when (sortType) {
                1 -> "创建时间顺序"
                2 -> "创建时间倒序"
                else -> ""
            }
            Text(
                text = if (sortTitle.isEmpty()) "排序" else sortTitle, color = TextColor333, fontSize = 14.sp,
            )
            Icon(
                painter = painterResource(id = R.mipmap.icon_cloud_storage_list_sort),
                contentDescription = "list_sort",
                modifier = Modifier.size(16.dp)
            )
        }

        //排序菜单
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = onHideSortMenu,
            modifier = Modifier
                .width(165.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // onClick calls onHideSortMenu first and then reports code 1, so the menu is asked to
            // close before the caller applies the new order; the entry whose code equals sortType
            // is drawn bold.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "创建时间顺序",
                        fontSize = 14.sp,
                        fontWeight = if (sortType == 1) FontWeight.Bold else FontWeight.Normal
                    )
                },
                onClick = {
                    onHideSortMenu()
                    onFilterSortAction(1)
                }
            )
            // Same pattern as the entry above, but it reports code 2 and is bold only when
            // sortType is 2.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "创建时间倒序",
                        fontSize = 14.sp,
                        fontWeight = if (sortType == 2) FontWeight.Bold else FontWeight.Normal
                    )
                },
                onClick = {
                    onHideSortMenu()
                    onFilterSortAction(2)
                }
            )
        }
    }
}

@Composable
private fun ShowTypeIcon(showTableList: Boolean) {
    // true loads the list-named icon and false the table-named one; contentDescription is null, so
    // accessibility services skip this icon.
    Icon(
        painter = painterResource(
            if (showTableList) R.mipmap.icon_cloud_storage_show_type_list
            else R.mipmap.icon_cloud_storage_show_type_table
        ),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}

@Composable
private fun SearchFieldContent(
    query: String,
    innerTextField: @Composable () -> Unit
) {
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The hint is composed only while query is empty and disappears as soon as any character
        // is present.
        if (query.isEmpty()) {
            Text(
                text = "搜索文件名称",
                color = Color(0xFFB6BECA),
                fontSize = 14.sp,
            )
        }
        // innerTextField is called on every path and after the hint, so the editable text is drawn
        // above the hint inside the Box.
        innerTextField()
    }
}
