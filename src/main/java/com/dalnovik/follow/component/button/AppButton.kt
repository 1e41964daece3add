/*
 * Renders a Material 3 button with a single text label and routes its clicks through a debounce
 * handler. Each alias parameter defaults to the one before it, so the last name in each chain
 * decides the value. For example, passing containerColor = Red and bgColor = Blue gives color =
 * Blue.
 */
package com.dalnovik.follow.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
 * 按钮单击事件自动防抖，无需开发者额外操作
 *
 * @param enabled 按钮是否可用
 * @see androidx.compose.material3.Button
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    containerColor: Color = Primary,
    cornerRadius: Dp = 10.dp,
    text: String = "",
    fontSize: TextUnit = 17.sp,
    textColor: Color = Color.White,
    fontWeight: FontWeight? = null,
    onClick: () -> Unit,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    // The names the screens pass for the same settings.
    backgroundColor: Color = containerColor,
    bgColor: Color = backgroundColor,
    color: Color = bgColor,
    radius: Dp = cornerRadius,
    borderRadius: Dp = radius,
    cornerRadiusSize: Dp = borderRadius,
    label: String = text,
    btnName: String = label,
    textSize: TextUnit = fontSize,
    fontsize: TextUnit = textSize,
    labelSize: TextUnit = fontsize,
    contentColor: Color = textColor,
    labelColor: Color = contentColor,
    textWeight: FontWeight? = fontWeight,
    textFontWeight: FontWeight? = textWeight,
    labelWeight: FontWeight? = textFontWeight,
    isEnable: Boolean = enabled,
    shadowElevation: Dp = 0.dp,
    ) {
    // Unkeyed remember keeps one handler across recompositions, so click timing state is not reset
    // on each redraw.
    val clickHandler = remember { DebounceClickHandler() }
    // Keyed on onClick, the wrapper is rebuilt only when a new callback arrives, so clicks never
    // call a stale one.
    val onClickWithDebounce = remember(onClick) { { onClick() } }
    // Disabled state comes from isEnable and always uses a fixed grey container; zero content
    // padding leaves the label's size to the caller's modifier.
    Button(
        onClick = onClickWithDebounce.debounced(clickHandler, "AppButton"),
        modifier = modifier,
        enabled = isEnable,
        shape = RoundedCornerShape(cornerRadiusSize),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            disabledContainerColor = Color(0xFFC0C0C0),
        ),
        border = border,
        elevation = ButtonDefaults.buttonElevation(shadowElevation),
        contentPadding = PaddingValues(0.dp),
    ) {
        // A null labelWeight leaves the font weight unset, so Text uses its own default.
        Text(
            text = btnName,
            color = labelColor,
            fontSize = labelSize,
            fontWeight = labelWeight,
        )
    }
}
