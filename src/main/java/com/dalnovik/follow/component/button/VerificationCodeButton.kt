/*
 * Draws a button for requesting a verification code that shows the remaining seconds while a
 * countdown runs and stays disabled until that countdown is zero. The caller owns the countdown
 * value, and each recomposition works out the label, enabled state and disabled colours from it.
 * Clicks go through a debounced wrapper of onSend. The alias parameters default to the primary
 * ones, so either name works, and the alias wins if both are passed.
 */
package com.dalnovik.follow.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.utils.DebounceClickHandler

/**
 * 验证码按钮组件
 *
 * 类似于手机验证码按钮，支持倒计时显示
 */
@Composable
fun VerificationCodeButton(
    countdown: Int = 0,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "获取验证码",
    backgroundColor: Color = Primary,
    cornerRadius: Dp = 10.dp,
    textSize: TextUnit = 14.sp,
    textColor: Color = Color.White,
    fontWeight: FontWeight = FontWeight.Medium,
    border: BorderStroke? = null,
    // The names the screens pass for the same settings.
    countdownSeconds: Int = countdown,
    onSend: () -> Unit = onClick,
    fontSize: TextUnit = textSize,
    horizontalPadding: Dp = 0.dp,
) {
    // 防抖处理器
    val clickHandler = remember {
        // remember keeps one handler across recompositions, so the debounce state is not reset
        // each time the countdown changes.
        DebounceClickHandler()
    }

    // 按钮文本随倒计时变化
    val buttonText = if (countdownSeconds > 0) "${countdownSeconds}秒" else text
    // For example, countdownSeconds = 30 shows "30秒" and disables the button, while 0 restores
    // text and defers to enabled.
    val isEnabled = countdownSeconds == 0 && enabled

    // 按钮颜色配置
    val activeBackground = backgroundColor.copy(alpha = 0.7f)
    // The disabled colours only show when isEnabled is false. A running countdown takes precedence
    // over !enabled, so the button keeps a faded brand colour instead of grey.
    val colors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = textColor,
        disabledContainerColor = when {
            countdownSeconds > 0 -> activeBackground
            !enabled -> Color(0xFFE5E7EB)  // 禁用状态灰色背景
            else -> activeBackground
        },
        disabledContentColor = when {
            countdownSeconds > 0 -> textColor.copy(alpha = 0.7f)
            !enabled -> Color(0xFF9CA3AF)  // 禁用状态灰色文字
            else -> textColor.copy(alpha = 0.7f)
        }
    )

    // 记住防抖点击处理
    val debouncedOnClick = { onSend() }.debounced(clickHandler, "VerificationCodeButton")


    // The fixed 46.dp height is chained after the caller's modifier, and the content padding is
    // horizontal only.
    Button(
        onClick = debouncedOnClick,
        modifier = modifier.height(46.dp),
        enabled = isEnabled,
        shape = RoundedCornerShape(cornerRadius),
        colors = colors,
        border = border,
        contentPadding = PaddingValues(horizontal = horizontalPadding)
    ) {
        // LocalContentColor follows the Button's current content colour, so the text switches
        // between textColor and the disabled colour.
        Text(
            text = buttonText,
            color = LocalContentColor.current,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}
