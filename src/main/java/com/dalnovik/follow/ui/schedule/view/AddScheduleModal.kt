/*
 * Builds a bottom-sheet form for creating a schedule entry and turns what the user enters into an
 * AddScheduleRequest. AddScheduleModal holds the picked date, start time and end time, plus flags
 * that open the date and time dialogs. AddScheduleContent only shows those values and reports taps
 * back through onDateClick and onTimeClick, while it keeps the typed text fields in its own
 * remembered state. A picker result is written into the modal's state, which recomposes the
 * content with the new value. Save hands the request up through onSubmit to onAddScheduleContent's
 * caller, onAddScheduleClick, with no further checks.
 */
package com.dalnovik.follow.ui.schedule.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.common.dialog.TimePickDialog
import com.dalnovik.follow.ui.common.view.TextAreaBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.utils.DebounceClickHandler

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Date and times are read-only here: the rows only show the passed values, so they stay on the
 * placeholder unless the caller handles onDateClick and onTimeClick and passes new values back.
 * onTimeClick receives 1 from the start row and 2 from the end row.
 */
@Composable
fun AddScheduleContent(
	onSubmit: (AddScheduleRequest) -> Unit = {},
	startTime: LocalTime? = null,
	endTime: LocalTime? = null,
	date: LocalDate? = null,
	onTimeClick: (Int) -> Unit = {},
	onDateClick: () -> Unit = {}
) {
	// 防抖
	val debounceClick = remember { DebounceClickHandler() }

	// Text fields start empty and are remembered here, so they keep their content when the caller
	// recomposes this after a picker update.
	val scheduleName = remember { mutableStateOf("") }
	val remark = remember { mutableStateOf("") }
	val order = remember { mutableStateOf("") }
	val user = remember { mutableStateOf("") }

	// Recomputed on every recomposition. Name and remark must be non-empty, but order and user are
	// never checked. The end time may equal the start but not come before it: 09:00 to 09:00
	// passes, while 09:00 to 08:30 fails. isNotEmpty counts whitespace, so a single space passes
	// as a name.
	val isFormValid = scheduleName.value.isNotEmpty() &&
			remark.value.isNotEmpty() &&
			date != null && startTime != null && endTime != null &&
			!endTime.isBefore(startTime)

	HorizontalDivider(thickness = 0.5.dp, color = BorderLight)
	
	LazyColumn {
		item {
			Spacer(modifier = Modifier.height(12.dp))
			Text(
				text = "日程名称",
				color = TextColor666,
				fontSize = 14.sp
			)
			Spacer(modifier = Modifier.height(4.dp))
			TextInputBorderView(
				text = scheduleName.value,
				onValueChange = {
					scheduleName.value = it
				},
				placeholder = "请输入日程名称",
				keyboardType = KeyboardType.Text,
				fontSize = 14.sp,
			)
		}
		
		item {
			Spacer(modifier = Modifier.height(12.dp))
			Text(
				text = "备注信息",
				color = TextColor666,
				fontSize = 14.sp
			)
			Spacer(modifier = Modifier.height(4.dp))
			TextAreaBorderView(
				text = remark.value,
				onValueChange = {
					remark.value = it
				},
				placeholder = "请输入备注信息",
				fontSize = 14.sp,
			)
		}
		
		item {
			Spacer(modifier = Modifier.height(12.dp))
			Text(
				text = "关联订单",
				color = TextColor666,
				fontSize = 14.sp
			)
			Spacer(modifier = Modifier.height(4.dp))
			// KeyboardType.Number only chooses the soft keyboard and does not filter characters,
			// so pasted or hardware-typed non-digits still reach order.value.
			TextInputBorderView(
				text = order.value,
				onValueChange = {
					order.value = it
				},
				placeholder = "请输入订单号",
				keyboardType = KeyboardType.Number,
				fontSize = 14.sp,
			)
		}
		
		item {
			Spacer(modifier = Modifier.height(12.dp))
			Text(
				text = "关联用户",
				color = TextColor666,
				fontSize = 14.sp
			)
			Spacer(modifier = Modifier.height(4.dp))
			TextInputBorderView(
				text = user.value,
				onValueChange = {
					user.value = it
				},
				placeholder = "请输入用户名",
				keyboardType = KeyboardType.Text,
				fontSize = 14.sp,
			)
		}
		
		item {
			Spacer(modifier = Modifier.height(12.dp))
			// 日期选择
			Text(
				text = "日期",
				fontSize = 14.sp,
				color = TextColor666,
			)
			Spacer(modifier = Modifier.height(4.dp))
			// The whole bordered row is the tap target, and a tap only asks the caller to open a
			// date picker through onDateClick.
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.height(45.dp)
					.border(
						border = BorderStroke(1.dp, Color.LightGray),
						shape = RoundedCornerShape(8.dp)
					)
					.debounceClickable(
						key = "pick_date",
						debounceHandler = debounceClick,
						onClick = { onDateClick.invoke() }
					)
					.padding(horizontal = 8.dp),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
				) {
				// Shows the date as yyyy-MM-dd, or the gray placeholder when date is null. The
				// time rows below follow the same pattern.
				Text(
					text = date?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "请选择",
					color = if (date == null) Color.Gray else TextColor333,
					fontSize = 14.sp
				)
				Icon(
					painter = painterResource(R.drawable.ic_home_menu_calendar),
					contentDescription = null,
					modifier = Modifier.size(20.dp),
					tint = TextColor333
				)
			}
		}
		
		item {
			Spacer(modifier = Modifier.height(12.dp))
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				Column(
					modifier = Modifier.weight(1f),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start,
				) {
					Text(
						text = "开始时间",
						fontSize = 14.sp,
						color = TextColor666
					)
					Spacer(modifier = Modifier.height(4.dp))
					// Tapping passes 1, which the modal uses to send the next picked time to
					// startTime.
					Row(
						modifier = Modifier
							.fillMaxWidth()
							.height(45.dp)
							.border(
								border = BorderStroke(1.dp, Color.LightGray),
								shape = RoundedCornerShape(8.dp)
							)
							.debounceClickable(
								key = "pick_time",
								debounceHandler = debounceClick,
								onClick = { onTimeClick.invoke(1) },
							)
							.padding(horizontal = 8.dp),
						horizontalArrangement = Arrangement.SpaceBetween,
						verticalAlignment = Alignment.CenterVertically
					) {
						// HH:mm is a 24-hour pattern with no seconds, so 14:05:30 shows as
						// "14:05". The request below uses the same pattern, so the seconds are
						// dropped there too.
						Text(
							text = startTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "请选择",
							color = if (startTime == null) Color.Gray else TextColor333,
							fontSize = 14.sp
						)
						Icon(
							painter = painterResource(R.drawable.ic_schedule_item_time),
							contentDescription = null,
							modifier = Modifier.size(20.dp),
							tint = TextColor333
						)
					}
				}
				
				Spacer(modifier = Modifier.width(15.dp))
				
				Column(
					modifier = Modifier.weight(1f),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start,
				) {
					Text(
						text = "结束时间",
						fontSize = 14.sp,
						color = TextColor666
					)
					Spacer(modifier = Modifier.height(4.dp))
					// Tapping passes 2, which routes the next picked time to endTime.
					Row(
						modifier = Modifier
							.fillMaxWidth()
							.height(45.dp)
							.border(
								border = BorderStroke(1.dp, Color.LightGray),
								shape = RoundedCornerShape(8.dp)
							)
							.debounceClickable(
								key = "pick_time",
								debounceHandler = debounceClick,
								onClick = { onTimeClick.invoke(2) }
							)
							.padding(horizontal = 8.dp),
						horizontalArrangement = Arrangement.SpaceBetween,
						verticalAlignment = Alignment.CenterVertically
						
					) {
						Text(
							text = endTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "请选择",
							color = if (endTime == null) Color.Gray else TextColor333,
							fontSize = 14.sp
						)
						Icon(
							painter = painterResource(R.drawable.ic_schedule_item_time),
							contentDescription = null,
							modifier = Modifier.size(20.dp),
							tint = TextColor333
						)
					}
				}
			}
		}

		item {
			// The !! assertions rely on the button being enabled only when isFormValid holds,
			// which needs date, startTime and endTime to be non-null. scheduleDate uses
			// LocalDate's ISO-8601 toString, which gives the same form as the displayed
			// yyyy-MM-dd. An empty order becomes null through ifEmpty. The user field is not put
			// into the request.
			Spacer(modifier = Modifier.height(15.dp))
			// Start and end share the one picked date, so they always fall on one day.
			AppButton(
				text = "保存",
				fontSize = 17.sp,
				fontWeight = FontWeight.Medium,
				modifier = Modifier
					.fillMaxWidth()
					.height(45.dp),
				onClick = {
					onSubmit.invoke(
						AddScheduleRequest(
							name = scheduleName.value,
							remark = remark.value,
							scheduleDate = date!!.toString(),
							orderNumber = order.value.ifEmpty { null },
							startTime = startTime!!.format(DateTimeFormatter.ofPattern("HH:mm")),
							endTime = endTime!!.format(DateTimeFormatter.ofPattern("HH:mm")),
						)
					)
				},
				enabled = isFormValid
			)
		}
	}
	
}

@Composable
fun AddScheduleModal(
	visible: Boolean,
	onDismiss: () -> Unit,
	onAddScheduleClick: (AddScheduleRequest) -> Unit,
) {
	// skipPartiallyExpanded = true makes the sheet open straight to full height instead of
	// stopping half-expanded.
	val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
	// Which field the next time pick fills: 0 before any tap, 1 for start and 2 for end. With 0,
	// no branch of the when below matches, so the picked time is discarded.
	val pickTime = remember { mutableIntStateOf(0) }
	// Each flag is set by a tap in the content and cleared only by its dialog's onDismiss.
	val taskPickTime = remember { mutableStateOf(false) }
	val taskPickDate = remember { mutableStateOf(false) }
	// The picked values are kept at this level so the dialogs, which are composed outside
	// BottomModal, can write them and the content can read them.
	val startTime = remember { mutableStateOf<LocalTime?>(null) }
	val endTime = remember { mutableStateOf<LocalTime?>(null) }
	val date = remember { mutableStateOf<LocalDate?>(null) }
	
	BottomModal(
		visible = visible,
		title = "新建日程",
		onDismiss = onDismiss,
		sheetState = sheetState,
		showCloseIcon = true,
		backgroundColor = Color.White
	) {
		AddScheduleContent(
			onSubmit = onAddScheduleClick,
			startTime = startTime.value,
			endTime = endTime.value,
			date = date.value,
			onTimeClick = {
				// 弹窗
				pickTime.intValue = it
				taskPickTime.value = true
			},
			onDateClick = {
				taskPickDate.value = true
			}
		)
	}
	
	// The dialog is composed only while the flag is true, beside the sheet rather than inside it.
	if (taskPickTime.value) {
		TimePickDialog(
			onTimeChange = {
				when (pickTime.intValue) {
					// Each pick replaces the earlier value for that field. Nothing here rejects an
					// end time before the start; that case only disables Save in the content.
					1 -> {
						startTime.value = it
					}
					2 -> {
						endTime.value = it
					}
				}
			},
			onDismiss = {
				taskPickTime.value = false
			}
		)
	}
	
	// Each date pick overwrites the previous one. Both times are sent with this single date.
	if (taskPickDate.value) {
		DatePickDialog(
			onDateChange = {
				date.value = it
			},
			onDismiss = {
				taskPickDate.value = false
			}
		)
	}
	
}
/**
 * Renders only the content with its default parameters, so all three pickers show the placeholder,
 * taps do nothing and Save stays disabled.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun AddScheduleModalPreview() {
	AddScheduleContent()
}
