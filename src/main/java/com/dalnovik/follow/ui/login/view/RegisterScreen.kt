/*
 * Builds the registration screen. RegisterRoute collects the view model's flows as Compose state
 * and passes the values, along with view model method references, to RegisterScreen.
 * RegisterScreen draws a full-screen background image behind a transparent Scaffold. The Scaffold
 * holds a back title bar, a white card containing the phone, code and invite-code fields, the
 * agreement row and the register button, and a login link at the bottom. Every user action goes
 * back out through the lambdas, so apart from the remembered flags given to the input fields, the
 * form keeps no state of its own. The preview renders RegisterScreen with only its defaults.
 */
package com.dalnovik.follow.ui.login.view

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import org.koin.compose.viewmodel.koinViewModel
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.view.AgreementRow
import com.dalnovik.follow.ui.common.view.CodeInputField
import com.dalnovik.follow.ui.common.view.PhoneInputField
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.login.viewmodel.RegisterViewModel

/**
 * RegisterScreen.kt
 * 作用：注册页面
 */
@Composable
fun RegisterRoute(
    inviteCode: String = "",
    model: RegisterViewModel = koinViewModel()
) {
    TransparentStatusBar(false)

    // Each collected value recomposes the route when its flow emits. These five calls pass no
    // initial value, so their flows must be StateFlows and start from their current value.
    val phone by model.phone.collectAsState()
    val code by model.code.collectAsState()
    val inviteCodeState by model.inviteCode.collectAsState()
    val isPrivacyChecked by  model.isPrivacyChecked.collectAsState()
    // This flow is collected with an explicit initial value of false, so the register button shows
    // as disabled until the flow's first emission arrives.
    val isRegisterEnabled by model.isRegisterEnabled.collectAsState(false)
    // The countdown is converted with toInt() and tested with > 0 further down, so zero or a
    // negative value means no countdown is running. For example, 59 gives isCounting true and
    // shows 59, while 0 gives isCounting false.
    val countdown by model.countdown.collectAsState()

    //邀请码是否可编辑
    val isEditable = inviteCode.isBlank()
    // Keying the effect on the inviteCode argument runs initInviteCode on the first composition
    // and again only when the argument changes. Ordinary recompositions therefore do not overwrite
    // an invite code the user has edited in the view model. A blank argument, meaning empty or
    // whitespace only, also leaves the invite field editable, while a non-blank one locks it.
    LaunchedEffect(inviteCode) {
        model.initInviteCode(inviteCode)
    }

    // Passing method references instead of the view model keeps RegisterScreen free of the view
    // model. The isCounting flag and the Int countdown are both derived from the single countdown
    // value.
    RegisterScreen(
        phone = phone,
        onPhoneChange = model::onPhoneChange,
        code = code,
        onCodeChange = model::onCodeChange,
        inviteCode = inviteCodeState,
        onInviteCodeChange = model::onInviteCodeChange,
        isPrivacyChecked =isPrivacyChecked,
        onTogglePrivacy = model::togglePrivacyChecked,
        onGetCode = model::onGetCodeClick,
        onRegister = model::register,
        onUserAgreement = model::goUserAgreement,
        onPrivacyPolicy = model::goPrivacyPolicy,
        onLogin = model::goLogin,
        onBack = model::navigateBack,
        isRegisterEnabled = isRegisterEnabled,
        isCounting = countdown > 0,
        countdown = countdown.toInt(),
        inviteEditable = isEditable
    )
}

/**
 * Every parameter has a default, either an empty value or a no-op lambda, so the composable can be
 * called with no arguments, as the preview does.
 */
@Composable
fun RegisterScreen(
    phone: String = "",
    onPhoneChange: (String) -> Unit = {},
    code: String = "",
    onCodeChange: (String) -> Unit = {},
    inviteCode: String = "",
    onInviteCodeChange: (String) -> Unit = {},
    isPrivacyChecked: Boolean = false,
    onTogglePrivacy: () -> Unit = {},
    onGetCode: () -> Unit = {},
    onRegister: () -> Unit = {},
    onUserAgreement: () -> Unit = {},
    onPrivacyPolicy: () -> Unit = {},
    onLogin: () -> Unit = {},
    onBack: () -> Unit = {},
    isRegisterEnabled: Boolean = false,
    isCounting: Boolean = false,
    countdown: Int = 0,
    inviteEditable: Boolean = true
) {
    // Children of the Box are stacked in order. The image is drawn first and stays underneath the
    // Scaffold, which is laid on top.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // Crop scales the image to cover the whole screen while keeping its aspect ratio and trims
        // whatever overflows. The null content description marks the image as decorative for
        // accessibility services.
        Image(
            painter = painterResource(id = R.mipmap.img_login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The Scaffold's container is transparent so the background image shows through. Its
        // padding values are applied to the inner column so the form starts below the title bar.
        Scaffold(
            topBar = {
                AppTitleBar(
                    bgColor = Color.Transparent,
                    showBack = true,
                    onBackClick = onBack
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 标题与白色卡片区域
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 标题
                    Text(
                        text = stringResource(R.string.welcome_login),
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    Spacer(modifier = Modifier.height(60.dp))

                    // The background is applied before the padding, so the 20dp inset falls inside
                    // the white rounded area rather than around it. Children are separated by a
                    // fixed 16dp.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(16.dp))
                            .padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        //输入手机号
                        PhoneInputField(
                            phone = phone,
                            onPhoneChange = onPhoneChange,
                            remember { mutableStateOf(false) },
                            hint = stringResource(R.string.phone_hint),
                            imeAction = ImeAction.Next,
                            inputType = KeyboardType.Phone,
                        )
                        //验证码输入框
                        CodeInputField(
                            code = code,
                            onCodeChange = onCodeChange,
                            remember { mutableStateOf(false) },
                            isCounting = isCounting,
                            countdown = countdown,
                            onGetCode = onGetCode
                        )
                        //邀请码
                        PhoneInputField(
                            phone = inviteCode,
                            onPhoneChange = onInviteCodeChange,
                            remember { mutableStateOf(false) },
                            hint = stringResource(R.string.register_invite_placeholder),
                            imeAction = ImeAction.Done,
                            inputType = KeyboardType.Text,
                            isEditable = inviteEditable,
                        )
                        // 隐私协议
                        AgreementRow(
                            isChecked = isPrivacyChecked,
                            onToggle = onTogglePrivacy,
                            onUserAgreement = onUserAgreement,
                            onPrivacyPolicy = onPrivacyPolicy
                        )
                        // 注册按钮
                        AppButton(
                            text = stringResource(R.string.register_confirm),
                            onClick = onRegister,
                            enabled = isRegisterEnabled,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(46.dp),
                            fontSize = 16.sp
                        )
                    }
                }

                // The outer column uses SpaceBetween, and the upper column takes weight 1f, so
                // this row is pushed to the bottom of the screen, 24dp above the edge.
                Row(
                    modifier = Modifier.padding(bottom = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.register_has_account),
                        fontSize = 14.sp,
                        color = TextColor333
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    // Because clickable comes before padding, the 4dp start padding is part of the
                    // tap area. Added to the 2dp spacer, it gives a visible 6dp gap after the
                    // preceding text.
                    Text(
                        text = stringResource(R.string.register_login),
                        fontSize = 14.sp,
                        color = Primary,
                        modifier = Modifier
                            .clickable { onLogin() }
                            .padding(start = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * With defaults only, the preview shows empty fields, a disabled register button, no countdown and
 * an editable invite field.
 */
@Preview(showBackground = true)
@Composable
fun RegisterScreenPreview() {
    RegisterScreen()
}
