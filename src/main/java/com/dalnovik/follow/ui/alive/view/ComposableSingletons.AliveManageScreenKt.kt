/*
 * One reusable composable lambda fills a lazy list item and centers a gray 14sp text label in it,
 * holding no state of its own.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object ComposableSingletonsAliveManageScreen {
    /**
     * The LazyItemScope receiver limits this lambda to running as the content of a lazy list item,
     * such as one passed to item { }.
     */
    val lambda64461349: @Composable LazyItemScope.() -> Unit = @Composable {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("暂无直播", color = Color(0xFF4B5563), fontSize = 14.sp)
        }
    }
}
