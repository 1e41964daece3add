/*
 * Draws a single-line folder breadcrumb: a home button, then each entry's name, with arrow icons
 * between names, in a row that scrolls sideways when too wide. Clicks on home and on non-current
 * entries are passed through `debounced` with the shared `DebounceClickHandler` and a per-target
 * key. Entry clicks report the entry's position in `path` to `onPathClick`.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.utils.DebounceClickHandler

// Horizontally scrollable folder path; every entry except the current (last) one navigates back to that level.
@Composable
fun CloudBreadcrumb(path: List<CloudFileEntity>, goHome: () -> Unit, onPathClick: (Int) -> Unit, debounceHandler: DebounceClickHandler) {
    // Starting at 0 keeps the home button in view first; a long path must be scrolled right to
    // reach the current entry.
    val scrollState = rememberScrollState(0)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .horizontalScroll(scrollState), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconButton(
            onClick = goHome.debounced(debounceHandler, "go_home"),
            modifier = Modifier.size(16.dp)
        ) {
            Icon(
                painter = painterResource(R.mipmap.icon_cloud_storage_go_home),
                contentDescription = "go_home",
                tint = Color.Unspecified,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // With an empty path, only the home button and spacer are drawn.
        path.forEachIndexed { index, entity ->
            if (index > 0) {
                // The arrow goes before every entry except the first, so three entries get two
                // arrows.
                Icon(
                    painter = painterResource(R.mipmap.icon_cloud_storage_current_path_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(16.dp),
                    tint = Color(0xFF9CA3AF)
                )
            }
            // For a path of size 3, only index 2 is current. A one-entry path makes entry 0
            // current, so it is not clickable.
            val isCurrent = index == path.lastIndex
            val color = if (isCurrent) Color.Black else Color(0xFF4B5563)
            val weight = if (isCurrent) FontWeight.SemiBold else FontWeight.Normal
            val clickModifier = if (!isCurrent) {
                // `indication = null` means taps on entries show no visual feedback.
                val interactionSource = remember { MutableInteractionSource() }
                // The lambda is rebuilt only when `onPathClick` or `index` changes. The key
                // `"path_$index"` gives each entry its own debounce key, for example `"path_1"`.
                val onEntryClick = remember(onPathClick, index) { { onPathClick(index) } }
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onEntryClick.debounced(debounceHandler, "path_$index")
                )
            } else {
                Modifier
            }
            // `maxLines = 1` keeps every name on one line inside the fixed 52dp row.
            Text(
                text = entity.name,
                modifier = Modifier.then(clickModifier),
                color = color,
                fontSize = 16.sp,
                fontWeight = weight,
                maxLines = 1,
            )
        }
    }

}
