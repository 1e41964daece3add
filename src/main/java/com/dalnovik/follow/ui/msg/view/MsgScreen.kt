package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Unstyled, so color and size come from the enclosing theme.
 */
@Composable
private fun RowScope.allReadLabel() {
    Text("全部已读")
}
