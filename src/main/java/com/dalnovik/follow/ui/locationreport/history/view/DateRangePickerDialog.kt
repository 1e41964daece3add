/*
 * Shows a dialog that picks a date range in two steps on one wheel picker. Three remembered states
 * drive it: the start date, the end date, and a flag for the active step. The flag chooses the
 * title, the date fed to the wheel, the date a snap writes to, and the left button's label. The
 * left button flips the flag both ways. Confirm is enabled only on the end step, so the caller
 * gets both dates only after the user has gone past the start step at least once.
 */
package com.dalnovik.follow.ui.locationreport.history.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.commandiron.wheel_picker_compose.WheelDatePicker
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.TextColor333

import java.time.LocalDate

/**
 * 日期范围选择弹窗
 * @param startDate  开始日期
 * @param endDate 结束日期
 * @param onConfirm 确认回调
 * @param onDismiss 关闭回调
 */
@Composable
fun DateRangePickerDialog(
    startDate: LocalDate? = null,
    endDate: LocalDate? = null,
    onConfirm: (LocalDate, LocalDate) -> Unit = { _, _ -> },
    onDismiss: () -> Unit = {}
) {
    // Both dates fall back to today when they are not given, so a dialog opened with no arguments
    // starts and ends on the same day. remember has no keys, so new startDate or endDate arguments
    // after the first composition do not reset these picks.
    val initStart = remember { mutableStateOf(startDate ?: LocalDate.now()) }
    val initEnd = remember { mutableStateOf(endDate ?: LocalDate.now()) }
    // Starts true, so the dialog always opens on the start step.
    val isSelectingStart = remember { mutableStateOf(true) }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题
            Text(
                text = if (isSelectingStart.value) "选择开始日期" else "选择结束日期",
                modifier = Modifier.padding(bottom = 16.dp),
                color = TextColor333,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // 日期选择器
            WheelDatePicker(
                startDate = if (isSelectingStart.value) initStart.value else initEnd.value,
                onSnappedDate = { snappedDate ->
                    if (isSelectingStart.value) {
                        // A snap writes only the date of the active step, so switching steps keeps
                        // the other date as it was.
                        initStart.value = snappedDate
                    } else {
                        initEnd.value = snappedDate
                    }
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
            // 按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Moves between the two steps in both directions; going back from the end step
                // keeps the end date already picked.
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(45.dp),
                    text = if (isSelectingStart.value) "下一步" else "上一步",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    onClick = { isSelectingStart.value = !isSelectingStart.value },
                    enabled = true,
                )
                // Stays disabled on the start step. On click, the caller gets both dates before
                // onDismiss runs, so the dialog closes through the same callback as a dismiss
                // request.
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(45.dp),
                    text = "确认",
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    onClick = {
                        onConfirm(initStart.value, initEnd.value)
                        onDismiss()
                    },
                    enabled = !isSelectingStart.value,
                )
            }
        }
    }
}
