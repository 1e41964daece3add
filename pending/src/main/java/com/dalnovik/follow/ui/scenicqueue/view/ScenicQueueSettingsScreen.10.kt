package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

/**
 * Shared white, flat, outlined card wrapper for each settings section.
 */
@Composable
private fun SettingsSectionCard(
    title: String,
    showInfoIcon: Boolean = false,
    content: @Composable () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusCard),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, ScenicQueueTokens.CardOutline),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A blank title drops the whole header row and its 14dp gap, so the content starts
            // right at the card padding; showInfoIcon has no effect then.
            if (title.isNotBlank()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        fontSize = ScenicQueueTypography.SettingsSectionTitle,
                        fontWeight = FontWeight.SemiBold,
                        color = TextColor333
                    )
                    if (showInfoIcon) {
                        Spacer(modifier = Modifier.width(6.dp))
                        // The icon is decorative (no content description) and has no click
                        // handler.
                        Icon(
                            imageVector = Icons.Outlined.Info,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = TextColor999
                        )
                    }
                }
                Spacer(modifier = Modifier.height(14.dp))
            }
            content()
        }
    }
}

/**
 * Shoot duration entered as separate minute and second fields, e.g. 2 and 30 for 2 min 30 s; each
 * field reports its own value through its own callback.
 */
@Composable
private fun ShootDurationCard(
    minuteValue: Int,
    secondValue: Int,
    onMinuteChange: (Int) -> Unit,
    onSecondChange: (Int) -> Unit,
    onEdit: (String, Boolean) -> Unit,
    fieldKeys: Set<String>
) {
    SettingsSectionCard(title = "拍摄时长配置", showInfoIcon = true) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NumericUnitField(
                value = minuteValue,
                label = "分钟",
                onValueChange = onMinuteChange,
                modifier = Modifier.weight(1f),
                min = 0,
                max = 30,
                hint = "拍摄时长（分钟）",
                key = "numeric_shoot_minute",
                onEdit = onEdit,
                focused = fieldKeys.contains("numeric_shoot_minute")
            )
            NumericUnitField(
                value = secondValue,
                label = "秒",
                onValueChange = onSecondChange,
                modifier = Modifier.weight(1f),
                min = 0,
                max = 59,
                hint = "拍摄时长（秒）",
                key = "numeric_shoot_second",
                onEdit = onEdit,
                focused = fieldKeys.contains("numeric_shoot_second")
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // This hint repeats the min and max given to both fields above; keep the two in step when
        // either range changes.
        Text(
            text = "分钟：0～30，步进 1 分钟；秒：0～59。用于计算排队预计等待时间及通知节奏",
            fontSize = ScenicQueueTypography.SettingsHint,
            color = TextColor999
        )
    }
}

/**
 * Shooting call settings: an entry row for the reminder-device setup plus, when enabled, the
 * advance-reminder group count.
 */
@Composable
private fun ShootingCallConfigCard(
    enabled: Boolean,
    callValue: Int,
    onClick: () -> Unit,
    onValueChange: (Int) -> Unit,
    onEdit: (String, Boolean) -> Unit,
    fieldKeys: Set<String>
) {
    SettingsSectionCard(title = "拍摄叫号配置", showInfoIcon = true) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text("提醒设备拍摄配置", fontSize = 14.sp, color = TextColor333)
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowRight,
                contentDescription = null,
                tint = TextColor999
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = if (enabled) "已开启提醒设备拍摄" else "已关闭提醒设备拍摄",
            fontSize = ScenicQueueTypography.SettingsHint,
            color = TextColor999
        )
        // The group-count field is shown only while enabled; when disabled, callValue is still
        // passed in but not displayed.
        if (enabled) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("设置提前提醒人数", fontSize = 14.sp, color = TextColor333)
                Spacer(modifier = Modifier.width(12.dp))
                NumericUnitField(
                    value = callValue,
                    label = "组",
                    onValueChange = onValueChange,
                    modifier = Modifier.widthIn(min = 160.dp),
                    min = 0,
                    max = Int.MAX_VALUE,
                    hint = "提前提醒拍摄组数",
                    key = "call_value",
                    onEdit = onEdit,
                    focused = fieldKeys.contains("call_value")
                )
            }
        }
    }
}
