/*
 * Renders a rounded grey row that pairs a single-line numeric code field with a tappable text for
 * requesting a code. The caller owns the code string and the countdown. The row only reports edits
 * through onCodeChange, focus through a shared Boolean state, and taps through a callback.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.TextColor333

/**
 * The alias parameters default along chains. The click handler is onGetCodeClick, falling back to
 * onGetCode and then onRequestCode. The countdown flag is countingDown, falling back to isCounting
 * and then isCountingDown. Focus is written to codeError, which falls back to codeFieldFocused, so
 * passing codeError leaves codeFieldFocused unchanged.
 */
@Composable
fun CodeInputField(
    code: String,
    onCodeChange: (String) -> Unit,
    codeFieldFocused: MutableState<Boolean> = remember { mutableStateOf(false) },
    onRequestCode: () -> Unit = {},
    isCountingDown: Boolean = false,
    countdown: Int = 0,
    modifier: Modifier = Modifier,
    // The names the screens pass for the same settings.
    codeError: MutableState<Boolean> = codeFieldFocused,
    onGetCode: () -> Unit = onRequestCode,
    onGetCodeClick: () -> Unit = onGetCode,
    isCounting: Boolean = isCountingDown,
    countingDown: Boolean = isCounting,
) {
    Row(
        modifier = modifier.height(46.dp).background(color = Color(0xFFF4F4F4), RoundedCornerShape(12.dp)).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight(1f) gives the field all the width left after the trailing text. Each focus change
        // writes isFocused into codeError's state.
        BasicTextField(
            value = code,
            onValueChange = { onCodeChange(it) },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { codeError.value = it.isFocused },
            textStyle = TextStyle(color = TextColor333, fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The hint shows only while code is empty. It sits before innerTextField in
                    // the Box, so the field draws over it.
                    if (code.isEmpty()) Text("请输入验证码", color = Color.Gray, fontSize = 14.sp)
                    innerTextField()
                }
            }
        )

        // While counting down, the text shows the seconds (countdown 30 gives "(30s)"), turns grey
        // and ignores taps. Otherwise it is blue and calls onGetCodeClick.
        Text(
            text = if (countingDown) "重新获取(${countdown}s)" else "获取验证码",
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable(enabled = !countingDown) { if (!countingDown) onGetCodeClick() },
            color = if (countingDown) Color.Gray else Color(0xFF007BFF),
            fontSize = 14.sp
        )
    }
}
