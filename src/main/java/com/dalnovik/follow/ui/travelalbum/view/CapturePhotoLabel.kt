/*
 * Provides the capture-and-upload label as one RowScope lambda: a camera icon, a 6dp gap, then
 * bold text. The icon and the text both use the theme's Primary color, held in one local value.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.theme.Primary

/**
 * The icon has a null content description, so only the text is announced; at 16dp and 13sp it is
 * smaller than the upload label.
 */
internal val capturePhotoLabel: @Composable RowScope.() -> Unit = {
    val tint = Primary
    Icon(
        painter = painterResource(id = R.drawable.ic_camera_alt),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = tint
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(
        text = "拍摄上传",
        color = tint,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
