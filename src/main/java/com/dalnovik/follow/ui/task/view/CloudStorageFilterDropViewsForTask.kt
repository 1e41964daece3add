/*
 * Provides two stateless dropdown selectors for a cloud storage list: one picks a sort order by
 * creation time, the other picks a file type. Each draws a grey rounded 36dp trigger row that
 * shows the label for the current code, with a DropdownMenu anchored in the same Box. The caller
 * holds both the open state and the selected code and passes them in. Tapping the row only calls
 * onClick. Picking an item reports its code and then calls onDismiss, so the caller updates the
 * selection before closing the menu.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333

/**
 * Shows the sort order by code: 1 is creation time ascending and 2 is creation time descending.
 * Any other value shows the default-sort label, but the menu only offers 1 and 2.
 */
@Composable
private fun FilterSortDropView(
    modifier: Modifier,
    sortRule: Int,
    expanded: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    onSortSelected: (Int) -> Unit
) {
    // The Box lets the DropdownMenu anchor to the trigger row, so the menu pops up at the row's
    // position.
    Box(modifier = modifier) {
        // clickable comes before padding in the chain, so the full row width, padding included,
        // responds to taps. The row never opens the menu itself; the caller must set expanded to
        // true in onClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                .clickable { onClick() }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Falls back to the default label for unknown codes, so sortRule 0 and sortRule 5 both
            // show 默认排序.
            Text(
                text = when (sortRule) {
                    1 -> "创建时间顺序"
                    2 -> "创建时间倒序"
                    else -> "默认排序"
                },
                fontSize = 14.sp,
                color = TextColor333
            )
        }
        // Visibility depends only on expanded. Tapping outside the menu goes through onDismiss, so
        // the caller must clear its flag there or the menu stays open.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(165.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // onSortSelected runs before onDismiss, so the new code is sent before the menu
            // closes. The item matching the current sortRule is drawn in Primary and the others in
            // TextColor333.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "创建时间顺序",
                        color = if (sortRule == 1) Primary else TextColor333,
                        fontSize = 14.sp
                    )
                },
                onClick = {
                    onSortSelected(1)
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = "创建时间倒序",
                        color = if (sortRule == 2) Primary else TextColor333,
                        fontSize = 14.sp
                    )
                },
                onClick = {
                    onSortSelected(2)
                    onDismiss()
                }
            )
        }
    }
}

// Type codes: 0 all, 1 video, 2 image/file, 99 folder.
@Composable
private fun FilterTypeDropView(
    modifier: Modifier,
    type: Int,
    expanded: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    onTypeSelected: (Int) -> Unit
) {
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                .clickable { onClick() }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For example, type 99 shows 文件夹 (folder), while type 0 or any unrecognised code shows
            // 全部 (all).
            Text(
                text = when (type) {
                    1 -> "视频"
                    2 -> "图片"
                    99 -> "文件夹"
                    else -> "全部"
                },
                fontSize = 14.sp,
                color = TextColor333
            )
            // With SpaceBetween, the label sits at the left edge of the row and this icon sits at
            // the right edge.
            Icon(
                painter = painterResource(R.mipmap.icon_cloud_storage_file_filter),
                contentDescription = "file_filter",
                modifier = Modifier.size(16.dp)
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(165.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // The menu lists all, image, video and folder in that order, which is not numeric
            // order. Each item sets its own code explicitly, so reordering the items does not
            // change the codes they report.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "全部",
                        color = if (type == 0) Primary else TextColor333,
                        fontSize = 14.sp
                    )
                },
                onClick = {
                    onTypeSelected(0)
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = "图片",
                        color = if (type == 2) Primary else TextColor333,
                        fontSize = 14.sp
                    )
                },
                onClick = {
                    onTypeSelected(2)
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = "视频",
                        color = if (type == 1) Primary else TextColor333,
                        fontSize = 14.sp
                    )
                },
                onClick = {
                    onTypeSelected(1)
                    onDismiss()
                }
            )
            // Folder uses code 99 rather than the next number after 2, and the highlight check
            // must use the same 99.
            DropdownMenuItem(
                text = {
                    Text(
                        text = "文件夹",
                        color = if (type == 99) Primary else TextColor333,
                        fontSize = 14.sp
                    )
                },
                onClick = {
                    onTypeSelected(99)
                    onDismiss()
                }
            )
        }
    }
}
