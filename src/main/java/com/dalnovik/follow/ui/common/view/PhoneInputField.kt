/*
 * Draws a single-line, rounded, grey phone entry field whose text belongs to the caller: it shows
 * `phone` and reports each edit through `onPhoneChange`, so the caller must pass the new text back
 * in. Focus changes are written into a MutableState the caller can observe. Each trailing
 * parameter defaults to an earlier one, and the field reads only the later names.
 */
package com.dalnovik.follow.ui.common.view

import androidx.compose.foundation.background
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.R
import com.dalnovik.follow.theme.TextColor333

/**
 * A value passed to a later name wins over its earlier twin. For example, keyboardType = Number
 * with inputType = Phone gives a Phone keyboard.
 */
@Composable
fun PhoneInputField(
    phone: String,
    onPhoneChange: (String) -> Unit,
    phoneFieldFocused: MutableState<Boolean> = remember { mutableStateOf(false) },
    hint: String = "",
    imeAction: ImeAction = ImeAction.Next,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Phone,
    enabled: Boolean = true,
    // The names the screens pass for the same settings.
    phoneError: MutableState<Boolean> = phoneFieldFocused,
    inputType: KeyboardType = keyboardType,
    isEditable: Boolean = enabled,
) {
    // The clip comes before the background so the grey fill gets the 12dp rounded corners. The
    // padding comes after it, so the fill spans the full width and only the text is inset by 16dp.
    Row(
        modifier = modifier
            .height(46.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF4F4F4))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Edits go to `onPhoneChange` unfiltered. The focus callback writes isFocused into
        // `phoneError`, which is the `phoneFieldFocused` state object unless a separate one is
        // passed.
        BasicTextField(
            value = phone,
            onValueChange = onPhoneChange,
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { focusState ->
                    phoneError.value = focusState.isFocused
                },
            enabled = isEditable,
            singleLine = true,
            textStyle = TextStyle(color = TextColor333, fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(keyboardType = inputType, imeAction = imeAction),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Placeholder shown only while the field is empty
                    if (phone.isEmpty()) {
                        // An empty `hint` falls back to the R.string.phone_hint resource.
                        Text(
                            text = hint.ifEmpty { stringResource(R.string.phone_hint) },
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                    }
                    // This is drawn after the placeholder in the same Box, so the text and cursor
                    // sit over it. Leaving this call out would hide the typed text.
                    innerTextField()
                }
            }
        )
    }
}
