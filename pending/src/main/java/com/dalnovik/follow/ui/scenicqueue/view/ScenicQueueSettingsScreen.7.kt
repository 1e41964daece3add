package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueuePunchSpotOption
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

/** Dropdown menu items of the punch spot card: one item per option. */
@Composable
private fun ColumnScope.punchSpotDropdownMenuContent(
    options: List<ScenicQueuePunchSpotOption>,
    onSelect: (ScenicQueuePunchSpotOption) -> Unit,
) {
    // An empty options list renders a menu with no items.
    options.forEach { option ->
        DropdownMenuItem(
            text = {
                Text(
                    text = option.label,
                    color = TextColor333,
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                )
            },
            onClick = { onSelect(option) },
        )
    }
}

/**
 * Error state is shown only when the caller's fieldKey appears in errorKeys, so the key given here
 * must match the one reported through onFieldChanged.
 */
@Composable
private fun QueueDistanceKmCard(
    value: Int,
    onValueChange: (Int) -> Unit,
    fieldKey: String,
    onFieldChanged: (String, Boolean) -> Unit,
    errorKeys: Set<String>,
) {
    SettingsSectionCard(title = "允许排队的最大范围", true) {
        KmTwoDecimalUnitField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(0.48f),
            fieldKey = fieldKey,
            onFieldChanged = onFieldChanged,
            hasError = fieldKey in errorKeys,
        )
        Spacer(Modifier.height(8.dp))
        // The hint must keep matching the field's accepted range and its two-decimal precision.
        Text(
            text = "0 表示不按距离限制；填写范围为 0～9999.99 千米（支持小数点后两位）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
}

/**
 * The same literal key is passed as fieldKey and checked in errorKeys, so both must change
 * together or the error highlight stops showing. Accepted range is 0 to 999999, and 0 means no
 * local limit.
 */
@Composable
private fun QueueTakeLimitCard(
    value: Int,
    onValueChange: (Int) -> Unit,
    onFieldChanged: (String, Boolean) -> Unit,
    errorKeys: Set<String>,
) {
    SettingsSectionCard(title = "排队次数限制", true) {
        NumericUnitField(
            value = value,
            unit = "次",
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(0.48f),
            minValue = 0,
            maxValue = 999999,
            fieldName = "排队次数限制",
            fieldKey = "numeric_queue_take_limit",
            onFieldChanged = onFieldChanged,
            hasError = "numeric_queue_take_limit" in errorKeys,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "单人单次排队可取号次数上限；0 表示不设本地限制（规则以后台为准）。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
}
