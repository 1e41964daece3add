package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

/** 数值校验失败时输入框的描边 / 光标色。 */
val ScenicQueueValidationErrorOutline = Color(0xFFE53935)

/**
 * 带量纲后缀（[unit]）的数值输入框。
 *
 * - 编辑过程中只更新显示文本，失焦时才解析并校验区间 [minValue]～[maxValue]。
 * - 合法时归一显示文本、通过 [onValueChange] 下发新值，并以 [onValidate] 回报校验通过；
 *   非法时保留输入文本、土司提示并回报校验失败。
 * - [isError] 控制错误描边；[fieldName] 为空时提示文案回落为「该字段」。
 */
@Composable
private fun NumericUnitField(
    value: Int,
    unit: String,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minValue: Int = 0,
    maxValue: Int = 99999,
    fieldName: String = "",
    fieldKey: String,
    onValidate: (fieldKey: String, isValid: Boolean) -> Unit,
    isError: Boolean = false,
) {
    // A blank fieldName falls back to the generic label, e.g. "该字段须在 0～99999".
    fun toastRangeInvalid() {
        Toaster.show(
            "${fieldName.ifBlank {"该字段"}}须在 $minValue～$maxValue"
        )
    }

    // fieldTextState：输入框当前显示的字符串
    // hasFocusState：输入框当前是否聚焦
    // rangeInvalidState：最近一次失焦校验是否失败（失败时保留用户输入，不被外部 value 覆盖）
    val fieldTextState = remember { mutableStateOf(value.toString()) }
    val hasFocusState = remember { mutableStateOf(false) }
    val rangeInvalidState = remember { mutableStateOf(false) }
    // Copies the external value into the text only while the field is unfocused and the last check
    // passed, so typing is never overwritten and rejected input stays visible for correction.
    LaunchedEffect(value, hasFocusState.value, rangeInvalidState.value) {
        if (!hasFocusState.value && !rangeInvalidState.value) {
            fieldTextState.value = value.toString()
        }
    }

    // 失焦时解析并校验输入；获焦时清除上次的校验失败标记。
    val baseModifier = modifier.onFocusChanged { state ->
        if (state.isFocused) {
            hasFocusState.value = true
            // Clearing the flag does not resync the text yet, because the effect also waits for
            // focus to leave.
            rangeInvalidState.value = false
        } else if (hasFocusState.value) {
            hasFocusState.value = false
            // Empty text, non-digits and numbers outside the Int range all parse to null and count
            // as invalid, even when minValue is 0.
            val parsed = fieldTextState.value.toIntOrNull()
            if (parsed == null || parsed < minValue || parsed > maxValue) {
                // The caller owns isError; this flag only stops the resync and does not colour the
                // border.
                rangeInvalidState.value = true
                toastRangeInvalid()
                onValidate(fieldKey, false)
            } else {
                rangeInvalidState.value = false
                // Normalises the text to the parsed number, e.g. "007" becomes "7".
                fieldTextState.value = parsed.toString()
                // Equal values skip onValueChange, but onValidate is still reported on every valid
                // blur so the caller can clear an earlier error for fieldKey.
                if (parsed != value) {
                    onValueChange(parsed)
                }
                onValidate(fieldKey, true)
            }
        }
    }

    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        cursorColor = ScenicQueueTokens.BannerBlue,
        errorCursorColor = ScenicQueueValidationErrorOutline,
        focusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.BannerBlue,
        unfocusedBorderColor = if (isError) ScenicQueueValidationErrorOutline else ScenicQueueTokens.FieldBorderMuted,
        errorBorderColor = ScenicQueueValidationErrorOutline,
    )

    OutlinedTextField(
        value = fieldTextState.value,
        onValueChange = {
                text -> fieldTextState.value = text
        },
        singleLine = true,
        textStyle = TextStyle(
            fontSize = ScenicQueueTypography.SettingsNumericBody,
            fontWeight = FontWeight.Medium,
            color = TextColor333,
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
        colors = fieldColors,
        isError = isError,
        modifier = baseModifier,
        trailingIcon = {
            Text(
                text = unit,
                fontSize = ScenicQueueTypography.SettingsInputSuffix,
                color = TextColor666,
            )
        },
    )
}

@Composable
private fun OfflineQueueTtsCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    SettingsSectionCard("排队语音合成") {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the text all the remaining width, so the Switch stays at the end of
            // the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "使用离线语音合成",
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    fontWeight = FontWeight.Medium,
                    color = TextColor333,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "开启后叫号与拍摄播报优先使用本地离线引擎（弱网更可用的标准版音色）；" +
                        "关闭则使用云端在线合成。",
                    fontSize = ScenicQueueTypography.SettingsFieldLabel,
                    lineHeight = 18.sp,
                    color = TextColor666,
                )
            }
            Spacer(Modifier.width(12.dp))
            // The switch does not hold its own state; it flips only when the caller feeds the new
            // value back through checked.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = ScenicQueueTokens.BannerBlue,
                ),
            )
        }
    }
}
