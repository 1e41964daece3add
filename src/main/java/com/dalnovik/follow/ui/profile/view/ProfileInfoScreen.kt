/*
 * Shows and edits a photographer's profile space, reading every value from ProfileInfoViewModel as
 * collected state flows and sending every tap back to a model method. The screen keeps almost no
 * state of its own: dialog visibility comes from model flags, except the label/introduction text
 * dialog, which is tracked locally in textDialog. The profile is fetched once when the route
 * enters composition. The hasChanges flag links the pieces: it enables the save button, and it
 * decides whether leaving goes straight back or first asks through an exit confirmation. Private
 * Section, Chips, Chip and TimeRow composables give the cards a shared layout.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.dialog.TextAreaInputDialog
import com.dalnovik.follow.ui.common.dialog.TimePickDialog
import com.dalnovik.follow.ui.common.view.AvatarView
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.profile.dialog.DeleteConfirmDialog
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import org.koin.compose.viewmodel.koinViewModel

/**
 * The order matters because index + 1 is the day number checked against businessRange and sent to
 * toggleBusinessDay, so 周一 is 1 and 周日 is 7.
 */
private val WEEK_DAYS = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

/** Photographer space: labels, introduction, business hours and days, devices, order taking, albums and the day's schedules. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProfileInfoRoute(model: ProfileInfoViewModel = koinViewModel(), avatarModel: AvatarViewModel = koinViewModel()) {
    // Keyed on Unit, so the fetch runs once per entry into composition, not on every
    // recomposition; the avatar upload callback below triggers it again.
    LaunchedEffect(Unit) { model.getProfileInfo() }
    val context = LocalContext.current
    val avatarUrl by model.avatarUrl.collectAsState()
    val realName by model.realName.collectAsState()
    val nickname by model.nickname.collectAsState()
    val isEditing by model.isEditing.collectAsState()
    val editingNickname by model.editingNickname.collectAsState()
    val certifications by model.scenicCertification.collectAsState()
    val attrLabel by model.attrLabel.collectAsState()
    val shootLabel by model.shootLabel.collectAsState()
    val introduction by model.introduction.collectAsState()
    val workStart by model.businessStartTime.collectAsState()
    val workEnd by model.businessEndTime.collectAsState()
    val holidayStart by model.holidayStartTime.collectAsState()
    val holidayEnd by model.holidayEndTime.collectAsState()
    val businessRange by model.businessRange.collectAsState()
    val devices by model.deviceList.collectAsState()
    val acceptOrder by model.acceptOrderStatus.collectAsState()
    val albums by model.albumList.collectAsState()
    val selectedDate by model.selectedDate.collectAsState()
    val scheduleMap by model.scheduleMap.collectAsState()
    val hasChanges by model.hasChanges.collectAsState()
    val showTimePicker by model.isPickTimeDialogShow.collectAsState()
    val showAddDevice by model.isAddDeviceDialogShow.collectAsState()
    val showDelete by model.isDeleteConfirmDialogShow.collectAsState()
    val deleteType by model.deleteConfirmType.collectAsState()
    val deleteName by model.deleteConfirmName.collectAsState()
    val showExit by model.isConfimExitProfileDialogShow.collectAsState()
    // Which label list the text dialog adds to: "attr", "shoot", "intro", or none while it is closed.
    var textDialog by remember { mutableStateOf<String?>(null) }
    // text() renders a null time as "--:--" and any other time through this pattern, so 9:05 shows
    // as "09:05".
    val time = DateTimeFormatter.ofPattern("HH:mm")
    fun LocalTime?.text() = this?.format(time) ?: "--:--"

    // Enabled only while hasChanges is true, so with nothing unsaved the system back press skips
    // the dialog; the title bar's back arrow follows the same rule.
    BackHandler(hasChanges) { model.showConfimExitProfileDialog() }
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F6F8))) {
        AppTitleBar(title = "空间设置", onBackClick = { if (hasChanges) model.showConfimExitProfileDialog() else model.navigateBack() })
        LazyColumn(Modifier.weight(1f).padding(horizontal = 15.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item(content = firstSpacerItem)
            item {
                Section {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // After the picked image is uploaded, the profile is fetched again so that
                        // avatarUrl picks up the new picture.
                        AvatarView(context, avatarUrl, { uri -> avatarModel.uploadAvatarFileWithoutOss(uri) { model.getProfileInfo() } }, isEditing, isEditing)
                        Column(Modifier.weight(1f).padding(start = 12.dp)) {
                            // While editing, the field shows editingNickname and sends every
                            // keystroke to updateEditingNickname; nickname is shown only outside
                            // edit mode.
                            if (isEditing) com.dalnovik.follow.ui.common.view.TextInputBorderView(value = editingNickname, onValueChange = model::updateEditingNickname)
                            else Text(nickname, color = TextColor333, fontSize = 18.sp)
                            Text(realName, color = TextColor999, fontSize = 13.sp)
                        }
                        AppButton(text = if (isEditing) "完成" else "编辑", fontSize = 12.sp, modifier = Modifier.width(72.dp).height(32.dp), onClick = model::toggleEditMode)
                    }
                    // The line is left out when the list is empty; otherwise names are joined with
                    // 、, so ["A", "B"] reads "认证景区：A、B".
                    if (certifications.isNotEmpty()) Text("认证景区：" + certifications.joinToString("、"), color = TextColor999, fontSize = 12.sp)
                }
            }
            // The add actions only set textDialog; the label is added when the text dialog
            // confirms, further down.
            item { Section("特色标签", "添加" to { textDialog = "attr" }) { Chips(attrLabel, model::removeAttrLabel) } }
            item { Section("拍摄风格", "添加" to { textDialog = "shoot" }) { Chips(shootLabel, model::removeShootLabel) } }
            // An empty introduction shows the placeholder 暂无简介 instead of a blank line.
            item { Section("个人简介", "编辑" to { textDialog = "intro" }) { Text(introduction.ifEmpty { "暂无简介" }, color = TextColor333, fontSize = 14.sp) } }
            item {
                Section("营业时间") {
                    // Each chip calls its own click handler, but the picker's confirm passes only
                    // the chosen time to updateBusinessTime, not which of the four slots was
                    // tapped.
                    TimeRow("工作日", workStart.text(), workEnd.text(), model::onWorkdayStartTimeClick, model::onWorkdayEndTimeClick)
                    TimeRow("节假日", holidayStart.text(), holidayEnd.text(), model::onHolidayStartTimeClick, model::onHolidayEndTimeClick)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // A chip is highlighted when its day number is in businessRange; for
                        // example, a range holding 6 and 7 highlights 周六 and 周日.
                        WEEK_DAYS.forEachIndexed { index, day -> Chip(day, (index + 1) in businessRange) { model.toggleBusinessDay(index + 1) } }
                    }
                }
            }
            // Devices go through the model's add-device flag, not through textDialog, and tapping
            // a chip passes the device name to removeDeviceList.
            item { Section("拍摄设备", "添加" to model::showAddDeviceDialog) { Chips(devices, model::removeDeviceList) } }
            item {
                Section("接单状态") {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Only the value 1 counts as taking orders, and any other value reads as
                        // paused; the switch writes back 1 or 0.
                        Text(if (acceptOrder == 1) "接单中" else "暂停接单", Modifier.weight(1f), color = TextColor333, fontSize = 14.sp)
                        Switch(checked = acceptOrder == 1, onCheckedChange = { model.updateAcceptOrderStatus(if (it) 1 else 0) })
                    }
                }
            }
            // Passing null for onRemove shows album names without the × suffix, and tapping them
            // does nothing.
            item { Section("我的相册", "添加" to model::onAddAlbum) { Chips(albums.map { it.name }, null) } }
            item {
                Section("日程 $selectedDate", "新建" to model::navigateToAddSchedule) {
                    // A seven-day strip centred on selectedDate: offsets 0 to 6 are added to
                    // selectedDate minus 3, so three days sit on either side of it. Each chip
                    // shows only the day of the month, with a dot when scheduleMap has that day's
                    // key.
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        (0L..6L).map { selectedDate.minusDays(3).plusDays(it) }.forEach { day ->
                            Chip("${day.dayOfMonth}" + if (scheduleMap.containsKey(day.toString())) "•" else "", day == selectedDate) { model.selectDate(day) }
                        }
                    }
                    // scheduleMap is keyed by the LocalDate's toString form, so the lookup must
                    // use the same form; a missing key gives an empty list and the 当天暂无日程
                    // placeholder.
                    val schedules = scheduleMap[selectedDate.toString()].orEmpty()
                    if (schedules.isEmpty()) Text("当天暂无日程", color = TextColor999, fontSize = 13.sp)
                    schedules.forEach { schedule ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text("${schedule.startTime}-${schedule.endTime}  ${schedule.name}", color = TextColor333, fontSize = 14.sp)
                                // The contact link appears only for a phone that is non-null and
                                // not blank.
                                schedule.userPhone?.takeIf { it.isNotBlank() }?.let { phone ->
                                    Text("联系客户 $phone", Modifier.clickable { model.callPhone(phone) }, color = Primary, fontSize = 12.sp)
                                }
                            }
                            Text("删除", Modifier.clickable { model.deleteSchedule(schedule.id) }, color = Color(0xFFEF4444), fontSize = 13.sp)
                        }
                    }
                }
            }
            item(content = seventhSpacerItem)
        }
        // Saving is possible only while hasChanges is true.
        AppButton(text = "保存", enabled = hasChanges, onClick = model::saveProfileInfo, modifier = Modifier.fillMaxWidth().padding(15.dp).height(45.dp))
    }

    if (showTimePicker) {
        // The model is updated before the picker is hidden.
        TimePickDialog(onConfirm = { model.updateBusinessTime(it); model.hidePickTimeDialog() }, onDismiss = model::hidePickTimeDialog)
    }
    // The introduction opens pre-filled with its current text, while labels open empty. On
    // confirm, any value other than "attr" or "shoot" is treated as the introduction, and clearing
    // textDialog closes the dialog.
    textDialog?.let { which ->
        TextAreaInputDialog(
            text = if (which == "intro") introduction else "",
            onConfirm = { text ->
                when (which) { "attr" -> model.addAttrLabel(text); "shoot" -> model.addShootLabel(text); else -> model.updateIntroduction(text) }
                textDialog = null
            },
            onDismiss = { textDialog = null },
        )
    }
    if (showAddDevice) {
        TextAreaInputDialog(onConfirm = { model.addDeviceList(it); model.hideAddDeviceDialog() }, onDismiss = model::hideAddDeviceDialog)
    }
    // The confirm action is chosen by deleteType: "attrLabel", "shootLabel" and "device" have
    // their own handlers, and any other type goes to confirmDeleteSchedule.
    if (showDelete) {
        DeleteConfirmDialog(deleteType = deleteType, deleteName = deleteName, onCancel = model::cancelDeleteConfirm, onConfirm = {
            when (deleteType) {
                "attrLabel" -> model.confirmDeleteAttrLabel(); "shootLabel" -> model.confirmDeleteShootLabel()
                "device" -> model.confirmDeleteDevice(); else -> model.confirmDeleteSchedule()
            }
        })
    }
    // The delete dialog is reused for the exit prompt. "未保存的修改" is not in its type mapping, so it
    // is shown as written, which gives the title 删除未保存的修改. On confirm the dialog is hidden first
    // and then the screen navigates back.
    if (showExit) {
        DeleteConfirmDialog(deleteType = "未保存的修改", deleteName = "退出后修改将丢失", onCancel = model::hideConfimExitProfileDialog, onConfirm = {
            model.hideConfimExitProfileDialog(); model.navigateBack()
        })
    }
}

/**
 * The header row is drawn only for a non-empty title, which is why the first card, built with the
 * default "", has none. The action pair supplies the header's right-hand label and its click.
 */
@Composable
private fun Section(title: String = "", action: Pair<String, () -> Unit>? = null, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (title.isNotEmpty()) Row {
            Text(title, Modifier.weight(1f), color = TextColor333, fontSize = 15.sp)
            action?.let { (label, onClick) -> Text(label, Modifier.clickable(onClick = onClick), color = Primary, fontSize = 14.sp) }
        }
        content()
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Chips(items: List<String>, onRemove: ((String) -> Unit)?) {
    // The placeholder is drawn in place of chips, and the FlowRow below is still emitted, just
    // empty.
    if (items.isEmpty()) Text("暂无", color = TextColor999, fontSize = 13.sp)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A removable chip shows " ×" after its text, but onRemove receives the raw item, not the
        // suffixed text.
        items.forEach { item -> Chip(if (onRemove != null) "$item ×" else item, false) { onRemove?.invoke(item) } }
    }
}

/**
 * Because clickable comes before padding, the padded area also reacts to taps; selected changes
 * both the background and the text colour.
 */
@Composable
private fun Chip(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text,
        Modifier.background(if (selected) Color(0xFFEFF6FF) else Color(0xFFF3F4F6), RoundedCornerShape(4.dp)).clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = if (selected) Primary else TextColor333, fontSize = 13.sp,
    )
}

@Composable
private fun TimeRow(label: String, start: String, end: String, onStart: () -> Unit, onEnd: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 64.dp label width keeps the two time rows' chips lined up.
        Text(label, Modifier.width(64.dp), color = TextColor999, fontSize = 13.sp)
        Chip(start, false, onStart); Spacer(Modifier.width(8.dp)); Text("至", fontSize = 13.sp); Spacer(Modifier.width(8.dp)); Chip(end, false, onEnd)
    }
}
