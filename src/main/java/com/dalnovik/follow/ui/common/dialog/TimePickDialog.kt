/*
 * Shows a modal dialog with a wheel time picker and a confirm button, and keeps the last snapped
 * time in local state until the user confirms. The wheel starts at initialTime and writes each
 * snapped time into that state. The button passes the state to onTimeSelected and then calls
 * onDismiss, while a dismiss request calls onDismiss alone.
 */
package com.dalnovik.follow.ui.common.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.commandiron.wheel_picker_compose.WheelTimePicker
import com.dalnovik.follow.component.button.AppButton
import java.time.LocalTime

/**
 * The callbacks chain: onTimeSelected defaults to onConfirm, which defaults to onTimeChange, so
 * passing any one of the three sets the callback the button uses. initialTime likewise defaults to
 * time, and only initialTime and onTimeSelected are read in the body.
 */
@Composable
fun TimePickDialog(
    time: LocalTime = LocalTime.of(0, 0),
    onTimeChange: (time: LocalTime) -> Unit = {},
    onDismiss: () -> Unit = {},
    // The names the screens pass for the same settings.
    initialTime: LocalTime = time,
    onConfirm: (time: LocalTime) -> Unit = onTimeChange,
    onTimeSelected: (time: LocalTime) -> Unit = onConfirm,
) {
    // This is seeded once with no key, so if the wheel never snaps, confirming returns initialTime
    // unchanged, for example 00:00 with the defaults.
    var editTime by remember { mutableStateOf(initialTime) }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = true,
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White, shape = RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The start position comes from initialTime, not editTime, so both begin at the same
            // value.
            WheelTimePicker(
                startTime = initialTime,
                onSnappedTime = { t -> editTime = t }
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Unlike the text dialog, this button is always enabled, so any time, midnight
            // included, can be confirmed.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                text = "确认",
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                onClick = {
                    onTimeSelected(editTime)
                    onDismiss()
                },
                enabled = true
            )
        }
    }
}

/**
 * With no arguments the preview opens at the default LocalTime.of(0, 0).
 */
@Composable
@Preview
fun TimePickDialogPreview() {
    TimePickDialog()
}
