package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val ScenicQueueValidationErrorOutline = Color(0xFFB3261E)

/**
 * Stateless card: every value comes from the caller and every edit goes back through a callback,
 * so the fields change only when the caller passes new values. For minutes, empty, non-numeric or
 * beyond-Int text sets the error and is dropped.
 */
@Composable
private fun AdvanceNotifyRulesCard(
    minutes: Int,
    notifyOnEnter: Boolean,
    notifyOnExit: Boolean,
    repeatCount: Int,
    sound: Boolean,
    vibrate: Boolean,
    onMinutesChange: (Int) -> Unit,
    onEnterChange: () -> Unit,
    onExitChange: () -> Unit,
    onRepeatChange: (Int) -> Unit,
    onSoundChange: () -> Unit,
    onVibrateChange: () -> Unit,
    onValidationChange: (String, Boolean) -> Unit,
    invalidFields: Set<String>
) {
    SettingsSectionCard("提前通知规则", true) {
        // Each numeric field reports its error state under its key; invalidFields holds the keys in error.
        OutlinedTextField(
            value = minutes.toString(),
            onValueChange = { raw ->
                val parsed = raw.toIntOrNull()
                onValidationChange("advanceMinutes", parsed == null)
                parsed?.let(onMinutesChange)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("提前通知分钟") },
            suffix = { Text("分钟") },
            singleLine = true,
            isError = "advanceMinutes" in invalidFields
        )
        Spacer(Modifier.height(12.dp))
        // Switch callbacks take no argument, so the caller must flip its own flag.
        NotifySwitchRow(
            "进入景区后通知",
            notifyOnEnter,
            onEnterChange
        )
        NotifySwitchRow(
            "离开景区后通知",
            notifyOnExit,
            onExitChange
        )
        Spacer(Modifier.height(12.dp))
        // Same parse rule as minutes; zero and negative counts are passed on unchecked.
        OutlinedTextField(
            value = repeatCount.toString(),
            onValueChange = { raw ->
                val parsed = raw.toIntOrNull()
                onValidationChange("repeatCount", parsed == null)
                parsed?.let(onRepeatChange)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("重复播报次数") },
            singleLine = true,
            isError = "repeatCount" in invalidFields
        )
        Spacer(Modifier.height(12.dp))
        NotifySwitchRow(
            "是否声音播报",
            sound,
            onSoundChange
        )
        NotifySwitchRow(
            "是否震动提醒",
            vibrate,
            onVibrateChange
        )
    }
}
