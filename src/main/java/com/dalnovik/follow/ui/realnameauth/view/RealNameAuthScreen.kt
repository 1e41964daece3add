/*
 * Renders a two-step real-name verification screen in Compose. Step one collects both ID card
 * photos, the name, the ID number and a validity period. Step two shows the name and number
 * read-only and takes an SMS code. All data lives in RealNameAuthUiState, collected from
 * RealNameAuthViewModel; the composables only read that state and forward each tap or edit to a
 * view-model method, so the view model owns step changes, the button-enable flags and image
 * selection. uiState.currentStep picks which content and which bottom button are drawn, and
 * decides whether back returns a step or leaves. The only local state is whether each date dialog
 * is open.
 */
package com.dalnovik.follow.ui.realnameauth.view

import android.app.Activity
import androidx.activity.compose.BackHandler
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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.BgWhiteLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.common.view.AgreementRow
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.common.view.TextInputWithTitleBorderView
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthUiState
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 实名认证页面（两步：填写证件信息 + 短信验证提交）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RealNameAuthScreen(
    viewModel: RealNameAuthViewModel = koinViewModel(),
) {
    // collectAsState turns the view model's flow into Compose state, so each new emission
    // recomposes this body; every branch below reads this one snapshot, and a change of
    // currentStep alone swaps the content, the button and the back behaviour together.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The safe cast yields null whenever LocalContext is not itself an Activity, for instance a
    // wrapped context; StepOneContent then ignores taps on the photo placeholders instead of
    // passing null to the view model.
    val activity = context as? Activity

    // 日期选择弹窗状态
    val showStartDatePicker = remember { mutableStateOf(false) }
    // These flags are held with remember rather than saved state, so an open date dialog does not
    // survive the Activity being recreated; the chosen dates themselves live in the view model and
    // are kept.
    val showEndDatePicker = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
    }

    // This handler intercepts system back on both steps. On step 2 it returns to step 1 and keeps
    // the entered data in the view model; only step 1 leaves the screen through navigateBack(). The top
    // bar arrow repeats this branch, so keep the two in step.
    BackHandler(enabled = true) {
        // BackHandler always runs the lambda from the latest recomposition, so this check sees the
        // current step, not the step shown when the handler was first installed.
        if (uiState.currentStep == 2) {
            // 第二步返回到第一步
            viewModel.onBackToStep1()
        } else {
            // Any step value other than 2 leaves the screen here, so back on step 1 exits directly
            // without asking the view model to clear the form first.
            viewModel.navigateBack()
        }
    }

    // The Scaffold padding is applied before verticalScroll, so the scrolling content starts below
    // the top bar instead of scrolling underneath it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            if (uiState.currentStep == 2) {
                                // Same branch as the system back handler above: step 2 returns to
                                // step 1 and keeps the entered data, any other step leaves the
                                // screen.
                                viewModel.onBackToStep1()
                            } else {
                                viewModel.navigateBack()
                            }
                        },
                    ) {
                        Icon(
                            Icons.Default.ArrowBackIosNew,
                            contentDescription = "返回",
                            tint = Color.Black,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = BgWhiteLight,
                ),
            )
        },
        containerColor = BgGreyLight,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // 认证信息卡片
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = BgWhiteLight),
                shape = RoundedCornerShape(12.dp),
            ) {
                // Only the step content gets the 16 dp inset and 8 dp spacing; the button and the
                // agreement row below sit in the card's own column and set their own horizontal
                // padding of 20 dp.
                Column(
                    modifier = Modifier
                        .padding(16.dp, 16.dp, 16.dp, 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // 根据当前步骤显示不同内容
                    if (uiState.currentStep == 1) {
                        // 第一步
                        StepOneContent(
                            uiState = uiState,
                            viewModel = viewModel,
                            activity = activity,
                            onShowStartDatePicker = { showStartDatePicker.value = true },
                            onShowEndDatePicker = { showEndDatePicker.value = true },
                        )
                    } else {
                        // 第二步
                        StepTwoContent(
                            uiState = uiState,
                            viewModel = viewModel,
                        )
                    }
                }

                // 底部按钮
                Spacer(modifier = Modifier.height(4.dp))
                // The screen does no validation of its own: the button is enabled exactly when the
                // view model reports canGoNextStep, so onNextStep can only fire from this button
                // once that flag is true.
                if (uiState.currentStep == 1) {
                    AppButton(
                        text = "下一步",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        onClick = { viewModel.onNextStep() },
                        enabled = uiState.canGoNextStep,
                    )
                } else {
                    // submit can only be triggered through this button while canSubmit is true;
                    // which fields, code or agreement state make it true is decided entirely by
                    // the view model, not by this layout.
                    AppButton(
                        text = "确认提交",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        onClick = { viewModel.submit() },
                        enabled = uiState.canSubmit,
                    )
                }

                // 协议
                AgreementRow(
                    isAgree = uiState.isAgree,
                    onAgreeChange = { viewModel.onToggleAgree() },
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    onNavigateToUserAgreement = viewModel::goUserAgreement,
                    onNavigateToPrivacyPolicy = viewModel::goPrivacyPolicy,
                )
            }

            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = BgWhiteLight),
                shape = RoundedCornerShape(12.dp),
            ) {
            }

            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = BgWhiteLight),
                shape = RoundedCornerShape(12.dp),
            ) {
            }
        }

        // 开始日期选择弹窗
        if (showStartDatePicker.value) {
            // The picked value is stored in its toString form, and the dialog closes only after
            // the view model has received it; dismissing leaves startDate unchanged, so an earlier
            // choice survives a cancelled dialog.
            DatePickDialog(
                onConfirm = {
                    viewModel.onStartDateChange(it.toString())
                    showStartDatePicker.value = false
                },
                onDismiss = { showStartDatePicker.value = false },
            )
        }

        // 结束日期选择弹窗
        if (showEndDatePicker.value) {
            // This dialog can only be opened while isLongTerm is false, because the end-date
            // field's click handler is disabled otherwise; switching to long-term does not clear
            // an endDate chosen before.
            DatePickDialog(
                onConfirm = {
                    viewModel.onEndDateChange(it.toString())
                    showEndDatePicker.value = false
                },
                onDismiss = { showEndDatePicker.value = false },
            )
        }
    }
}

/**
 * 第一步：实名认证内容
 */
@Composable
private fun StepOneContent(
    uiState: RealNameAuthUiState,
    viewModel: RealNameAuthViewModel,
    activity: Activity?,
    onShowStartDatePicker: () -> Unit,
    onShowEndDatePicker: () -> Unit,
) {
    // 身份证国徽面上传
    IdCardImageUploadSection(
        title = "身份证国徽面",
        imageUrl = uiState.nationalEmblemImageUrl,
        isUploading = uiState.nationalEmblemImageUploading,
        onImageSelected = {
            if (activity != null) {
                // The view model is handed the Activity itself for selection; with a null Activity
                // the tap does nothing and nothing reaches the view model.
                viewModel.onSelectNationalEmblemImage(activity)
            }
        },
        onDeleteClick = {
            viewModel.onDeleteNationalEmblemImage()
        },
    )

    // 身份证人像面上传
    IdCardImageUploadSection(
        title = "身份证人像面",
        imageUrl = uiState.portraitImageUrl,
        isUploading = uiState.portraitImageUploading,
        onImageSelected = {
            if (activity != null) {
                // Same rule as the emblem side: portrait selection goes through the view model
                // only when an Activity is present, and deletion needs none.
                viewModel.onSelectPortraitImage(activity)
            }
        },
        onDeleteClick = {
            viewModel.onDeletePortraitImage()
        },
    )

    // 姓名输入框
    TextInputWithTitleBorderView(
        title = "姓名",
        value = uiState.realName,
        onValueChange = viewModel::onRealNameChange,
        placeholder = "请输入真实名称",
    )

    // 身份证号输入框
    TextInputWithTitleBorderView(
        title = "身份证号码",
        value = uiState.IdNo,
        onValueChange = viewModel::onIDNoChange,
        placeholder = "请输入18位身份证号码",
        keyboardType = KeyboardType.Text,
    )

    // 证件有效期
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = "有效期",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        // The label row and the checkbox both call onLongTermToggle(). The checked state lives only
        // in uiState, so both paths stay in agreement.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
            modifier = Modifier.clickable { viewModel.onLongTermToggle() },
        ) {
            CustomCheckbox(
                checked = uiState.isLongTerm,
                onCheckedChange = { viewModel.onLongTermToggle() },
                checkedIconRes = R.drawable.ic_checked,
                uncheckedIconRes = R.drawable.ic_unchecked,
                size = 14.dp,
            )
            Text(
                text = "长期有效",
                color = Color(0xFFB6BECA),
                fontSize = 14.sp,
                modifier = Modifier.padding(start = 4.dp),
            )
        }
    }

    // Both date boxes carry weight 1f around a fixed 13 dp spacer, so each takes half of what is
    // left; for a 311 dp wide row, each box is (311 - 13) / 2 = 149 dp.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // 起始日期选择
        Row(
            modifier = Modifier
                .weight(1f)
                .height(45.dp)
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(4.dp))
                .clickable { onShowStartDatePicker() }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty startDate shows the placeholder in grey.
            Text(
                text = uiState.startDate.ifEmpty { "起始日期" },
                fontSize = 14.sp,
                color = if (uiState.startDate.isNotEmpty()) TextColor333 else Color(0xFFB6BECA),
            )
        }

        // The spacer has no weight, so it is measured first and the two weighted boxes split the
        // remaining width equally.
        Spacer(modifier = Modifier.width(13.dp))

        // 截至日期选择
        Row(
            modifier = Modifier
                .weight(1f)
                .height(45.dp)
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(4.dp))
                .clickable(enabled = !uiState.isLongTerm) { onShowEndDatePicker() }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Long-term wins over any stored date: with isLongTerm true the label reads 长期有效 even
            // if endDate holds a value; with it false and endDate empty, the grey placeholder 截至日期
            // is shown.
            Text(
                text = if (uiState.isLongTerm) "长期有效" else uiState.endDate.ifEmpty { "截至日期" },
                fontSize = 14.sp,
                color = if (uiState.endDate.isNotEmpty() || uiState.isLongTerm) {
                    // The text is dark when either a date is set or long-term is on, so the
                    // long-term label never looks like an empty placeholder.
                    TextColor333
                } else {
                    // Grey only for the one empty case: isLongTerm false and endDate empty.
                    Color(0xFFB6BECA)
                },
            )
        }
    }
}

/**
 * 第二步：信息确认与短信验证
 */
@Composable
private fun StepTwoContent(
    uiState: RealNameAuthUiState,
    viewModel: RealNameAuthViewModel,
) {
    // 姓名显示
    Column {
        // Step two shows the name and ID number as plain text, not inputs; to change them the user
        // must go back to step one, where the same uiState fields are editable.
        Text(
            text = "姓名",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // Clip comes before background, so the fill follows the 8 dp rounded corners; the border
        // drawn first keeps the same radius around it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .border(1.dp, Color(0xFFF4F4F4), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFEEEEEE))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // fillMaxWidth makes the text span the row, so despite the row's centred arrangement
            // the value starts at the left edge inside the 8 dp padding.
            Text(
                text = uiState.realName,
                color = TextColor333,
                fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            )
        }
    }

    // 身份证号码显示
    Column {
        Text(
            text = "身份证号码",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .border(1.dp, Color(0xFFF4F4F4), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFEEEEEE))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows uiState.IdNo exactly as entered in step one; no masking or formatting is
            // applied here.
            Text(
                text = uiState.IdNo,
                color = TextColor333,
                fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            )
        }
    }

    // 验证码输入
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Bottom alignment lines the code button up with the input field rather than with the hint
        // text above it, since the left column is taller than the button.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // This is the only weighted child, so the 2f value does not set a ratio; the box takes
            // all width left after the fixed 100 dp button and the 8 dp gap, e.g. 311 - 100 - 8 =
            // 203 dp.
            Box(modifier = Modifier.weight(2f)) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The phone number is read from a view-model property, not from uiState.
                    Text(
                        text = "验证码将发送至：${viewModel.userPhone}",
                        color = TextColor666,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Every edit goes to onPhoneCodeChange, and the field shows
                    // uiState.verifyCode, so any filtering or length limit the view model applies
                    // is what the user sees.
                    TextInputBorderView(
                        value = uiState.verifyCode,
                        onValueChange = viewModel::onPhoneCodeChange,
                        placeholder = "请输入验证码",
                        keyboardType = KeyboardType.Number,
                        textSize = 14.sp,
                    )
                }
            }
            // The countdown value is owned by the view model and passed in on each recomposition;
            // this screen only forwards the click to requestOtp.
            VerificationCodeButton(
                countdownSeconds = uiState.otpCountdown,
                onClick = { viewModel.requestOtp() },
                modifier = Modifier.width(100.dp),
            )
        }
    }
}

/**
 * 实名认证页 Route 入口（自动注入 ViewModel）
 */
@Composable
fun RealnameAuthRoute() {
    // Calls the screen with its default argument, so the view model is resolved through Koin's
    // koinViewModel.
    RealNameAuthScreen()
}

/**
 * 身份证图片上传组件
 */
@Composable
private fun IdCardImageUploadSection(
    title: String,
    imageUrl: String,
    isUploading: Boolean,
    onImageSelected: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // Which of the two layouts is shown depends only on imageUrl; isUploading is consulted only
    // once a URL is present.
    Column {
        Text(
            text = title,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // aspectRatio 2.1 fixes the height from the width, e.g. 311 dp wide gives about 148 dp
        // tall; clip runs first, so the image and overlays keep the 8 dp corners under the dashed
        // border.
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
            // isNotBlank treats an empty or whitespace-only URL as no image, so the upload
            // placeholder is shown in either case.
            if (imageUrl.isNotBlank()) {
                // ContentScale.Inside only shrinks an image to fit and never enlarges it, so a
                // small picture stays at its own size inside the box.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside,
                )
                // 删除按钮或上传中指示器
                if (!isUploading) {
                    // The delete button exists only when no upload is in progress; during an
                    // upload the overlay below replaces it, so the image cannot be removed
                    // mid-upload from this screen.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(4.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f))
                            .clickable { onDeleteClick() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "删除",
                            tint = Color.White,
                            modifier = Modifier.size(16.dp),
                        )
                    }
                } else {
                    // The overlay fills the whole box with a 45 % black layer and a spinner, and
                    // has no click handler of its own.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.45f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White,
                        )
                    }
                }
            } else {
                // 显示上传占位
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { onImageSelected() },
                    contentAlignment = Alignment.Center,
                ) {
                    // Only this placeholder calls onImageSelected, so once an image URL is set the
                    // area is no longer tappable and the photo must be deleted before another can
                    // be chosen.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = "上传",
                            tint = Primary,
                            modifier = Modifier.size(32.dp),
                        )
                        Text(
                            text = "点击上传图片",
                            color = TextColor666,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 特权项：图标 + 名称 + 描述
 */
@Composable
private fun PrivilegeItem(iconResId: Int, name: String, desc: String) {
    // Top alignment keeps the icon level with the name line when a long description wraps onto
    // several lines.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A 24 dp circle in the Primary colour holds a 16 dp icon, leaving a 4 dp margin on each
        // side; the tint turns any drawable white.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(Primary),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(16.dp),
            )
        }
        Column {
            Text(
                text = name,
                color = TextColor333,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            // The 16 sp line height is set explicitly so wrapped description lines keep an even
            // spacing at the 12 sp font size.
            Text(
                text = desc,
                color = TextColor666,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
    }
}

@Preview
@Composable
private fun RealNameAuthScreenPreview() {
    RealNameAuthScreen()
}
