/*
 * Defines two footer items for a LazyList: an indeterminate progress spinner and a "no more" text.
 * Each adds a single item: a full-width box with 16dp vertical padding and its content centered.
 */
package com.dalnovik.follow.ui.locationreport.history.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666

/**
 * 加载指示器 item
 */
val loadingIndicatorItem: LazyListScope.() -> Unit = {
    item {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the spinner is indeterminate; at 24dp with a 2dp
            // stroke it stays small enough for a footer row.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Primary,
                strokeWidth = 2.dp
            )
        }
    }
}


/**
 * 没有更多 item
 */
val noMoreItem: LazyListScope.() -> Unit = {
    item {
        // Uses the same box as the loading item, so swapping one footer for the other keeps the
        // row's width and padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "没有更多",
                color = TextColor666,
                fontSize = 14.sp
            )
        }
    }
}
