package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary

/**
 * Each lambda captures no state, so the single instance held by this object serves every use;
 * content needing parameters or remembered state cannot live here.
 */
internal object ComposableSingletonsAutoRetouchSettingSheetKt {

    /**
     * Text button content shown when loading the templates failed.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text("模板加载失败，点击重试", color = Primary)
    }

    /**
     * Text button content for reloading the templates.
     */
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text("重新加载模板", color = Primary)
    }

    /**
     * Outlined cancel button content.
     */
    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(
            "取消",
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp
        )
    }
}
