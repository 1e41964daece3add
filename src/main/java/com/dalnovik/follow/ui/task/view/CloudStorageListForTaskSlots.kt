/*
 * Holds Compose content kept as private top-level lambda values, so slots can reuse one instance:
 * a lazy-grid item that centers a loading spinner, and 16 dp icons drawn from mipmap resources.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.R

// Grid item shown while more entries are loading.
private val loadingIndicatorItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        // The spinner is fixed at 24 dp; the full-width Box with Center alignment keeps it in the
        // middle of the grid cell.
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
}

/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it.
 */
private val goHomeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.mipmap.icon_cloud_storage_go_home),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * Uses the same 16 dp decorative setup as goHomeIcon; only the drawable differs.
 */
private val fileDetailsIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.mipmap.icon_cloud_storage_file_item_details),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * Draws the same drawable at the same size as fileDetailsIcon.
 */
private val fileDetailsIconAlt: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.mipmap.icon_cloud_storage_file_item_details),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
}
