/*
 * Private composables supplying the text labels, icons and loading visuals for a travel album
 * photo preview dialog. These include delete and cancel labels, a close arrow, a view-HD label,
 * compare, enhance and delete icons, and Coil slot content for the loading and success states.
 * Each is private, so it can only be used within this file. Receiver scopes such as RowScope,
 * AnimatedVisibilityScope and SubcomposeAsyncImageScope limit where each one can be called.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.dalnovik.follow.R

/**
 * Warns that deleting removes the original image together with all of its linked images, and asks
 * whether to continue.
 */
@Composable
private fun ConfirmDeleteAllText() =
    Text(text = "将同时删除原图及其全部关联图片，是否继续？")

/**
 * The RowScope receiver means this can only be called inside a Row-scoped slot, such as a Button's
 * content lambda; the same holds for the other RowScope labels below.
 */
@Composable
private fun RowScope.CancelButtonText() =
    Text(text = "取消")

/**
 * Unlike the icons further down, this one has a content description, so screen readers can
 * announce it as the close control.
 */
@Composable
private fun CloseIcon() =
    Icon(
        imageVector = Icons.Default.KeyboardArrowDown,
        contentDescription = "关闭",
        tint = Color.White,
        modifier = Modifier.size(28.dp),
    )

@Composable
private fun RowScope.ViewHdButtonText() =
    Text(
        text = "查看高清图",
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )

@Composable
private fun DeleteProjectText() =
    Text(text = "删除整个项目")

@Composable
private fun RowScope.DeleteButtonText() =
    Text(text = "删除", color = Color(0xFFF87171))

/**
 * The Coil loading-state slot shows the shared preview spinner instead of a blank area while the
 * image loads.
 */
@Composable
private fun SubcomposeAsyncImageScope.LoadingIndicatorContent(state: AsyncImagePainter.State.Loading) =
    TravelAlbumPreviewLoadingIndicator()

/**
 * SubcomposeAsyncImageContent draws the painter that the enclosing SubcomposeAsyncImage has
 * already resolved, so the success slot shows the loaded image itself.
 */
@Composable
private fun SubcomposeAsyncImageScope.SuccessContent(state: AsyncImagePainter.State.Success) =
    SubcomposeAsyncImageContent()

/**
 * The AnimatedVisibilityScope receiver restricts calls to the content of an AnimatedVisibility
 * block; the testTag lets UI tests find this indicator by name.
 */
@Composable
private fun AnimatedVisibilityScope.PreviewLoadingBox() =
    Box(
        modifier = Modifier
            .size(44.dp)
            .background(TravelAlbumPreviewLoadingBackground, CircleShape)
            .semantics { }
            .testTag("travel-album-preview-loading-indicator"),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White.copy(alpha = 0.92f),
            strokeWidth = 3.dp,
        )
    }

/**
 * The null contentDescription marks this icon as decorative, so any spoken label must come from
 * the surrounding control; the same applies to the next two icons.
 */
@Composable
private fun BeforeAfterIcon() =
    Icon(
        painter = painterResource(R.drawable.ic_before_after_compare),
        contentDescription = null,
        tint = Color.White,
        modifier = Modifier.size(24.dp),
    )

@Composable
private fun AutoFixHighIcon() =
    Icon(
        imageVector = Icons.Default.AutoFixHigh,
        contentDescription = null,
        tint = Color.White,
        modifier = Modifier.size(20.dp),
    )

@Composable
private fun DeleteOutlineIcon() =
    Icon(
        imageVector = Icons.Default.DeleteOutline,
        contentDescription = null,
        tint = Color(0xFFFF6B6B),
        modifier = Modifier.size(20.dp),
    )

// Placeholder content that renders nothing.
@Composable
private fun EmptyContent() {
}
