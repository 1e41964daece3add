package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.mlkit_common.zzrd
import com.dalnovik.follow.R

@Composable
private fun AlbumToolbar(
    allCount: Int,
    purchasedCount: Int,
    selectedTab: Int,
    sortIndex: Int,
    selectMode: Boolean,
    onTabSelected: (Int) -> Unit,
    onSortSelected: (Int) -> Unit,
    onSelectClick: () -> Unit
) {
    // This state is local to this composable, so the menu starts closed whenever the toolbar
    // re-enters composition.
    var menuExpanded by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            modifier = Modifier
                .width(182.dp)
                .height(32.dp)
                .clip(RoundedCornerShape(9.dp))
                .border(1.dp, TravelAlbumDetailColors.Border, RoundedCornerShape(9.dp))
                .background(TravelAlbumDetailColors.White)
        ) {
            AlbumTabButton(
                Modifier.weight(1f),
                zzrd.tabCountLabel(allCount, "全部"),
                selectedTab == 0,
                { onTabSelected(0) }
            )
            AlbumTabButton(
                Modifier.weight(1f),
                zzrd.tabCountLabel(purchasedCount, "已购"),
                selectedTab == 1,
                { onTabSelected(1) }
            )
        }
        // This weighted spacer takes the leftover width, pushing the sort and select buttons to
        // the right edge.
        Spacer(modifier = Modifier.weight(1f))
        Box {
            Row(
                modifier = Modifier
                    .width(74.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .border(1.dp, TravelAlbumDetailColors.Border, RoundedCornerShape(9.dp))
                    .background(TravelAlbumDetailColors.White)
                    .clickable { menuExpanded = true }
                    .semantics {
                        // Screen readers get spelled-out wording instead of the arrow labels
                        // below. Keep both when-blocks in step: any sortIndex outside 1..4 falls
                        // back to descending by time, the same as 2.
                        contentDescription = when (sortIndex) {
                            1 -> "时间升序"
                            2 -> "时间降序"
                            3 -> "名称升序"
                            4 -> "名称降序"
                            else -> "时间降序"
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.travel_album_sort_icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(3.dp))
                Text(
                    text = when (sortIndex) {
                        1 -> "时间 ↑"
                        2 -> "时间 ↓"
                        3 -> "名称 ↑"
                        4 -> "名称 ↓"
                        else -> "时间 ↓"
                    },
                    color = TravelAlbumDetailColors.TextPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
            // Placing it in the same Box anchors the menu to the sort button.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                // The check mark goes only on the option whose id equals sortIndex. If sortIndex
                // is unmatched, no row is marked even though the button shows the time-descending
                // fallback.
                sortOptions.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label) },
                        onClick = {
                            onSortSelected(option.id)
                            menuExpanded = false
                        },
                        trailingIcon = {
                            if (sortIndex == option.id) {
                                Text("✓", color = TravelAlbumDetailColors.Primary, fontSize = 14.sp)
                            }
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .width(48.dp)
                .height(32.dp)
                .clip(RoundedCornerShape(9.dp))
                .border(1.dp, TravelAlbumDetailColors.Primary.copy(alpha = 0.45f), RoundedCornerShape(9.dp))
                .background(TravelAlbumDetailColors.White)
                .clickable(onClick = onSelectClick)
                .semantics {
                    // Label and description flip with selectMode. The toggling itself belongs to
                    // onSelectClick.
                    contentDescription = if (selectMode) "完成" else "选择"
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (selectMode) "完成" else "选择",
                color = TravelAlbumDetailColors.Primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
