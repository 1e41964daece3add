/*
 * Renders a single-line password box with a placeholder and an eye button that switches masking on
 * and off. The caller owns the text: each edit goes out through onPasswordChange and is shown only
 * once it comes back as the password argument. Focus changes are written into the caller's
 * passwordFieldFocused state, which the caller can read to highlight the field. The visibility
 * flag is local state, and the toggle button shares the outer Box with the field.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.theme.TextColor333

/**
 * 带可见性切换的密码输入
 *
 * @param password               密码
 * @param onPasswordChange       密码改变回调
 * @param passwordFieldFocused   是否需要高亮
 * @param hint                   提示语言
 * @param imeAction              键盘功能(回车)
 * @param modifier               修饰符
 */
@Composable
internal fun PasswordInputField(
    password: String,
    onPasswordChange: (String) -> Unit,
    passwordFieldFocused: MutableState<Boolean>,
    hint: String = "",
    imeAction: ImeAction = ImeAction.Done,
    modifier: Modifier = Modifier,
) {
    // State
    val showPlaceholder = password.isEmpty()
    // rememberSaveable keeps the visibility choice across recomposition and activity recreation,
    // and the field starts masked.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // Keyed on the MutableState object, so the lambda is rebuilt only when the caller passes a
    // different state; it writes true on gaining focus and false on losing it.
    val onFocusChanged = remember(passwordFieldFocused) {
        { state: FocusState -> passwordFieldFocused.value = state.isFocused }
    }

    // BasicTextField
    val textStyle = TextStyle(
        color = TextColor333,
        fontSize = 14.sp,
    )
    // KeyboardType.Password asks the keyboard for password entry, and the caller's imeAction sets
    // the enter key, Done by default.
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = imeAction,
    )

    // The field fills the whole padded width, so the icon button aligned to CenterEnd is drawn on
    // top of the field's right end rather than beside it.
    Box(
        modifier = modifier
            .height(46.dp)
            .background(Color(0xFFF4F4F4), shape = RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // PasswordVisualTransformation changes only what is drawn, so onPasswordChange always
        // receives the real characters whichever mode is on.
        BasicTextField(
            value = password,
            onValueChange = onPasswordChange,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged(onFocusChanged),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // hint
                    if (showPlaceholder) {
                        // Shown only while password is empty; an empty hint argument falls back to
                        // the password_hint string resource.
                        Text(
                            text = if (hint.isEmpty()) stringResource(R.string.password_hint) else hint,
                            color = Color.Gray,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Drawn after the placeholder in the same CenterStart box, so the cursor and
                    // text sit over the hint.
                    innerTextField()
                }
            },
        )
        // Each click flips passwordVisible, which recomposes both the field's transformation and
        // the icon below.
        IconButton(
            onClick = { passwordVisible = !passwordVisible },
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(30.dp),
        ) {
            val iconRes =
                if (passwordVisible) R.mipmap.icon_pwd_visible else R.mipmap.icon_pwd_invisible
            // The description names the action a click will perform, so while the text is visible
            // it reads hide_password.
            val cd =
                if (passwordVisible) R.string.hide_password else R.string.show_password
            // The 22dp image sits inside the 30dp button.
            Image(
                painter = painterResource(iconRes),
                contentDescription = stringResource(cd),
                modifier = Modifier.size(22.dp),
            )
        }
    }
}
