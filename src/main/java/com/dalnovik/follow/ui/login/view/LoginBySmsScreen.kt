/*
 * Shows the SMS-code login screen and connects it to LoginBySmsViewModel. LoginBySmsRoute collects
 * the view model's flows as Compose state and passes plain values and method references to the
 * stateless LoginBySmsScreen. User input goes back to the model through those callbacks, and the
 * model's new state flows back down as the next recomposition. LoginBySmsScreen holds no state of
 * its own except two local error flags, so it can be previewed with nothing but defaults.
 */
package com.dalnovik.follow.ui.login.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.view.DeregistrationLoginConfirmationDialog
import com.dalnovik.follow.ui.common.view.AgreementRow
import com.dalnovik.follow.ui.common.view.CodeInputField
import com.dalnovik.follow.ui.common.view.PhoneInputField
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.login.viewmodel.LoginBySmsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The model comes from Koin by default, and tests or callers can pass their own. Each
 * collectAsState call subscribes only while this composable is in composition, and every emission
 * recomposes the screen with the new values.
 */
@Composable
fun LoginBySmsRoute(model: LoginBySmsViewModel = koinViewModel()) {
    // 沉浸式
    TransparentStatusBar(false)

    val phone by model.phone.collectAsState()
    val code by model.code.collectAsState()
    // This is the only collection with an explicit initial value, so the login button starts
    // disabled until the flow first emits.
    val loginEnabled by model.isLoginEnabled.collectAsState(false)
    val isPrivacyChecked by model.isPrivacyChecked.collectAsState()
    val pendingDeregistrationConfirmation by model.pendingDeregistrationConfirmation.collectAsState()
    // One countdown value drives two parameters below. For example, 0 gives countingDown false and
    // the get-code action is available again, while 59 gives countingDown true and the number 59
    // is shown.
    val countdown by model.countdown.collectAsState()
    LoginBySmsScreen(
        phone = phone,
        code = code,
        loginEnabled = loginEnabled,
        onPhoneChange = model::onPhoneChange,
        onCodeChange = model::onCodeChange,
        onGetCodeClick = model::onGetCodeClick,
        onLogin = model::login,
        onBack = model::navigateBack,
        isPrivacyChecked = isPrivacyChecked,
        onPrivacyChange = model::onPrivacyChange,
        onUserAgreement = model::goUserAgreement,
        onPrivacyPolicy = model::goPrivacyPolicy,
        countingDown = countdown > 0,
        countdown = countdown,
        pendingDeregistrationConfirmation = pendingDeregistrationConfirmation,
        onConfirmDeregistrationLogin = model::confirmDeregistrationLogin,
        onCancelDeregistrationLogin = model::cancelDeregistrationLogin,
    )
}

/**
 * The screen is stateless, and every parameter has a default so it can render with no model at
 * all, as the preview does. Every user action goes out through a callback and has no effect until
 * the caller updates the inputs.
 */
@Composable
fun LoginBySmsScreen(
    phone: String = "",
    code: String = "",
    onPhoneChange: (String) -> Unit = {},
    onCodeChange: (String) -> Unit = {},
    loginEnabled: Boolean = false,
    onLogin: () -> Unit = {},
    onGetCodeClick: () -> Unit = {},
    onBack: () -> Unit = {},
    isPrivacyChecked: Boolean = false,
    onPrivacyChange: () -> Unit = {},
    onUserAgreement: () -> Unit = {},
    onPrivacyPolicy: () -> Unit = {},
    countingDown: Boolean = false,
    countdown: Int = 0,
    pendingDeregistrationConfirmation: AccountSwitchAccount? = null,
    onConfirmDeregistrationLogin: () -> Unit = {},
    onCancelDeregistrationLogin: () -> Unit = {},
) {
    // Children of the Box are drawn in order. The cropped background image is painted first and
    // fills the screen, and the Scaffold is layered above it.
    Box(modifier = Modifier.fillMaxSize()) {
        // 背景图
        Image(
            painter = painterResource(R.mipmap.img_login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Both the container and the title bar are transparent so the background image shows
        // through. The Scaffold's inner padding is applied before the horizontal 24dp padding, so
        // the content starts below the title bar.
        Scaffold(
            topBar = {
                AppTitleBar(
                    backgroundColor = Color.Transparent,
                    showBack = true,
                    onBack = onBack,
                    showDivider = false
                )
            },
            containerColor = Color.Transparent
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.welcome_login),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                Spacer(Modifier.height(48.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(16.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The error flag is kept locally with remember rather than in the view model,
                    // and PhoneInputField gets the MutableState itself so it can set it. The flag
                    // survives recomposition but is reset when this composable leaves composition.
                    val phoneError = remember { mutableStateOf(false) }
                    PhoneInputField(
                        phone = phone,
                        onPhoneChange = onPhoneChange,
                        phoneError = phoneError,
                        hint = stringResource(R.string.phone_hint),
                        imeAction = ImeAction.Next,
                        keyboardType = KeyboardType.Phone
                    )
                    Spacer(Modifier.height(8.dp))
                    val codeError = remember { mutableStateOf(false) }
                    // CodeInputField gets its own local error flag in the same way, plus both
                    // countdown values.
                    CodeInputField(
                        code = code,
                        onCodeChange = onCodeChange,
                        codeError = codeError,
                        onGetCodeClick = onGetCodeClick,
                        countingDown = countingDown,
                        countdown = countdown
                    )

                    Spacer(Modifier.height(24.dp))
                    // onPrivacyChange takes no argument, so the view model decides the new checked
                    // state, and the checkbox only reflects isPrivacyChecked once the model emits
                    // it.
                    AgreementRow(
                        isPrivacyChecked = isPrivacyChecked,
                        onPrivacyChange = onPrivacyChange,
                        onUserAgreement = onUserAgreement,
                        onPrivacyPolicy = onPrivacyPolicy
                    )
                    // The login button's enabled state comes only from loginEnabled. This screen
                    // does not combine it with isPrivacyChecked or the field error flags.
                    Spacer(Modifier.height(16.dp))
                    // 登录按钮
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        text = stringResource(R.string.login),
                        fontSize = 14.sp,
                        onClick = onLogin,
                        enabled = loginEnabled
                    )

                    // The account-login button reuses onBack, the same callback as the title bar's
                    // back arrow.
                    Spacer(Modifier.height(8.dp))
                    // 账号密码登录按钮
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        backgroundColor = Color(0xFFEFF6FF),
                        text = stringResource(R.string.login_by_account),
                        fontSize = 14.sp,
                        textColor = Primary,
                        onClick = onBack
                    )
                }
            }
        }
    }

    // The dialog is composed after the Box, outside it, and is shown whenever a pending account is
    // present. It disappears only when the caller passes null again.
    pendingDeregistrationConfirmation?.let { account ->
        DeregistrationLoginConfirmationDialog(
            account = account,
            onConfirm = onConfirmDeregistrationLogin,
            onCancel = onCancelDeregistrationLogin
        )
    }
}

@Preview(showBackground = true)
@Composable
fun LoginBySmsScreenPreview() {
    // With all defaults, the preview shows empty fields, a disabled login button and no dialog.
    LoginBySmsScreen()
}
