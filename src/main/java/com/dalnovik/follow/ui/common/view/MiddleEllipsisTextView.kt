/*
 * Wraps a platform TextView so that overflowing text is cut with an ellipsis in the middle.
 */
package com.dalnovik.follow.ui.common.view

import android.text.TextUtils
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * 中间省略文本组件
 */
@Composable
fun MiddleEllipsisTextView(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: Float = 15f,
    maxLines: Int = 1,
    textSize: Float = fontSize,
) {
    // The factory runs once, so later changes to maxLines or textSize don't reach the view. Only
    // the text is refreshed through update.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                this.maxLines = maxLines
                ellipsize = TextUtils.TruncateAt.MIDDLE
                // The TextView setter reads this value as sp.
                this.textSize = textSize
                setTextColor(0xFF333333.toInt())
            }
        },
        modifier = modifier,
        update = { it.text = text },
    )
}
