/*
 * Draws a bordered single-line input whose text the caller holds. Each edit goes through a length
 * check and, in number or decimal mode, a pattern check, and only passing edits reach
 * onValueChange. A rejected keystroke therefore leaves the field showing the caller's unchanged
 * value. Several parameters are aliases that default down a chain to one setting, and
 * TextInputWithTitleBorderView adds a title above the field.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333

/**
 * Matches the whole text: zero or more digits, optionally followed by a dot and at most two
 * digits. So "", "12", "12." and "12.34" pass, while "12.345" and "-1" fail.
 */
private val decimalPattern = Regex("\\d*(\\.\\d{0,2})?")

/**
 * A one-line bordered text field. The caller owns the text; an edit longer than maxLength, or not
 * a number (up to two decimals) in number or decimal mode, is dropped.
 */
@Composable
fun TextInputBorderView(
    value: String = "",
    onValueChange: (String) -> Unit = {},
    placeholder: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    fontSize: TextUnit = 15.sp,
    maxLength: Int = Int.MAX_VALUE,
    singleLine: Boolean = true,
    isNumber: Boolean = false,
    isDecimal: Boolean = false,
    isFocused: MutableState<Boolean>? = null,
    // The names the screens pass for the same settings.
    text: String = value,
    content: String = text,
    hint: String = placeholder,
    hiText: String = hint,
    hintText: String = hiText,
    label: String = hintText,
    textSize: TextUnit = fontSize,
    isNumberMode: Boolean = isNumber,
) {
    // Tests the whole proposed text, not the single keystroke. With maxLength 5 and isDecimal,
    // "12.34" passes, but typing a sixth character fails the length test. Number mode and decimal
    // mode use the same pattern.
    val accept: (String) -> Boolean = {
        it.length <= maxLength &&
            (!(isNumberMode || isDecimal) || decimalPattern.matches(it))
    }
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 45.dp)
            .border(BorderStroke(1.dp, Color.LightGray), RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Shows content, the end of the value → text → content chain, so a screen that passes
        // value, text or content sets the text. The label comes from the placeholder → hint →
        // hiText → hintText → label chain in the same way. The label is drawn only while content
        // is empty, and isFocused, when given, follows the field's focus.
        BasicTextField(
            value = content,
            onValueChange = { if (accept(it)) onValueChange(it) },
            modifier = Modifier.fillMaxWidth().onFocusChanged { isFocused?.value = it.isFocused },
            singleLine = singleLine,
            textStyle = TextStyle(color = TextColor333, fontSize = textSize),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            decorationBox = { innerTextField ->
                if (content.isEmpty()) Text(label, color = Color.Gray, fontSize = textSize, maxLines = 1)
                innerTextField()
            },
        )
    }
}

/** TextInputBorderView with its title above it. */
@Composable
fun TextInputWithTitleBorderView(
    title: String,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    placeholder: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    hint: String = placeholder,
) {
    Column(Modifier.fillMaxWidth()) {
        Text(title, Modifier.padding(bottom = 8.dp), color = TextColor333, fontSize = 14.sp)
        // Passed by position as value, onValueChange, placeholder and keyboardType, with hint
        // going in as the placeholder. Every other setting keeps its default, so this field takes
        // text of any length with ImeAction.Next.
        TextInputBorderView(value, onValueChange, hint, keyboardType)
    }
}
