/*
 * Two stateless composable lambdas are held as object fields so callers reuse the same instances:
 * a delete icon and a centered text item for a lazy list. Neither one draws until it is invoked
 * inside composition.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsAliveAlbumScreen {
    val lambda405728680: @Composable () -> Unit = @Composable {
        // A null content description leaves the icon without an accessibility label, and the tint
        // is opaque red in ARGB form.
        Icon(Icons.Default.Delete, null, Modifier.size(24.dp), tint = Color(0xFFEF4444))
    }

    /**
     * The LazyItemScope receiver means this lambda can run only as the content of a lazy list
     * item.
     */
    val lambda1707938354: @Composable LazyItemScope.() -> Unit = @Composable {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("暂无素材", color = Color(0xFF4B5563), fontSize = 14.sp)
        }
    }
}
