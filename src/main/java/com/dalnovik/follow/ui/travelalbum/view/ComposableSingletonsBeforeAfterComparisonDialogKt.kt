/*
 * Keeps one reusable composable lambda that draws a white retry label inside a button row.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The lambda takes no inputs and reads no state.
 */
internal object ComposableSingletonsBeforeAfterComparisonDialogKt {

    /**
     * Retry button content.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text("重试", color = Color.White)
    }
}
