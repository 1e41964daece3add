package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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

@Composable
private fun ShootingCallConfigCard(
    autoNotifyCurrent: Boolean,
    onAutoNotifyCurrentChange: () -> Unit,
    autoCallAheadCount: Int,
    onAutoCallAheadCountChange: (Int) -> Unit,
    selectedNumericFieldKeys: Set<String>,
    onSelectNumericField: (String, Boolean) -> Unit,
) {
    NotifySwitchRow(
        "显示“开始拍摄”按钮",
        autoNotifyCurrent,
        onAutoNotifyCurrentChange,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The hint text follows the switch state, so it changes as soon as the toggle flips.
    Text(
        text = if (autoNotifyCurrent) "开启后，叫号后需要手动点击开始拍摄。" else "关闭后，叫号语音提示 3 次后自动开始拍摄。",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 14.dp),
        color = ScenicQueueTokens.CardOutline,
    )
    Text(
        text = "自动叫号后续几位",
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsRowTitle,
        fontWeight = FontWeight.Medium,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The fieldKey must match the key checked in selected, and the 0 to 5 bounds must match the
    // range stated in the hint below.
    NumericUnitField(
        value = autoCallAheadCount,
        unitText = "位",
        onValueChange = onAutoCallAheadCountChange,
        modifier = Modifier.fillMaxWidth(0.48f),
        minValue = 0,
        maxValue = 5,
        fieldLabel = "自动叫号后续几位",
        fieldKey = "numeric_auto_call_ahead_count",
        onSelectNumericField = onSelectNumericField,
        selected = selectedNumericFieldKeys.contains("numeric_auto_call_ahead_count"),
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = "范围 0～5 位；0 表示不播报后续叫号，设置大于 0 时开始拍摄后会继续播报后续排队号。",
        color = TextColor999,
        fontSize = ScenicQueueTypography.SettingsHint,
    )
}

@Composable
private fun TipCard() {
    Card(
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusCard),
        colors = CardDefaults.cardColors(containerColor = ScenicQueueTokens.SettingsTipBannerBlue),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
    }
}

// Rounds to the nearest 10 m and prints kilometres with at most two decimals, dropping trailing zeros.
fun metersToKmTwoDecimalDisplay(meters: Int): String {
    // Zero and negative distances both print "0".
    if (meters <= 0) return "0"
    // Adding 5 before dividing rounds half-up to whole 10 m steps, and the Long math keeps values
    // near Int.MAX_VALUE from overflowing. The cap keeps the output at most "9999.99".
    val tenths = ((meters + 5L) / 10L).toInt().coerceIn(0, 999_999)
    val km = tenths / 100
    val frac = tenths % 100
    if (frac == 0) return "$km"
    // For example, 1500 m gives 150 and prints "1.5".
    if (frac % 10 == 0) return "$km.${frac / 10}"
    // padStart keeps a leading zero in the hundredths, so 1050 m gives 105, then frac 5, then
    // "1.05" rather than "1.5".
    return "$km.${frac.toString().padStart(2, '0')}"
}
