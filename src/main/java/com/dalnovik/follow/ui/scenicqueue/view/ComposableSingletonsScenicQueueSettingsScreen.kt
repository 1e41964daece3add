/*
 * Holds fixed pieces of settings-screen UI as composable lambda values on one object, so each
 * lambda is built once and the same instance is reused wherever a caller passes it as slot
 * content. None of them take parameters or read state; text, colors and sizes are constants from
 * ScenicQueueTypography, ScenicQueueTokens and the shared theme colors. Lambdas with a RowScope
 * receiver fit row slots, the receiverless ones fit plain slots, and the ColumnScope one fits a
 * column slot.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

/**
 * Being internal, these lambdas are visible only inside this module.
 */
internal object ComposableSingletonsScenicQueueSettingsScreen {
    /**
     * A white, medium-weight label at SettingsRowTitle size, drawn inside the caller's row.
     */
    val `lambda-392704383`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u4fdd\u5b58",
            color = Color.White,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
    }
    /**
     * Has no receiver, so it fits a slot typed as a plain composable; it is gray (TextColor999)
     * rather than white.
     */
    val `lambda-1433862266`: @Composable () -> Unit = {
        Text(
            text = "\u8f93\u5165\u8981\u64ad\u62a5\u7684\u6587\u5b57",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
        )
    }
    val `lambda-1640535416`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u64ad\u653e\u6d4b\u8bd5\u58f0\u97f3",
            color = Color.White,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
    }
    /**
     * A single-character hint at the smaller SettingsHint size.
     */
    val `lambda-1715750600`: @Composable () -> Unit = {
        Text(
            text = "\u25BC",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
    /**
     * Uses the darker gray TextColor666 at the SettingsInputSuffix size.
     */
    val `lambda-178625228`: @Composable () -> Unit = {
        Text(
            text = "\u5343\u7c73",
            color = TextColor666,
            fontSize = ScenicQueueTypography.SettingsInputSuffix,
        )
    }
    /**
     * Although it has a ColumnScope receiver, it wraps its content in its own full-width Column
     * with 16dp side and 20dp top and bottom padding, so the caller's column receives a single
     * child.
     */
    val `lambda-357566069`: @Composable ColumnScope.() -> Unit = {
        val columnModifier: Modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp)
        Column(modifier = columnModifier) {
            Text(
                text = "\u6e29\u99a8\u63d0\u793a",
                color = Color.White,
                fontSize = ScenicQueueTypography.SettingsTipTitle,
                fontWeight = FontWeight.SemiBold,
            )

            // Adds a 6dp gap between the title and the body text.
            Spacer(modifier = Modifier.height(height = 6.dp))

            // An alpha of 0.92 dims the body slightly against the fully white title, and the fixed
            // 20.sp line height keeps wrapped lines evenly spaced.
            Text(
                text = "\u914d\u7f6e\u4fe1\u606f\u4fee\u6539\u540e\uff0c\u8bf7\u53ca\u65f6\u6d4b\u8bd5\u53eb\u53f7\u8bbe\u5907\u72b6\u6001",
                color = Color.White.copy(alpha = 0.92f),
                fontSize = ScenicQueueTypography.SettingsTipBody,
                lineHeight = 20.sp,
            )
        }
    }
    val `lambda-632409384`: @Composable () -> Unit = {
        HorizontalDivider(thickness = 0.dp)
    }
    val `lambda-117796833`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u4fdd\u5b58\u4e8c\u7ef4\u7801",
            color = Color.White,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
    }
    /**
     * Unlike the other row labels, this one uses BannerBlue instead of white.
     */
    val `lambda-1838496392`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u914D\u7F6E\u65E5\u5FD7",
            color = ScenicQueueTokens.BannerBlue,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
    }
    /**
     * Places a 20dp icon, a 4dp gap and a label side by side in the caller's row. The icon's
     * content description is the same string as the label.
     */
    val `lambda-1038016804`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "\u5220\u9664",
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )

        Spacer(modifier = Modifier.width(width = 4.dp))

        Text(
            text = "\u5220\u9664",
            color = Color.White,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
    }
    /**
     * Uses the same text string as lambda-392704383 and differs only in size, using
     * SettingsSaveButton instead of SettingsRowTitle.
     */
    val `lambda-2052419311`: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u4fdd\u5b58",
            color = Color.White,
            fontSize = ScenicQueueTypography.SettingsSaveButton,
            fontWeight = FontWeight.Medium,
        )
    }
}
