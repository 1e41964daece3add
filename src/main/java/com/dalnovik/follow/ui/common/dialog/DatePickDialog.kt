/*
 * Shows a Material date picker in a dialog and reports the chosen day as a LocalDate. Confirm,
 * cancel and dismiss all end in the cancel callback, so callers hide the dialog there.
 */
package com.dalnovik.follow.ui.common.dialog

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** Picks one day; confirm hands it over (nothing when no day is picked), cancel or outside dismisses. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickDialog(
    onDateSelected: (LocalDate) -> Unit = {},
    onDismiss: () -> Unit = {},
    // The names the screens pass for the same callbacks.
    onConfirm: (LocalDate) -> Unit = onDateSelected,
    onPickTime: (LocalDate) -> Unit = onConfirm,
    onDateChange: (LocalDate) -> Unit = onPickTime,
    onDismissRequest: () -> Unit = onDismiss,
    onCancel: () -> Unit = onDismissRequest,
) {
    val state = rememberDatePickerState()
    DatePickerDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let {
                    // The picker's millis mark UTC midnight of the chosen day, so converting in
                    // UTC keeps the same date. Converting in a zone west of UTC would give the day
                    // before.
                    onDateChange(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
                }
                onCancel()
            }) { Text("确定", color = Primary) }
        },
        dismissButton = { TextButton(onClick = onCancel) { Text("取消", color = TextColor666) } },
    ) {
        DatePicker(state)
    }
}
