/*
 * Shows one scenic-spot row in a lazy list, wrapping its cell in animated visibility so that a row
 * flagged hidden slides left and fades out. The three click callbacks pass straight to the cell.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Composable
internal fun LazyItemScope.PunchPointItemContent(
    items: List<ScenicSpotItem>,
    visibilityStates: Map<Long, Boolean>,
    onDetailClick: (ScenicSpotItem) -> Unit,
    onQrClick: (ScenicSpotItem) -> Unit,
    onDeleteRequest: (ScenicSpotItem) -> Unit,
    index: Int,
) {
    val item = items[index]
    // Ids absent from the map count as visible, so only rows set to false animate out.
    val isVisible = visibilityStates[item.id] ?: true

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(tween(200)),
        exit = slideOutHorizontally(tween(300), remember { { fullWidth: Int -> -fullWidth / 4 } }) +
                fadeOut(tween(200)),
    ) {
        PunchPointItemCell(
            item = item,
            onDetailClick = onDetailClick,
            onQrClick = onQrClick,
            onDeleteRequest = onDeleteRequest,
        )
    }
}
