package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import java.time.LocalTime
import java.time.format.DateTimeFormatter

// Content of the advance notice rules card: two queue-ahead thresholds, each with its SMS and call switches.
@Composable
private fun AdvanceNotifyRulesCardContent(
    firstAhead: Int,
    onFirstAheadChange: (Int) -> Unit,
    onFieldFocus: (String, Boolean) -> Unit,
    invalidKeys: Set<String>,
    smsFirst: Boolean,
    onSmsFirstToggle: () -> Unit,
    callFirst: Boolean,
    onCallFirstToggle: () -> Unit,
    secondAhead: Int,
    onSecondAheadChange: (Int) -> Unit,
    smsSecond: Boolean,
    onSmsSecondToggle: () -> Unit,
    callSecond: Boolean,
    onCallSecondToggle: () -> Unit,
) {
    Text(
        "第一次通知阈值",
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsRowTitle,
        fontWeight = FontWeight.Medium,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        "示例：前方还有（下方数字）位时通知，范围 0～50 位",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
    Spacer(Modifier.height(10.dp))
    // The inputKey and the key looked up in invalidKeys must stay the same string, or a rejected
    // value will not show its error state. The min and max here repeat the 0～50 range in the hint
    // above, so change both together.
    NumericUnitField(
        value = firstAhead,
        unit = "位",
        onValueChange = onFirstAheadChange,
        modifier = Modifier.fillMaxWidth(0.48f),
        min = 0,
        max = 50,
        label = "第一次提前通知阈值",
        inputKey = "numeric_first_notice_ahead",
        onFieldFocus = onFieldFocus,
        hasError = "numeric_first_notice_ahead" in invalidKeys,
    )
    Spacer(Modifier.height(12.dp))
    // Each threshold has its own SMS and call switches, so each notice can use either channel,
    // both or neither.
    NotifySwitchRow("短信通知", smsFirst, onSmsFirstToggle)
    NotifySwitchRow("电话通知(自动语音)", callFirst, onCallFirstToggle)
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 14.dp),
        color = ScenicQueueTokens.CardOutline,
    )
    Text(
        "第二次通知阈值",
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsRowTitle,
        fontWeight = FontWeight.Medium,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        "示例：前方还有（下方数字）位时通知，范围 0～50 位",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
    Spacer(Modifier.height(10.dp))
    // This block repeats the first threshold but uses its own inputKey, so an error on one
    // threshold never marks the other. Both share onFieldFocus, which receives this key to tell
    // the two fields apart.
    NumericUnitField(
        value = secondAhead,
        unit = "位",
        onValueChange = onSecondAheadChange,
        modifier = Modifier.fillMaxWidth(0.48f),
        min = 0,
        max = 50,
        label = "第二次提前通知阈值",
        inputKey = "numeric_second_notice_ahead",
        onFieldFocus = onFieldFocus,
        hasError = "numeric_second_notice_ahead" in invalidKeys,
    )
    Spacer(Modifier.height(12.dp))
    NotifySwitchRow("短信通知", smsSecond, onSmsSecondToggle)
    NotifySwitchRow("电话通知(自动语音)", callSecond, onCallSecondToggle)
}

/**
 * Card for countdown announcements: the repeat interval, the threshold for the per-second
 * countdown, and a button to play a test sound. All values come in as parameters, and every change
 * goes back out through the callbacks.
 */
@Composable
private fun BroadcastCard(
    interval: Int,
    thresholdSec: Int,
    onIntervalChange: (Int) -> Unit,
    onThresholdChange: (Int) -> Unit,
    onTestClick: () -> Unit,
    onFieldFocus: (String, Boolean) -> Unit,
    invalidKeys: Set<String>,
) {
    SettingsSectionCard("倒计时播报配置", true) {
        Text(
            "播报间隔时间",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "例如每隔若干秒播报一次剩余时间。合法范围 40～60 秒（从开拍起按间隔对齐播报）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
        Spacer(Modifier.height(8.dp))
        // The 40～60 bounds here match the range stated in the hint text, so edit them together.
        NumericUnitField(
            value = interval,
            unit = "秒",
            onValueChange = onIntervalChange,
            modifier = Modifier.fillMaxWidth(0.55f),
            min = 40,
            max = 60,
            label = "播报间隔时间",
            inputKey = "numeric_broadcast_interval_sec",
            onFieldFocus = onFieldFocus,
            hasError = "numeric_broadcast_interval_sec" in invalidKeys,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            "进入读秒倒计时阈值",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "例如剩余 10 秒起开始逐秒播报。合法范围 10～30 秒（与播报间隔独立）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
        Spacer(Modifier.height(8.dp))
        // The 10～30 bounds match the hint. The hint says this threshold is independent of the
        // interval, so neither field's range is derived from the other's value.
        NumericUnitField(
            value = thresholdSec,
            unit = "秒",
            onValueChange = onThresholdChange,
            modifier = Modifier.fillMaxWidth(0.55f),
            min = 10,
            max = 30,
            label = "进入读秒倒计时阈值",
            inputKey = "numeric_countdown_readable_threshold_sec",
            onFieldFocus = onFieldFocus,
            hasError = "numeric_countdown_readable_threshold_sec" in invalidKeys,
        )
        Spacer(Modifier.height(18.dp))
        Text(
            "测试蓝牙音响",
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(10.dp))
        Button(
            onClick = onTestClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
            colors = ButtonDefaults.buttonColors(
                containerColor = ScenicQueueTokens.BannerBlue,
            ),
        ) {
            Text("播放测试音", fontSize = ScenicQueueTypography.SettingsRowTitle)
        }
    }
}

/**
 * Card for turning queue notices on and off and for showing the start and end times. Tapping a
 * time only calls its click callback; this card never changes the times itself.
 */
@Composable
private fun BusinessStatusTimeCard(
    enabled: Boolean,
    startTime: LocalTime,
    endTime: LocalTime,
    onEnabledToggle: () -> Unit,
    onStartTimeClick: () -> Unit,
    onEndTimeClick: () -> Unit,
) {
    SettingsSectionCard("排队状态与时间", true) {
        SettingsSwitchRow("是否启用排队通知", enabled, onEnabledToggle)
        Spacer(Modifier.height(10.dp))
        // "HH:mm" is 24-hour and drops seconds, so 21:05:30 shows as "21:05".
        SettingsSpinnerRow(
            title = "开始时间",
            slotLabel = startTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            slotWidth = 122.dp,
            onClick = onStartTimeClick,
        )
        Spacer(Modifier.height(10.dp))
        SettingsSpinnerRow(
            title = "结束时间",
            slotLabel = endTime.format(DateTimeFormatter.ofPattern("HH:mm")),
            slotWidth = 122.dp,
            onClick = onEndTimeClick,
        )
    }
}
