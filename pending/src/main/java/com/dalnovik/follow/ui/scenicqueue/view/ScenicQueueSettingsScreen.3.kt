package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import kotlin.math.roundToInt

/**
 * Distance field edited in kilometres with two decimals, backed by a value in meters.
 * @param isError true draws the validation error outline.
 */
@Composable
private fun KmTwoDecimalUnitField(
    valueMeters: Int,
    onValueMetersChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    outlineRecordKey: String,
    onOutlineClick: (String, Boolean) -> Unit,
    isError: Boolean = false,
) {
    var textStr by remember { mutableStateOf(metersToKmTwoDecimalDisplay(valueMeters)) }
    var isFocused by remember { mutableStateOf(false) }
    var pendingSync by remember { mutableStateOf(false) }

    // Re-sync the shown text from the meter value while the field is not being edited.
    LaunchedEffect(valueMeters, isFocused, pendingSync) {
        // While focused the user's partial input is left alone; overwriting it here would reset
        // the text on every keystroke that changes valueMeters.
        if (!isFocused) {
            textStr = metersToKmTwoDecimalDisplay(valueMeters)
            pendingSync = false
        }
    }

    val focusModifier = modifier.onFocusChanged { state ->
        val wasFocused = isFocused
        isFocused = state.isFocused
        // Acts only on a focused-to-unfocused transition, so the first unfocused callback before
        // any editing reports nothing.
        if (!state.isFocused && wasFocused) {
            // Text is parsed as kilometres and rounded to whole meters, e.g. "1.234" becomes 1234
            // and "0.0015" becomes 2; blank or non-numeric text yields null.
            val meters = textStr.trim().toDoubleOrNull()?.let { (it * 1000).roundToInt() }
            if (meters == null) {
                // Unparseable text marks this field's key as an error outline and keeps the old
                // meter value.
                onOutlineClick(outlineRecordKey, true)
            } else {
                onOutlineClick(outlineRecordKey, false)
                // Skips the callback when rounding lands on the current value, e.g. "1.2" for
                // 1200.
                if (meters != valueMeters) {
                    onValueMetersChange(meters)
                }
            }
            // Flipping this key makes the effect run again after blur, so the field is reformatted
            // from valueMeters even when the value did not change, e.g. invalid text is replaced
            // with the last valid distance.
            pendingSync = true
        }
    }

    val styleFive = TextStyle(
        color = TextColor333,
        fontSize = ScenicQueueTypography.SettingsNumericBody,
        fontWeight = FontWeight.Medium,
    )
    val kbdDecimal = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    OutlinedTextField(
        value = textStr,
        onValueChange = {
            textStr = it
        },
        modifier = focusModifier,
        enabled = true,
        readOnly = false,
        textStyle = styleFive,
        trailingIcon = { Text("km", color = TextColor999, fontSize = ScenicQueueTypography.SettingsHint) },
        isError = isError,
        keyboardOptions = kbdDecimal,
        singleLine = true,
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.BannerBlue,
            unfocusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.FieldBorderMuted,
            cursorColor = ScenicQueueTokens.BannerBlue,
            errorCursorColor = ScenicQueueValidationErrorOutline,
            errorBorderColor = ScenicQueueValidationErrorOutline,
        ),
    )
}

@Composable
private fun MissCallRequeueOffsetCard(
    draftMissOffset: Int,
    onMissOffsetChange: (Int) -> Unit,
    onOutlineClick: (String, Boolean) -> Unit,
    outlineTargetRecord: Set<String>,
) {
    // The same key is sent to the outline callback and looked up in outlineTargetRecord, so both
    // must stay identical.
    val key = "numeric_miss_call_requeue_offset"
    SettingsSectionCard("过号顺延", true) {
        NumericUnitField(
            draftMissOffset,
            "位",
            onMissOffsetChange,
            Modifier.fillMaxWidth(0.48f),
            1,
            9999,
            "过号顺延",
            key,
            onOutlineClick,
            outlineTargetRecord.contains(key),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "过号后重排队时，相对于当前队首顺延的位数；默认 1，保存后排队管理页生效。",
            color = TextColor999,
            fontSize = ScenicQueueTypography.SettingsHint,
        )
    }
}

@Composable
private fun NotifySwitchRow(
    title: String,
    checked: Boolean,
    onToggle: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            color = TextColor333,
            fontSize = ScenicQueueTypography.SettingsRowTitle,
        )
        Switch(
            checked = checked,
            onCheckedChange = { onToggle() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = ScenicQueueTokens.BannerBlue,
                uncheckedTrackColor = Color(0xFFCCCCCC),
            ),
        )
    }
}
