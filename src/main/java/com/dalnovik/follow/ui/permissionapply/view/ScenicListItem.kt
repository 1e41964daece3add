/*
 * Renders one entry of a ScenicInfo list as a rounded, bordered green tag that shows the entry's
 * name. The class holds the whole list, and its invoke operator takes a LazyItemScope and an
 * index, so one instance can be called like a function for each row index.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.network.model.response.ScenicInfo

/**
 * 景区列表子项组件
 */
class ScenicListItem(
    private val items: List<ScenicInfo>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be in 0 until items.size, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // The outer box spans the full width and adds 8dp above and below, so adjacent tags end up
        // 16dp apart.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Clip and border use the same 4dp shape, so the fill and the outline share corners.
            // The padding comes after the border, so it sits inside the outline around the text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFE6F7E6))
                    .border(
                        1.dp,
                        Color(0xFF52C41A),
                        RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The text uses the border's green on the lighter green fill.
                Text(
                    text = item.name,
                    color = Color(0xFF52C41A),
                    fontSize = 14.sp
                )
            }
        }
    }
}
