/*
 * Defines the travel album detail screen's reusable Compose content as top-level lambda values:
 * the back and more-action icons, the action labels and the empty-photos placeholder. Each value
 * holds one lambda object created once, so callers pass the same instance to their content slots
 * on every recomposition. The receiver types differ: the RowScope labels fit row-based slots such
 * as button content, and the placeholder needs LazyGridItemScope, so it can only be emitted as a
 * lazy grid item.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R

/**
 * Draws a 24dp back icon tinted with the screen's primary text color; the content description
 * gives screen readers a spoken label.
 */
internal val backIconLambda: @Composable () -> Unit = {
    val tint = TravelAlbumDetailColors.TextPrimary
    Icon(
        painter = painterResource(id = R.mipmap.icon_back_black),
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = tint,
    )
}

/**
 * Matches the back icon's tint but is 2dp smaller, at 22dp.
 */
internal val moreIconLambda: @Composable () -> Unit = {
    val tint = TravelAlbumDetailColors.TextPrimary
    Icon(
        painter = painterResource(id = R.drawable.ic_home_menu_more),
        contentDescription = "更多操作",
        modifier = Modifier.size(22.dp),
        tint = tint,
    )
}

/**
 * This is the only label here with an explicit color (Danger); the RowScope labels leave color
 * unset, so Text takes it from the surrounding content color.
 */
internal val deleteAlbumLabelLambda: @Composable () -> Unit = {
    Text(text = "删除相册", color = TravelAlbumDetailColors.Danger)
}

/**
 * Shares the 16sp SemiBold style with the delete and upload labels, so buttons that use them look
 * alike.
 */
internal val aiRetouchLabelLambda: @Composable RowScope.() -> Unit = {
    Text(text = "AI修图", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}

internal val deleteLabelLambda: @Composable RowScope.() -> Unit = {
    Text(text = "删除", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * The icon's contentDescription is null, so accessibility services skip it and announce only the
 * text; 20dp icon plus 8dp gap precede it.
 */
internal val uploadLabelLambda: @Composable RowScope.() -> Unit = {
    val icon = Icons.Default.AddCircle
    Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "上传照片", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * The Box fills the cell width with a fixed 180dp height, so the message stays centered in a
 * stable area.
 */
internal val emptyPhotosLambda: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp),
        contentAlignment = Alignment.Center
    ) {
        // Uses the secondary text color at 14sp.
        Text(text = "暂无照片", color = TravelAlbumDetailColors.TextSecondary, fontSize = 14.sp)
    }
}
