/*
 * Builds the travel album management top bar as a stateless composable, plus two private wrappers
 * that forward their arguments to the top and bottom bars. The caller owns the overflow menu's
 * open state. The bar reads isMenuOpen and reports changes through onMenuToggle, so the menu opens
 * or closes only after the caller updates that flag.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Passes its parameters positionally, so they must stay in the same order as TravelAlbumTopBar's
 * parameters.
 */
@Composable
private fun topBarSlot(
    isMenuOpen: Boolean,
    onBack: () -> Unit,
    onRepair: () -> Unit,
    onMenuToggle: (Boolean) -> Unit,
    onMenuItemClick: () -> Unit,
) {
    TravelAlbumTopBar(isMenuOpen, onBack, onRepair, onMenuToggle, onMenuItemClick)
}

/**
 * The background comes before statusBarsPadding so the white fill also covers the status bar area.
 * The height comes after it, so the bar is 56dp plus the inset, for example 80dp with a 24dp
 * status bar.
 */
@Composable
internal fun TravelAlbumTopBar(
    isMenuOpen: Boolean,
    onBack: () -> Unit,
    onRepair: () -> Unit,
    onMenuToggle: (Boolean) -> Unit,
    onMenuItemClick: () -> Unit,
) {
    // 使用 Box 让标题绝对居中
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(TravelAlbumDetailColors.White)
                .statusBarsPadding()
                .height(56.dp),
    ) {
        // Pinned to the start edge, so its position does not depend on the title or the right-side
        // actions.
        IconButton(
            modifier = Modifier.align(Alignment.CenterStart),
            onClick = onBack,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "back",
            )
        }

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = "相册管理",
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            color = TravelAlbumDetailColors.TextPrimary,
        )

        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 修图任务按钮：固定显示
            Text(
                modifier =
                    Modifier
                        .clickable(onClick = onRepair)
                        .padding(horizontal = 4.dp, vertical = 12.dp),
                text = "修图任务",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = TravelAlbumDetailColors.Primary,
            )

            // Wrapping the button and the menu in one Box anchors the DropdownMenu to the MoreVert
            // button.
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = { onMenuToggle(true) }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "more")
                }
                // A dismiss request, such as a tap outside the menu, asks the caller to close it
                // through onMenuToggle(false).
                DropdownMenu(
                    expanded = isMenuOpen,
                    onDismissRequest = { onMenuToggle(false) },
                ) {
                    // Clicking calls only onMenuItemClick and never onMenuToggle(false), so the
                    // menu stays expanded until the caller clears isMenuOpen.
                    DropdownMenuItem(
                        text = { Text("回到最新") },
                        onClick = onMenuItemClick,
                    )
                }
            }
        }
    }
}

/**
 * Only the selection's size is passed on, so the element type of selectedItems does not matter
 * here.
 */
@Composable
private fun bottomBarSlot(
    isMultiSelect: Boolean,
    selectedItems: Set<*>,
    onRefresh: () -> Unit,
    onAddPhotos: () -> Unit,
    onDelete: () -> Unit,
) {
    TravelAlbumBottomBar(
        isMultiSelect,
        selectedItems.size,
        onRefresh,
        onAddPhotos,
        onDelete,
    )
}
