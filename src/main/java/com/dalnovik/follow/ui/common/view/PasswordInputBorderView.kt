/*
 * Draws a single-line password field with a rounded border, and an icon button at its right edge
 * toggles whether the text is masked. The caller owns the text through value and onValueChange.
 * The visibility flag is kept inside the composable with rememberSaveable, so it survives
 * configuration changes. Focus changes go out through an optional MutableState that the caller
 * supplies, and a grey hint is shown whenever the value is empty.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.theme.TextColor333

/**
 * The parameter defaults allow the composable to be called with no arguments, as the preview does;
 * imeAction defaults to Done, and with the default onValueChange no typed text is kept.
 */
@Composable
fun PasswordInputBorderView(
    value: String = "",
    onValueChange: (String) -> Unit = {},
    isFocused: MutableState<Boolean>? = null,
    hint: String = "",
    imeAction: ImeAction = ImeAction.Done,
) {
    // When this flag is true the text is shown in plain form; it starts false, so the field is
    // masked until the icon is tapped.
    val password = rememberSaveable { mutableStateOf(false) }
    // This is derived from the caller's value on each recomposition, so the hint goes away when
    // the first character arrives and comes back when the field is cleared.
    val isInputNothing = value.isEmpty()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .border(BorderStroke(1.dp, Color.LightGray), RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {

        // The field stores no text of its own, so input shows up only after the caller passes the
        // new string back in as value.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Without a holder from the caller, focus changes are not reported anywhere.
                    isFocused?.value = it.isFocused
                },
            singleLine = true,
            textStyle = TextStyle(color = TextColor333, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
            visualTransformation = if (password.value) VisualTransformation.None else PasswordVisualTransformation(),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {

                    // 密码输入框提示文字
                    if (isInputNothing) {
                        // An empty hint falls back to the password_hint string resource.
                        Text(
                            text = hint.ifEmpty { stringResource(R.string.password_hint) },
                            color = Color.Gray,
                            fontSize = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // The editable text is drawn after the hint, so the cursor and characters
                    // appear in the same top-start corner as the hint.
                    innerTextField()
                }
            }
        )

        // 密码可见性图标
        IconButton(
            onClick = {
                password.value = !password.value
            },
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(24.dp)
        ) {
            // When the text is visible, the icon is ic_visible and its description offers to hide
            // the password; when masked, the icon is ic_invisible and the description offers to
            // show it.
            Image(
                painter = painterResource(id = if (password.value) R.drawable.ic_visible else R.drawable.ic_invisible),
                contentDescription = if (password.value) stringResource(R.string.hide_password) else stringResource(R.string.show_password),
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

@Composable
@Preview
fun PasswordInputBorderViewPreview() {
    // Every default is used here, so the preview renders an empty, masked field that shows the
    // resource hint.
    PasswordInputBorderView()
}
