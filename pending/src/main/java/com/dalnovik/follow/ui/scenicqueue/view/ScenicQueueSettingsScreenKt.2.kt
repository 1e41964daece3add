package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography

@Composable
private fun CallButtonConfigCard(
    callButtonEnabled: Boolean,
    preDisplayButtonEnabled: Boolean,
    onOpenCallButtonConfig: () -> Unit,
    onOpenPreDisplayButtonConfig: () -> Unit,
) {
    // sectionEmphasis marks this card apart from the plain sections such as the speech card.
    SettingsSectionCard(title = "叫号配置", sectionEmphasis = true) {
        // The toggle handler takes no new value and only opens the config flow, so the switch
        // shows whatever callButtonEnabled the caller passes back.
        NotifySwitchRow(
            label = "开启快速叫号按钮",
            checked = callButtonEnabled,
            onCheckedChange = onOpenCallButtonConfig,
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 14.dp),
            color = ScenicQueueTokens.CardOutline,
        )
        // Same rule as the first switch: preDisplayButtonEnabled changes only when the caller
        // updates it.
        NotifySwitchRow(
            label = "开启准备叫号按钮",
            checked = preDisplayButtonEnabled,
            onCheckedChange = onOpenPreDisplayButtonConfig,
        )
    }
}

@Composable
private fun CustomTtsCard(
    customTtsText: String,
    isSpeaking: Boolean,
    onCustomTtsChange: (String) -> Unit,
    onTryListen: () -> Unit,
    onRecord: () -> Unit,
) {
    SettingsSectionCard(title = "自定义文本语音播报") {
        val fieldShape = RoundedCornerShape(ScenicQueueTokens.RadiusInput)
        // The field is disabled while speech plays, so the text cannot change mid-playback.
        // disabledTextColor stays TextColor333 so the text keeps its normal colour when disabled.
        // The field shows three to five lines.
        OutlinedTextField(
            value = customTtsText,
            onValueChange = onCustomTtsChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isSpeaking,
            textStyle = TextStyle(
                color = TextColor333,
                fontSize = ScenicQueueTypography.SettingsRowTitle,
            ),
            placeholder = {
                Text(
                    text = "请输入需要语音播报的自定义文本",
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                )
            },
            maxLines = 5,
            minLines = 3,
            shape = fieldShape,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = ScenicQueueTokens.BannerBlue,
                unfocusedBorderColor = ScenicQueueTokens.FieldBorderMuted,
                disabledBorderColor = ScenicQueueTokens.FieldBorderMuted,
                disabledTextColor = TextColor333,
            ),
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Both buttons take weight 1f, so they split the space left after the 12.dp gap equally.
        // On a 312.dp row each is 150.dp wide.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            OutlinedButton(
                onClick = onTryListen,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
                border = BorderStroke(1.dp, ScenicQueueTokens.BannerBlue),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = ScenicQueueTokens.BannerBlue,
                ),
            ) {
                // One button both starts and stops playback. Its label follows isSpeaking, and
                // both taps go to onTryListen, so that handler must check the speaking state
                // itself.
                Text(
                    text = if (isSpeaking) "停止播放" else "试听",
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    fontWeight = FontWeight.Medium,
                )
            }
            Button(
                onClick = onRecord,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(ScenicQueueTokens.RadiusInput),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ScenicQueueTokens.BannerBlue,
                ),
            ) {
            }
        }
    }
}
