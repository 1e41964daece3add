/*
 * Draws a rounded, bordered multi-line text box whose text belongs to the caller: the field shows
 * content and only hands edits to onValueChange, so the caller must store each edit and pass it
 * back. Edits are checked against line and length limits before they go out. Focus changes are
 * copied into an optional shared MutableState. A gray hint shows while the content is empty.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.TextColor333

/**
 * Each alias takes its default from the one before, so content beats text, which beats value;
 * hintText beats hiText and placeholder, and textSize beats fontSize. Only content, hintText and
 * textSize are read.
 */
@Composable
fun TextAreaBorderView(
    value: String = "",
    onValueChange: (String) -> Unit = { },
    modalFocus: MutableState<Boolean>? = null,
    placeholder: String = "",
    minHeight: Dp = 100.dp,
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text,
    fontSize: TextUnit = 15.sp,
    maxLines: Int = Int.MAX_VALUE,
    // The names the screens pass for the same settings.
    text: String = value,
    content: String = text,
    hiText: String = placeholder,
    hintText: String = hiText,
    textSize: TextUnit = fontSize,
    maxLength: Int = Int.MAX_VALUE,
) {
    // 文本样式
    val textStyle = TextStyle(color = TextColor333, fontSize = textSize, lineHeight = textSize)
    val placeholderStyle = TextStyle(color = Color.Gray, fontSize = textSize, lineHeight = textSize)

    // With no modalFocus passed, focus changes are simply not reported.
    val onFocusChanged: (FocusState) -> Unit = remember(modalFocus) {
        {
            modalFocus?.value = it.isFocused
        }
    }

    val onValueChangeInner: (String) -> Unit = remember(maxLines, maxLength, onValueChange) {
        {
            // A refused edit is never forwarded, so the field keeps the caller's old value. With
            // maxLength 5, typing onto "hello" gives length 6 and is ignored. With maxLines 1,
            // pressing Enter gives "a\n", which lines() splits into two, so it is refused.
            if (it.lines().size <= maxLines && it.length <= maxLength) onValueChange.invoke(it)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(minHeight)
            .border(BorderStroke(1.dp, Color.LightGray), shape = RoundedCornerShape(8.dp))
            .padding(8.dp)
    ) {
        BasicTextField(
            value = content,
            onValueChange = onValueChangeInner,
            modifier = Modifier
                .fillMaxSize()
                .onFocusChanged(onFocusChanged),
            readOnly = false,
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            singleLine = false,
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // The hint is drawn first, so the cursor and text from innerTextField sit on
                    // top of it.
                    if (content.isEmpty()) {
                        Text(text = hintText, style = placeholderStyle)
                    }
                    innerTextField()
                }
            }
        )
    }
}
