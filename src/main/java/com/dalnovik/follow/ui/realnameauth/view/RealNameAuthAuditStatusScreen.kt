/*
 * Renders the real-name verification page for an existing submission, or an empty form when no
 * info is passed, driven by RealNameAuthViewModel's uiState. The screen derives a read-only mode
 * (audit status 1 or 2) and a resubmit mode (status 3) from the RealNameInfo. It shows a status
 * card and then either step one (ID images, name, ID number, validity dates) or step two
 * (read-back and verification code), chosen by state.currentStep. User actions call view-model
 * methods directly, and the new values come back through uiState. The only state kept locally is
 * the two date-dialog flags, and step two can be submitted only in resubmit mode.
 */
package com.dalnovik.follow.ui.realnameauth.view

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.button.VerificationCodeButton
import com.dalnovik.follow.component.checkbox.CustomCheckbox
import com.dalnovik.follow.ext.dashedBorder
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.common.view.AgreementRow
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.common.view.TextInputWithTitleBorderView
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthUiState
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.BgWhiteLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable that passes its arguments straight to the screen, with the same defaults: no
 * info and a Koin-provided view model.
 */
@Composable
fun RealnameAuthAuditStatusRoute(
    info: RealNameInfo? = null,
    model: RealNameAuthViewModel = koinViewModel()
) {
    RealNameAuthAuditStatusScreen(info, model)
}

/**
 * 实名认证审核状态页面
 *
 * 1. 展示审核状态卡片（根据 auditStatus 显示不同颜色和内容）
 * 2. 分步表单
 * 3. 权益介绍、联系客服卡片
 *
 * @param info 审核信息
 * @param model 页面 ViewModel
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RealNameAuthAuditStatusScreen(
    info: RealNameInfo? = null,
    model: RealNameAuthViewModel = koinViewModel()
) {
    // Collecting the StateFlow as Compose state makes every new uiState value recompose the page,
    // so each field below always reflects the view model rather than a local copy.
    val state by model.uiState.collectAsState()
    // The context is read only so it can be narrowed to an Activity for the image pickers below.
    val context = LocalContext.current
    // Null when the composition is not hosted directly by an Activity; in that case the upload
    // callbacks in step one do nothing, because they only run inside activity?.let.
    val activity = context as? Activity

    // Dialog visibility lives here instead of the view model, so it is lost if this screen leaves
    // composition. It is only ever set to true through the step-one date-box callbacks, which are
    // themselves blocked in read-only mode.
    var showStartDatePicker by remember { mutableStateOf(false) }
    // Same lifecycle as the start-date flag, but for the end-date dialog; step one never opens it
    // while long-term validity is checked.
    var showEndDatePicker by remember { mutableStateOf(false) }

    // 是否为只读模式（审核中或已通过）
    val isReadOnly = info != null && (info.auditStatus == 1 || info.auditStatus == 2)
    // 是否可以重新提交（已驳回）
    val canResubmit = info != null && info.auditStatus == 3

    // 初始化到最新数据
    info?.let { model.initWithRealNameInfo(it) }

    // 系统返回键
    BackHandler(enabled = true) {
        // System back and the toolbar arrow both return to step 1 from step 2 and otherwise leave the
        // page the same way.
        if (state.currentStep == 2) model.onBackToStep1() else model.navigateBack()
    }

    // The top bar's back arrow uses the same rule as the system back handler: from step 2 it
    // returns to step 1, otherwise it calls navigateBack.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("实名认证", color = TextColor333, fontSize = 18.sp) },
                navigationIcon = {
                    IconButton(onClick = { if (state.currentStep == 2) model.onBackToStep1() else model.navigateBack() }) {
                        // ArrowBackIos is the auto-mirrored variant, so it flips direction in
                        // right-to-left layouts.
                        Icon(
                            Icons.AutoMirrored.Default.ArrowBackIos,
                            contentDescription = "返回",
                            tint = TextColor333
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = BgWhiteLight)
            )
        },
        containerColor = BgGreyLight
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 审核状态卡片
            if (info != null) {
                // The status card is placed outside the scrolling column, so it stays pinned under
                // the top bar while the form, privilege and contact cards scroll beneath it.
                AuditStatusCard(info)
            }

            // 主内容区域
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 表单卡片
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BgWhiteLight)
                ) {
                    // Holds the step-specific fields; its bottom padding of 10dp is smaller than
                    // the 16dp at the top because the button row follows directly after a 4dp
                    // spacer.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Only one step is composed at a time, so step one's inputs and step two's
                        // code field are never on screen together; their values persist in the
                        // view model across the switch.
                        if (state.currentStep == 1) {
                            // canEdit is fed from canResubmit, so image upload and delete only
                            // work for a rejected submission (status 3). Text fields, by contrast,
                            // stay editable whenever the screen is not read-only, which includes
                            // the case where info is null.
                            StepOneContent(
                                state = state,
                                model = model,
                                activity = activity,
                                isReadOnly = isReadOnly,
                                canEdit = canResubmit,
                                onStartDateClick = { if (!isReadOnly) showStartDatePicker = true },
                                onEndDateClick = { if (!isReadOnly) showEndDatePicker = true }
                            )
                        } else {
                            // The submit button below is enabled only when canResubmit and
                            // state.canSubmit are both true, so in read-only mode step two is
                            // purely a view of the captured name and ID.
                            StepTwoContent(
                                state = state,
                                model = model,
                                isReadOnly = isReadOnly,
                                canResubmit = canResubmit
                            )
                        }
                    }

                    // Adds a 4dp gap between the field column and the action button inside the
                    // same card.
                    Spacer(modifier = Modifier.height(4.dp))

                    // 按钮区域
                    if (state.currentStep == 1) {
                        // 步骤一：下一步按钮
                        AppButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            text = "下一步",
                            enabled = isReadOnly || state.canGoNextStep,
                            onClick = { model.onNextStep() }
                        )
                    } else {
                        // 步骤二：确认提交按钮（仅驳回后可用）
                        AppButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            text = "确认提交",
                            enabled = canResubmit && state.canSubmit,
                            onClick = {
                                model.submit()
                            }
                        )
                    }

                    // 实名协议
                    if (canResubmit) {
                        // The agreement row is shown only in resubmit mode, matching the submit
                        // button, which is also tied to canResubmit. Its checked state comes from
                        // state.isAgree, and each tap is sent to the view model as a toggle.
                        AgreementRow(
                            checked = state.isAgree,
                            onCheckedChange = { model.onToggleAgree() },
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .align(Alignment.CenterHorizontally),
                            onPrivacyClick = { model.goPrivacyPolicy() },
                            onUserAgreementClick = { model.goUserAgreement() }
                        )
                    }
                }

                // 权益卡片
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BgWhiteLight)
                ) {
                    // This static card has no dependency on state or info and appears on every
                    // step and status.
                    PrivilegeCardContent()
                }

                // 联系客服卡片
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BgWhiteLight)
                ) {
                    // This static contact card is always rendered last, under the privilege card,
                    // regardless of step or status.
                    ContactServiceCardContent()
                }
            }
        }

        // 起始日期选择器
        if (showStartDatePicker && !isReadOnly) {
            // The picked date is stored via date.toString(), so the text later shown in the
            // start-date box is whatever format that conversion produces. The dialog closes only
            // after the view model has been updated.
            DatePickDialog(
                onDateSelected = { date ->
                    model.onStartDateChange(date.toString())
                    showStartDatePicker = false
                },
                onDismiss = { showStartDatePicker = false }
            )
        }

        // 截至日期选择器
        if (showEndDatePicker && !isReadOnly) {
            // Mirrors the start-date dialog but writes the end date; the extra !isReadOnly guard
            // means the dialog cannot show even if the flag was set before the screen became
            // read-only.
            DatePickDialog(
                onDateSelected = { date ->
                    model.onEndDateChange(date.toString())
                    showEndDatePicker = false
                },
                onDismiss = { showEndDatePicker = false }
            )
        }
    }
}

// 审核状态卡片
@Composable
private fun AuditStatusCard(info: RealNameInfo) {
    // The text colour is chosen by status: 2 gives blue, 3 gives red, and any other value,
    // including status 1 or an unknown code, falls back to orange. For example, auditStatus = 3
    // gives red text on a light red background.
    val statusColor = when (info.auditStatus) {
        2 -> Color(0xFF0073FF) // 已通过 - 蓝色
        3 -> Color(0xFFEF4444) // 已驳回 - 红色
        else -> Color(0xFFFF7B00) // 审核中等 - 橙色
    }
    // The background uses the same three-way split as statusColor, so each status pairs a text
    // colour with a pale tint of the same hue.
    val bgColor = when (info.auditStatus) {
        2 -> Color(0xFFEFF6FF)
        3 -> Color(0xFFFFE7E7)
        else -> Color(0xFFFFF0E2)
    }

    // Surface spans the full width with no shape, so the tinted band runs edge to edge under the
    // top bar.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = bgColor
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A null status text or field value is replaced by "--", so every row always has
            // something on its right side.
            ReviewInfoRow("审核状态", info.auditStatusText ?: "--", statusColor)
            // Reviewer and approval time are shown only for status 2. For status 1 or 3 the card
            // has just two rows: the status and the remark.
            if (info.auditStatus == 2) {
                ReviewInfoRow(stringResource(R.string.scenic_settlement_review_reviewer), info.auditor?.name ?: "--", statusColor)
                ReviewInfoRow(stringResource(R.string.scenic_settlement_review_approve_time), info.auditAt ?: "--", statusColor)
            }
            // The remark row is always shown and reads rejectReason, so it displays "--" whenever
            // the server sent no reason, for example on an approved record.
            ReviewInfoRow(stringResource(R.string.scenic_settlement_review_remark_prefix), info.rejectReason ?: "--", statusColor)
        }
    }
}

/**
 * Draws a label on the left and a value on the right. The default colour is the same orange as the
 * fallback status colour, so callers that omit it match the in-review look.
 */
@Composable
private fun ReviewInfoRow(label: String, value: String, color: Color = Color(0xFFFF7B00)) {
    // SpaceBetween pushes the two texts to opposite edges of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label and value share one colour, so the whole row follows the audit status colour.
        Text(text = label, color = color, fontSize = 14.sp)
        Text(text = value, color = color, fontSize = 14.sp)
    }
}

// 步骤一（只读模式下禁用交互）
@Composable
private fun StepOneContent(
    state: RealNameAuthUiState,
    model: RealNameAuthViewModel,
    activity: Activity?,
    isReadOnly: Boolean = false,
    canEdit: Boolean = false,
    onStartDateClick: () -> Unit,
    onEndDateClick: () -> Unit
) {
    // 身份证国徽面
    IdCardImageUploadSection(
        title = "身份证国徽面",
        imageUrl = state.nationalEmblemImageUrl,
        isUploading = state.nationalEmblemImageUploading,
        isReadOnly = isReadOnly,
        canEdit = canEdit,
        onUploadClick = {
            if (!isReadOnly) activity?.let { model.onSelectNationalEmblemImage(it) }
        },
        onDeleteClick = { if (!isReadOnly) model.onDeleteNationalEmblemImage() }
    )

    // 身份证人像面
    IdCardImageUploadSection(
        title = "身份证人像面",
        imageUrl = state.portraitImageUrl,
        isUploading = state.portraitImageUploading,
        isReadOnly = isReadOnly,
        canEdit = canEdit,
        onUploadClick = {
            if (!isReadOnly) activity?.let { model.onSelectPortraitImage(it) }
        },
        onDeleteClick = { if (!isReadOnly) model.onDeletePortraitImage() }
    )

    // 姓名
    if (isReadOnly) {
        // In read-only mode the name is drawn as a static grey box instead of an input, which
        // leaves the user nothing to type into.
        Column {
            Text(
                text = "姓名",
                modifier = Modifier.padding(bottom = 4.dp),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // The fixed 45dp height and 8dp corners match the date boxes below, so read-only
            // fields line up visually with them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .border(BorderStroke(1.dp, Color(0xFFF4F4F4)), RoundedCornerShape(8.dp))
                    .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name text fills the row width, so it is left-aligned inside the box even
                // though the row arranges children to the centre.
                Text(
                    text = state.realName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    color = TextColor333,
                    fontSize = 14.sp
                )
            }
        }
    } else {
        // Every keystroke goes to onRealNameChange, and the value shown is read back from
        // state.realName on the next recomposition.
        TextInputWithTitleBorderView(
            title = "姓名",
            value = state.realName,
            onValueChange = model::onRealNameChange,
            hint = "请输入真实名称"
        )
    }

    // 身份证号码
    if (isReadOnly) {
        // Same static presentation as the read-only name box, here showing state.IdNo.
        Column {
            Text(
                text = "身份证号码",
                modifier = Modifier.padding(bottom = 4.dp),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .border(BorderStroke(1.dp, Color(0xFFF4F4F4)), RoundedCornerShape(8.dp))
                    .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = state.IdNo,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    color = TextColor333,
                    fontSize = 14.sp
                )
            }
        }
    } else {
        // A text keyboard allows letters as well as digits, which an 18-character ID number can
        // need for its final check character. The length is not enforced here.
        TextInputWithTitleBorderView(
            title = "身份证号码",
            value = state.IdNo,
            onValueChange = model::onIDNoChange,
            hint = "请输入18位身份证号码",
            keyboardType = KeyboardType.Text
        )
    }

    // 有效期
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "有效期", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        // Tapping anywhere on the "long-term" label row toggles the flag, but only outside
        // read-only mode; in read-only mode the row gets a plain Modifier with no click handler.
        Row(
            modifier = if (isReadOnly) Modifier else Modifier.clickable {
                model.onLongTermToggle()
            },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox is both disabled and guarded by !isReadOnly, so in read-only mode it
            // only displays state.isLongTerm.
            CustomCheckbox(
                state.isLongTerm,
                { if (!isReadOnly) model.onLongTermToggle() },
                R.drawable.ic_checked,
                R.drawable.ic_unchecked,
                enabled = !isReadOnly,
                size = 14.dp
            )
            // The label uses the same light grey as the date placeholders, whether or not the box
            // is checked.
            Text(
                text = "长期有效",
                modifier = Modifier.padding(start = 4.dp),
                color = Color(0xFFB6BECA),
                fontSize = 14.sp
            )
        }
    }

    // 起始/截至日期
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 起始日期
        Row(
            modifier = Modifier
                .weight(1f)
                .height(45.dp)
                .border(BorderStroke(1.dp, Color(0xFFEEEEEE)), RoundedCornerShape(8.dp))
                .then(
                    if (!isReadOnly) Modifier.clickable(onClick = onStartDateClick)
                    else Modifier.background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                )
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty start date shows the placeholder "起始日期" in grey; once a date is set, the
            // text switches to the normal dark colour.
            Text(
                text = state.startDate.ifEmpty { "起始日期" },
                color = if (state.startDate.isEmpty()) Color(0xFFB6BECA) else TextColor333,
                fontSize = 14.sp
            )
        }

        // The two date boxes each take weight 1f, so they split the remaining width equally: with
        // 300dp available, each gets (300 − 13) / 2 = 143.5dp.
        Spacer(modifier = Modifier.width(13.dp))

        // 截至日期
        Row(
            modifier = Modifier
                .weight(1f)
                .height(45.dp)
                .border(BorderStroke(1.dp, Color(0xFFEEEEEE)), RoundedCornerShape(8.dp))
                .then(
                    if (!isReadOnly && !state.isLongTerm) Modifier.clickable(onClick = onEndDateClick)
                    else Modifier.background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                )
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Priority order: long-term wins over any stored end date, then an empty end date
            // shows the placeholder, otherwise the date itself is shown. For example, isLongTerm =
            // true with endDate "x" still shows "长期有效".
            Text(
                text = when {
                    // While long-term is checked the box is also not clickable and gets the grey
                    // background, so no end date can be picked.
                    state.isLongTerm -> "长期有效"
                    // The placeholder is grey only when the end date is empty and long-term is
                    // off; otherwise the text is dark.
                    state.endDate.isEmpty() -> "截至日期"
                    else -> state.endDate
                },
                color = if (state.endDate.isEmpty() && !state.isLongTerm) Color(0xFFB6BECA) else TextColor333,
                fontSize = 14.sp
            )
        }
    }
}

// 步骤二
@Composable
private fun StepTwoContent(
    state: RealNameAuthUiState,
    model: RealNameAuthViewModel,
    isReadOnly: Boolean = false,
    canResubmit: Boolean = false
) {
    // Step two always shows the name and ID number as static grey boxes, whatever the audit
    // status, so the user can review what step one captured.
    Column {
        Text(
            text = "姓名",
            modifier = Modifier.padding(bottom = 4.dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .border(BorderStroke(1.dp, Color(0xFFF4F4F4)), RoundedCornerShape(8.dp))
                .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = state.realName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                color = TextColor333,
                fontSize = 14.sp
            )
        }
    }

    // Same static box as the name above, here for the ID number.
    Column {
        Text(
            text = "身份证号码",
            modifier = Modifier.padding(bottom = 4.dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .border(BorderStroke(1.dp, Color(0xFFF4F4F4)), RoundedCornerShape(8.dp))
                .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = state.IdNo,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                color = TextColor333,
                fontSize = 14.sp
            )
        }
    }

    // 只有在可编辑状态下才显示验证码输入
    if (canResubmit) {
        // The verification-code block exists only in resubmit mode; without it, step two has no
        // input at all.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Bottom alignment lines the code button up with the bottom edge of the input field,
            // rather than with the phone-number caption above it.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // As the only weighted child, this box takes all width left after the 100dp button
                // and the 8dp gap. For example, 300dp − 100 − 8 = 192dp.
                Box(modifier = Modifier.weight(2f)) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "验证码将发送至：${model.userPhone}",
                            color = TextColor666,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The typed code is held in state.verifyCode through onPhoneCodeChange; a
                        // number keyboard is requested because the code is numeric.
                        TextInputBorderView(
                            value = state.verifyCode,
                            onValueChange = model::onPhoneCodeChange,
                            hint = "请输入验证码",
                            keyboardType = KeyboardType.Number,
                            fontSize = 14.sp
                        )
                    }
                }

                // The button receives state.otpCountdown, so the remaining countdown it shows
                // comes from the view model and survives recomposition. Tapping it calls
                // requestOtp.
                VerificationCodeButton(
                    countdown = state.otpCountdown,
                    onClick = { model.requestOtp() },
                    modifier = Modifier.width(100.dp)
                )
            }
        }
    }
}

// 身份证图片上传区域（虚线边框）
@Composable
private fun IdCardImageUploadSection(
    title: String,
    imageUrl: String,
    isUploading: Boolean,
    isReadOnly: Boolean = false,
    canEdit: Boolean = false,
    onUploadClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // Only canEdit enables the upload and delete actions; isReadOnly changes nothing here except
    // the placeholder wording.
    Column {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 4.dp),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // The 2.1 aspect ratio fixes height from width: a 315dp-wide box is 150dp tall. The box is
        // clipped to 8dp corners so the image and overlays match the dashed border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.1f)
                .clip(RoundedCornerShape(8.dp))
                .dashedBorder(
                    color = Color(0xFFEEEEEE),
                    strokeWidth = 2.dp,
                    cornerRadius = 8.dp,
                    dashLength = 6.dp,
                    gapLength = 6.dp
                )
        ) {
            // A non-blank URL decides between the preview branch and the empty placeholder; a URL
            // made only of whitespace counts as empty.
            when {
                // In this branch the preview is drawn first and the delete button and upload
                // overlay after it, so in the Box they render on top of the image.
                imageUrl.isNotBlank() -> {
                    // ContentScale.Inside only scales the image down, never up, and keeps its
                    // aspect ratio. A small image is therefore left at its own size in the centre.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Inside
                    )
                    // 只有在可编辑且不在上传中时显示删除按钮
                    if (!isUploading && canEdit) {
                        // The delete badge is a 20dp half-transparent black circle in the
                        // top-right corner with a 16dp close icon. It is hidden while uploading,
                        // so the image cannot be removed mid-upload.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp)
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(Color.Black.copy(alpha = 0.5f))
                                .clickable(onClick = onDeleteClick),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.Close, contentDescription = "删除",
                                modifier = Modifier.size(16.dp), tint = Color.White)
                        }
                    }
                    // 上传中显示遮罩
                    if (isUploading) {
                        // The 45% black overlay with a spinner covers the whole preview for as
                        // long as isUploading is true.
                        Box(
                            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White)
                        }
                    }
                }
                else -> {
                    // 未上传图片时
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .then(if (canEdit) Modifier.clickable(onClick = onUploadClick) else Modifier),
                        contentAlignment = Alignment.Center
                    ) {
                        // The plus icon and hint are always drawn, but tapping does nothing unless
                        // canEdit is true.
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.Add, contentDescription = "上传",
                                modifier = Modifier.size(32.dp), tint = Primary)
                            // In read-only mode the hint says there is no image; otherwise it
                            // invites a tap to upload.
                            Text(
                                text = if (isReadOnly) "暂无图片" else "点击上传图片",
                                color = TextColor666,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }
}

// 权益介绍卡片内容
@Composable
private fun PrivilegeCardContent() {
    // The smaller 10dp top padding compared with 16dp elsewhere sets the title slightly higher in
    // the card.
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The bold heading is followed by three fixed items, each an icon resource plus a title
        // and a one-line description.
        Text(text = "认证后您可以：", color = TextColor333, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        PrivilegeItem(R.drawable.ic_person_real_name, "真实身份验证", "提升用户信任度")
        PrivilegeItem(R.drawable.ic_person_nfc, "优先导入门票", "获得更多权益保障")
        PrivilegeItem(R.drawable.ic_person_report, "享受专属优惠", "参与更多导览活动")
    }
}

// 联系客服卡片内容
@Composable
private fun ContactServiceCardContent() {
    // Static text only; nothing in this card is clickable.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "联系客服", color = TextColor333, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(text = "如有疑问，请联系客服", color = TextColor666, fontSize = 12.sp)
    }
}

/**
 * Lays out one privilege as a round icon badge on the left and a title with description stacked on
 * the right, aligned to the top.
 */
@Composable
private fun PrivilegeItem(iconRes: Int, title: String, description: String) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A 24dp primary-coloured circle holds a 16dp white-tinted icon, which leaves 4dp of
        // margin on each side.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(Primary),
            contentAlignment = Alignment.Center
        ) {
            Icon(painterResource(iconRes), contentDescription = null,
                modifier = Modifier.size(16.dp), tint = Color.White)
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = title, color = TextColor333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Text(text = description, color = TextColor666, fontSize = 12.sp, lineHeight = 16.sp)
        }
    }
}

@Preview
@Composable
private fun RealNameAuthAuditStatusScreenPreview() {
    // The preview passes no info, so it shows no status card, neither read-only nor resubmit mode
    // applies, and the view model comes from the default koinViewModel argument.
    RealNameAuthAuditStatusScreen()
}
