@file:JvmName("ScenicQueueSettingsScreenKt")

package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.scenicqueue.viewmodel.BUSINESS_TIME_FORMATTER
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import org.koin.compose.viewmodel.koinViewModel

// The settings page: every value the model holds, edited in place and saved through the model.
@Composable
fun ScenicQueueSettingsRoute(
    navController: NavHostController,
    viewModel: ScenicQueueSettingsViewModel = koinViewModel(),
) {
    // 进入页面时从本地存储重新加载预设语音
    LaunchedEffect(Unit) {
        viewModel.refreshPresetVoicesFromStore()
    }
    val spotLabel by viewModel.selectedPunchSpotLabel.collectAsState()
    val businessOpen by viewModel.businessOpen.collectAsState()
    val start by viewModel.businessStartTime.collectAsState()
    val end by viewModel.businessEndTime.collectAsState()
    val customTtsText by viewModel.customTtsText.collectAsState()
    Column(Modifier.fillMaxSize()) {
        AppTitleBar(title = "设置", onBackClick = { navController.popBackStack() })
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
            SettingRow("打卡点") { TextButton(onClick = viewModel::requestOpenPunchSpotPicker) { Text(spotLabel.ifBlank { "请选择" }) } }
            SettingSwitch("营业中", businessOpen, viewModel::toggleBusinessOpen)
            SettingRow("营业时间") { Text("${start.format(BUSINESS_TIME_FORMATTER)} - ${end.format(BUSINESS_TIME_FORMATTER)}") }
            SettingNumber("拍摄时长(分)", viewModel.shootMinute.collectAsState().value, viewModel::setShootMinute)
            SettingNumber("拍摄时长(秒)", viewModel.shootSecond.collectAsState().value, viewModel::setShootSecond)
            SettingNumber("第一次提醒(前N位)", viewModel.firstAheadCount.collectAsState().value, viewModel::setFirstAheadCount)
            SettingSwitch("第一次短信提醒", viewModel.firstSms.collectAsState().value, viewModel::toggleFirstSms)
            SettingSwitch("第一次电话提醒", viewModel.firstPhone.collectAsState().value, viewModel::toggleFirstPhone)
            SettingNumber("第二次提醒(前N位)", viewModel.secondAheadCount.collectAsState().value, viewModel::setSecondAheadCount)
            SettingSwitch("第二次短信提醒", viewModel.secondSms.collectAsState().value, viewModel::toggleSecondSms)
            SettingSwitch("第二次电话提醒", viewModel.secondPhone.collectAsState().value, viewModel::toggleSecondPhone)
            SettingNumber("播报间隔(秒)", viewModel.broadcastIntervalSec.collectAsState().value, viewModel::setBroadcastIntervalSec)
            SettingNumber("倒计时播报阈值(秒)", viewModel.countdownThresholdSec.collectAsState().value, viewModel::setCountdownThresholdSec)
            SettingNumber("排队距离(米)", viewModel.queueDistanceMeter.collectAsState().value, viewModel::setQueueDistanceMeter)
            SettingNumber("取号上限", viewModel.queueTakeLimit.collectAsState().value, viewModel::setQueueTakeLimit)
            SettingNumber("过号重排位置", viewModel.missCallRequeueOffset.collectAsState().value, viewModel::setMissCallRequeueOffset)
            SettingNumber("自动叫号提前数", viewModel.autoCallAheadCount.collectAsState().value, viewModel::setAutoCallAheadCount)
            SettingSwitch("显示开始拍摄按钮", viewModel.showStartShootingButton.collectAsState().value, viewModel::toggleShowStartShootingButton)
            SettingSwitch("快捷叫号按钮", viewModel.quickCallButtonEnabled.collectAsState().value, viewModel::toggleQuickCallButtonEnabled)
            SettingSwitch("准备叫号按钮", viewModel.prepareCallButtonEnabled.collectAsState().value, viewModel::togglePrepareCallButtonEnabled)
            OutlinedTextField(customTtsText, viewModel::setCustomTtsText, Modifier.fillMaxWidth(), label = { Text("自定义播报") })
        }
        Button(onClick = viewModel::save, modifier = Modifier.fillMaxWidth().padding(16.dp)) { Text("保存") }
    }
}

@Composable
private fun SettingRow(label: String, content: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Text(label)
        content()
    }
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onToggle: () -> Unit) =
    SettingRow(label) { Switch(checked = checked, onCheckedChange = { onToggle() }) }

@Composable
private fun SettingNumber(label: String, value: Int, onChange: (Int) -> Unit) = SettingRow(label) {
    OutlinedTextField(value.toString(), { text -> text.toIntOrNull()?.let(onChange) }, Modifier.padding(start = 8.dp).fillMaxWidth(0.4f), singleLine = true)
}
