/*
 * Defines two footer items for the change-log list: a centred spinner and a centred text. Each one
 * is wrapped in an untracked composableLambdaInstance with a fixed key and takes a LazyItemScope,
 * so a lazy list can use it directly as item content. The private composables receive that scope
 * but never read it; they only draw inside it.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens

/**
 * Built once at file load with a constant key and block, so this one shared instance is reused
 * wherever the progress footer is placed.
 */
val progressItemLambda: ComposableLambda = composableLambdaInstance(
    key = -1507747783,
    tracked = false,
    block = @Composable { scope: LazyItemScope ->
        scenicQueueChangeLogProgressItem(scope)
    },
)

/** 变更记录列表中的加载中提示项 */
@Composable
private fun scenicQueueChangeLogProgressItem(lazyItemScope: LazyItemScope) {
    // Uses the same full-width box with 16dp vertical padding as the no-more item, so both footers
    // share the same outer layout.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Fixed 24dp square with a 2dp stroke in the banner blue token, and no progress value, so
        // it spins indefinitely.
        CircularProgressIndicator(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            color = ScenicQueueTokens.BannerBlue,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Built the same way as progressItemLambda, but with its own distinct key.
 */
val noMoreItemLambda: ComposableLambda = composableLambdaInstance(
    key = -834635024,
    tracked = false,
    block = @Composable { scope: LazyItemScope ->
        scenicQueueChangeLogEmptyItem(scope)
    },
)

/** 变更记录列表中的「没有更多」提示项 */
@Composable
private fun scenicQueueChangeLogEmptyItem(lazyItemScope: LazyItemScope) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label and its 14sp size are fixed in code, with the grey from TextColor666.
        Text(
            text = "没有更多",
            color = TextColor666,
            fontSize = 14.sp,
        )
    }
}
