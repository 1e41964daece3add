/*
 * Renders the drone pilot certification screen from the state of PilotCertViewModel: an audit card
 * once an application exists, a real-name prompt, the certificate form and the submit button.
 * PilotCertRoute holds the parts that need the Activity or local UI state, namely the image pick
 * and which date the picker is setting. It hands PilotCertScreen plain callbacks, while field
 * edits go straight to model methods. One editable flag, taken from auditStatus, switches inputs,
 * date boxes, cert type chips and the image slot between editing and read-only text, and hides the
 * code and submit rows.
 */
package com.dalnovik.follow.ui.pilotcert.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertUiState
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import org.koin.compose.viewmodel.koinViewModel

/** Drone pilot certificate: the audit status of an application, and the form to apply or, once rejected, to edit it. */
@Composable
fun PilotCertRoute(model: PilotCertViewModel = koinViewModel()) {
    val state by model.uiState.collectAsState()
    // The image pick needs an Activity. If the context is not one, the safe cast gives null and
    // the upload tap does nothing.
    val activity = LocalContext.current as? Activity
    // Which date the picker sets: "start", "end", or none while it is closed.
    var pickingDate by remember { mutableStateOf<String?>(null) }
    PilotCertScreen(
        state = state,
        model = model,
        onPickImage = { activity?.let(model::onSelectCertImage) },
        onPickDate = { pickingDate = it },
    )
    // The picker exists only while pickingDate is set, and both a pick and a dismissal reset it to
    // null, which closes it. A pick made for "start" goes to onStartDateChange, and any other
    // value goes to onEndDateChange.
    pickingDate?.let { which ->
        DatePickDialog(
            onDateSelected = { date ->
                if (which == "start") model.onStartDateChange(date.toString()) else model.onEndDateChange(date.toString())
                pickingDate = null
            },
            onDismiss = { pickingDate = null },
        )
    }
}

/**
 * Holds no state of its own: every value comes from state, and every change leaves through a model
 * method or one of the two callbacks.
 */
@Composable
fun PilotCertScreen(
    state: PilotCertUiState,
    model: PilotCertViewModel,
    onPickImage: () -> Unit,
    onPickDate: (String) -> Unit,
) {
    // Under review (1) or passed (2) the application is read only; new (0) or rejected (3) can be sent.
    val editable = state.auditStatus == 0 || state.auditStatus == 3
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F6F8))) {
        AppTitleBar(title = "飞手认证", onBackClick = model::navigateBack)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The audit card is skipped for status 0 and shown for every other status, with a
            // rejected (3) title in red.
            if (state.auditStatus != 0) {
                Card {
                    Text(state.auditStatusName, color = if (state.auditStatus == 3) Color(0xFFEF4444) else Color(0xFF0073FF), fontSize = 16.sp)
                    Field("提交时间", state.submitTime); Field("审核时间", state.auditTime)
                    Field("审核人", state.auditPerson); Field("审核意见", state.auditNote)
                    // Each log line joins time, operator and action. A reject reason, when
                    // present, is appended after a full-width colon, so a reason "blurry" ends the
                    // line with "：blurry".
                    state.auditLogs.forEach { log ->
                        Text("${log.time}  ${log.operator}  ${log.actionDesc}" + (log.rejectReason?.let { "：$it" } ?: ""), color = TextColor999, fontSize = 12.sp)
                    }
                }
            }
            // The real-name prompt depends only on isRealnameVerified, so it shows and stays
            // tappable even on a read-only form.
            if (!state.isRealnameVerified) {
                Row(Modifier.fillMaxWidth().background(Color(0xFFFFF0E2), RoundedCornerShape(8.dp)).clickable { model.goToRealNameAuth() }.padding(12.dp)) {
                    Text("未实名认证，点击去实名认证", color = Color(0xFFFF7B00), fontSize = 14.sp)
                }
            }
            Card {
                Input("飞手昵称", state.name, editable, model::onNameChange)
                Text("证件类型", color = TextColor333, fontSize = 14.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("民用无人机驾驶员执照", "身份证").forEach { type ->
                        val selected = state.certType.ifEmpty { "民用无人机驾驶员执照" } == type
                        Text(
                            type,
                            Modifier.background(if (selected) Color(0xFFEFF6FF) else Color(0xFFF3F4F6), RoundedCornerShape(4.dp))
                                .clickable(enabled = editable) { model.onCertTypeChange(type) }.padding(horizontal = 8.dp, vertical = 4.dp),
                            color = if (selected) Color(0xFF0073FF) else TextColor333, fontSize = 13.sp,
                        )
                    }
                }
                Input("证件号码", state.certNo, editable, model::onCertNoChange)
                Text("证件图片", color = TextColor333, fontSize = 14.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With no URL the slot is an upload button, disabled while the form is read
                    // only or an upload is running. Once a URL exists, the image replaces the
                    // button.
                    if (state.certImageUrl.isEmpty()) {
                        Text(
                            if (state.certImageUploading) "上传中…" else "+ 上传证件",
                            Modifier.size(120.dp, 80.dp).background(Color(0xFFF3F4F6), RoundedCornerShape(8.dp))
                                .clickable(enabled = editable && !state.certImageUploading) { onPickImage() }.padding(24.dp),
                            color = TextColor999, fontSize = 13.sp,
                        )
                    } else {
                        AsyncImage(state.certImageUrl, "证件图片", Modifier.size(120.dp, 80.dp))
                        // The delete link shows only while editable, so an image under review or
                        // passed cannot be removed here.
                        if (editable) Text("删除", Modifier.clickable { model.onClearCertImage() }.padding(8.dp), color = Color(0xFFEF4444), fontSize = 13.sp)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The boxes pass "start" or "end" up to the route, which opens one shared date
                    // picker for both.
                    DateBox("起始日期", state.startDate, editable) { onPickDate("start") }
                    DateBox("截至日期", state.endDate, editable) { onPickDate("end") }
                }
                Input("无人机型号", state.droneModel, editable, model::onDroneModelChange)
                Input("无人机序列号", state.droneSerialNo, editable, model::onDroneSerialNoChange)
                Input("手机号码", state.phone, editable, model::onPhoneChange, KeyboardType.Phone)
                // The verification row exists only while editable. Its button shows the seconds
                // left and is enabled only at countdown 0, so 45 shows "45s" and cannot be tapped.
                if (editable) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Always editable, since the whole row is drawn only when the form is.
                        Column(Modifier.weight(1f)) { Input("验证码", state.verifyCode, true, model::onVerifyCodeChange, KeyboardType.Number) }
                        AppButton(
                            modifier = Modifier.padding(start = 8.dp).width(110.dp).height(40.dp), fontSize = 13.sp,
                            text = if (state.countdown > 0) "${state.countdown}s" else "获取验证码",
                            enabled = state.countdown == 0, onClick = model::getVerifyCode,
                        )
                    }
                }
            }
            // Submit exists only on an editable form, and a rejected (3) application gets the
            // resubmit label while status 0 gets the first-submit label.
            if (editable) {
                AppButton(
                    modifier = Modifier.fillMaxWidth().height(45.dp),
                    text = if (state.auditStatus == 3) "重新提交" else "提交认证", onClick = model::submit,
                )
            }
        }
    }
}

/**
 * A white rounded column with 8 dp spacing that groups the audit section and the form section.
 */
@Composable
private fun Card(content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

@Composable
private fun Field(label: String, value: String) {
    // The label sits in a fixed 80 dp column so that values line up across rows. The value is
    // shown as is, even when empty.
    Row { Text(label, Modifier.width(80.dp), color = TextColor999, fontSize = 13.sp); Text(value, color = TextColor333, fontSize = 13.sp) }
}

/**
 * When editable this shows an input whose placeholder is '请输入' followed by the label. Otherwise it
 * shows plain text, with "--" for an empty value.
 */
@Composable
private fun Input(label: String, value: String, editable: Boolean, onChange: (String) -> Unit, keyboardType: KeyboardType = KeyboardType.Text) {
    Text(label, color = TextColor333, fontSize = 14.sp)
    if (editable) TextInputBorderView(value = value, onValueChange = onChange, placeholder = "请输入$label", keyboardType = keyboardType)
    else Text(value.ifEmpty { "--" }, color = TextColor333, fontSize = 14.sp)
}

@Composable
private fun DateBox(label: String, value: String?, editable: Boolean, onClick: () -> Unit) {
    // Clicks are ignored unless editable, and a null value shows the '请选择' placeholder.
    Column(Modifier.background(Color(0xFFF3F4F6), RoundedCornerShape(8.dp)).clickable(enabled = editable, onClick = onClick).padding(10.dp)) {
        Text(label, color = TextColor999, fontSize = 12.sp)
        Text(value ?: "请选择", color = TextColor333, fontSize = 14.sp)
    }
}
