/*
 * Builds the password login screen in Compose and connects it to LoginViewModel. LoginRoute
 * collects the view model's flows into Compose state and starts the config and version checks
 * once. It shows the update dialog when one is pending, then passes plain values and view-model
 * method references to LoginScreen. LoginScreen keeps only UI-local state (the entrance animation
 * and the two field visibility toggles) and reports every user action through its callbacks. It
 * draws a cropped background image, a transparent Scaffold and a sliding white card with the form,
 * with a deregistration dialog on top whenever an account is supplied.
 */
package com.dalnovik.follow.ui.login.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TITLE_BAR_HEIGHT
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.accountswitch.view.DeregistrationLoginConfirmationDialog
import com.dalnovik.follow.ui.common.view.AgreementRow
import com.dalnovik.follow.ui.common.view.PasswordInputField
import com.dalnovik.follow.ui.common.view.PhoneInputField
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.setting.dialog.VersionUpdateDialog
import org.koin.androidx.compose.koinViewModel

@Composable
fun LoginRoute(model: LoginViewModel = koinViewModel()) {
    TransparentStatusBar(false)
    
    // collectAsState without an initial value reads the flow's current value, so the fields show
    // the view model's text from the first frame.
    val account by model.account.collectAsState()
    val password by model.password.collectAsState()
    // The initial false keeps the login button disabled until this flow emits its first value.
    val isLoginEnabled by model.isLoginEnabled.collectAsState(initial = false)
    val privacyChecked by model.isPrivacyChecked.collectAsState()
    // This value is later compared with == true, so a null value hides registration exactly as
    // false does.
    val enableRegister by model.enableRegister.collectAsState()
    // A non-null account here makes LoginScreen show the deregistration confirmation dialog; null
    // hides it.
    val pendingDeregistrationConfirmation by model.pendingDeregistrationConfirmation.collectAsState()
    
    // 版本更新相关状态
    val showUpdateDialog by model.showUpdateDialog.collectAsState()
    // latestVersion may be null; the dialog below is only composed once both this and
    // showUpdateDialog allow it.
    val latestVersion by model.latestVersion.collectAsState()
    val downloadProgress by model.downloadProgress.collectAsState()
    val isDownloading by model.isDownloading.collectAsState()
    
    // Keyed on Unit, this runs once when the route enters composition, not on recomposition, and
    // calls loadAppConfig before checkVersionForLogin.
    LaunchedEffect(Unit) {
        model.loadAppConfig()
        model.checkVersionForLogin()
    }

    // A delegated property cannot be smart-cast, so the null check here is what makes the !! below
    // hold; showDialog therefore always receives true inside this branch.
    if (showUpdateDialog && latestVersion != null) {
        VersionUpdateDialog(
            versionInfo = latestVersion!!,
            showDialog = showUpdateDialog,
            downloadProgress = downloadProgress,
            isDownloading = isDownloading,
            onDismiss = model::dismissUpdateDialog,
            onConfirm = model::startDownload
        )
    }
    
    // Only plain values and method references cross into LoginScreen, so the screen itself can be
    // previewed without a view model; enableRegister == true maps null to false.
    LoginScreen(
        account = account,
        password = password,
        onAccountChange = model::updateAccount,
        onPasswordChange = model::updatePassword,
        onLogin = model::login,
        onLoginByCode = model::goLoginByCode,
        isLoginEnabled = isLoginEnabled,
        privacyChecked = privacyChecked,
        onPrivacyChange = model::onPrivacyChange,
        onUserAgreement = model::goUserAgreement,
        onPrivacyPolicy = model::goPrivacyPolicy,
        onRegister = model::goRegister,
        enableRegister = enableRegister == true,
        deregistrationAccount = pendingDeregistrationConfirmation,
        onConfirmDeregistration = model::confirmDeregistrationLogin,
        onCancelDeregistration = model::cancelDeregistrationLogin,
    )
}

/**
 * Every parameter has a default so the preview can call it bare; note isLoginEnabled defaults to
 * true while enableRegister defaults to false.
 */
@Composable
fun LoginScreen(
    account: String = "",
    password: String = "",
    onAccountChange: (String) -> Unit = {},
    onPasswordChange: (String) -> Unit = {},
    onLogin: () -> Unit = {},
    onLoginByCode: () -> Unit = {},
    isLoginEnabled: Boolean = true,
    // 协议勾选相关参数
    privacyChecked: Boolean = false,
    onPrivacyChange: () -> Unit = {},
    onUserAgreement: () -> Unit = {},
    onPrivacyPolicy: () -> Unit = {},
    // 注册相关参数
    onRegister: () -> Unit = {},
    enableRegister: Boolean = false,
    deregistrationAccount: AccountSwitchAccount? = null,
    onConfirmDeregistration: () -> Unit = {},
    onCancelDeregistration: () -> Unit = {},
) {
    // visible survives configuration changes through rememberSaveable; visibleState is rebuilt
    // whenever visible.value changes, starting at that value.
    val visible = rememberSaveable { mutableStateOf(true) }
    val visibleState = remember(visible.value) { MutableTransitionState(visible.value) }
    // Re-runs whenever visible.value changes and pushes the new value as the transition target
    // that AnimatedVisibility follows.
    LaunchedEffect(visible.value) { visibleState.targetState = visible.value }
    
    Box(modifier = Modifier.fillMaxSize()) {
        // contentDescription is null, so accessibility services skip the background; Crop scales
        // it to cover the whole Box, trimming overflow.
        Image(
            painter = painterResource(id = R.mipmap.img_login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The transparent container lets the background image show through; the Scaffold's padding
        // is applied to the inner Box so content stays inside it.
        Scaffold(containerColor = Color.Transparent) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
                // The enter lambda returns the full height as the start offset, so the card slides
                // up from one content-height below over 400 ms.
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = slideInVertically(tween(400)) { initialOffsetY -> initialOffsetY },
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Leaves empty space equal to TITLE_BAR_HEIGHT above the welcome title.
                        Spacer(modifier = Modifier.height(TITLE_BAR_HEIGHT))
                        Text(
                            text = stringResource(id = R.string.welcome_login),
                            style =
                                TextStyle(
                                    Color.White,
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                        )
                        Spacer(modifier = Modifier.height(48.dp))
                        
                        // The white card fills the remaining height; SpaceBetween keeps the form
                        // at its top and the register row, when shown, at its bottom.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White, RoundedCornerShape(16.dp))
                                .padding(16.dp),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Plain remember, not rememberSaveable, so this toggle resets on
                                // configuration change; the field receives the MutableState itself
                                // so it can flip it.
                                val accountVisible = remember { mutableStateOf(false) }
                                // KeyboardType.Text means the account field accepts any text, not
                                // only digits; ImeAction.Next is passed for the keyboard's action
                                // key.
                                PhoneInputField(
                                    account,
                                    onAccountChange,
                                    accountVisible,
                                    stringResource(id = R.string.account_hint),
                                    ImeAction.Next,
                                    keyboardType = KeyboardType.Text,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // Password visibility starts hidden and, like the account toggle,
                                // is lost on configuration change.
                                val passwordVisible = remember { mutableStateOf(false) }
                                // ImeAction.Done marks this as the form's final field.
                                PasswordInputField(
                                    password,
                                    onPasswordChange,
                                    passwordVisible,
                                    stringResource(id = R.string.password_hint),
                                    ImeAction.Done,
                                )
                                Spacer(modifier = Modifier.height(24.dp))
                                
                                // 协议勾选行
                                AgreementRow(
                                    isChecked = privacyChecked,
                                    onCheckedChange = onPrivacyChange,
                                    onUserAgreement = onUserAgreement,
                                    onPrivacyPolicy = onPrivacyPolicy
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                
                                // The enabled state comes only from isLoginEnabled; privacyChecked
                                // is not consulted in this composable.
                                AppButton(
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .height(46.dp),
                                    text = stringResource(R.string.login),
                                    onClick = onLogin,
                                    enabled = isLoginEnabled,
                                    fontSize = 14.sp,
                                )
                                
                                // The login-by-code button shares the enableRegister flag with the
                                // register row, so both appear or disappear together.
                                if (enableRegister) {
                                    Spacer(modifier = Modifier.height(8.dp))
                                    AppButton(
                                        modifier =
                                            Modifier
                                                .fillMaxWidth()
                                                .height(46.dp),
                                        text = stringResource(R.string.login_by_code),
                                        onClick = onLoginByCode,
                                        backgroundColor = Color(0xFFEFF6FF),
                                        contentColor = Primary,
                                        fontSize = 14.sp,
                                    )
                                }

                            }

                            // Placed as the card's second child, this row is pushed to the card's
                            // bottom edge by SpaceBetween.
                            if (enableRegister) {
                                Row(
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Text(
                                        modifier = Modifier,
                                        text = "没有账号？",
                                        color = TextColor333,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                    )
                                    Text(
                                        modifier = Modifier.clickable {
                                            onRegister()
                                        },
                                        text = "去注册",
                                        color = Color(0xFF0073FF),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Composed after the Box so the dialog draws above the screen; the lambda's account is the
    // AccountSwitchAccount and shadows the String parameter of the same name.
    deregistrationAccount?.let { account ->
        DeregistrationLoginConfirmationDialog(
            account = account,
            onConfirm = onConfirmDeregistration,
            onCancel = onCancelDeregistration,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun LoginScreenPreview() {
    // Renders with defaults: empty fields, login enabled, registration hidden and no
    // deregistration dialog.
    LoginScreen()
}
