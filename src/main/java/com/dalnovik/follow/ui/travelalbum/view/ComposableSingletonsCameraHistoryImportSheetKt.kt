/*
 * Supplies one ready-made composable row lambda for a help button, drawing its label in the
 * theme's Primary color at 15 sp, medium weight.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary

/**
 * As a val on an object, the lambda is created once and every use shares it.
 */
internal object ComposableSingletonsCameraHistoryImportSheetKt {

    /**
     * Button content explaining how to switch the camera to MTP mode.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            "如何切换到 MTP 模式",
            color = Primary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
