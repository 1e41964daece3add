package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

/**
 * Reads uiState.value on each recomposition and sends every edit to the model. The caller owns
 * focusRequester and can call it to raise the keyboard on the amount field.
 */
@Composable
fun OfflineCollectionRegisterContent(
    model: OfflineCollectionRegisterViewModel,
    uiState: State<OfflineCollectionRegisterState>,
    focusRequester: FocusRequester,
    contentPadding: PaddingValues
) {

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            OfflineRegisterCard {
                Text("收款金额", color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(58.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("¥", color = Color(0xFF333333), fontSize = 34.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(12.dp))
                // Controlled field: it shows only what the view model stores in amount, so input
                // that updateAmount does not store never appears. weight(1f) gives it the row
                // width left after the symbol, the spacer and the optional 44dp button.
                BasicTextField(
                            value = uiState.value.amount,
                            onValueChange = model::updateAmount,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .focusRequester(focusRequester),
                            textStyle = TextStyle(
                                color = Color(0xFF333333),
                                fontSize = 38.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true,
                            cursorBrush = SolidColor(Primary),
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.CenterEnd
                                ) {
                                    // The placeholder is drawn before innerTextField, so the
                                    // cursor sits on top of it inside the Box. It uses the same
                                    // size and weight as the input, so the row does not shift when
                                    // the first digit is typed.
                                    if (uiState.value.amount.isEmpty()) {
                                        Text(
                                            text = "0.00",
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color(0xFFC0C0C0),
                                            fontSize = 38.sp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.End
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )
                    // Shown only while there is text. When it disappears, the weighted field grows
                    // by its 44dp.
                    if (uiState.value.amount.isNotEmpty()) {
                        // Clearing goes through updateAmount like typed input, so the same
                        // handling applies to an empty value.
                        IconButton(onClick = {
                            model.updateAmount("")
                        }, modifier = Modifier.size(44.dp)) {
                            Icon(Icons.Default.Close, contentDescription = "关闭键盘", tint = Color(0xFF333333))
                        }
                    }
                }
                // This text is a hint only. Nothing in this composable limits the range or the
                // number of decimals.
                Text("单笔金额 0.01～99,999.99 元，最多两位小数", color = Color(0xFF999999), fontSize = 12.sp)
            }
        }
        item {
            OfflineRegisterCard(16.dp) {
              // Bound to the same amount state as the first field, so an edit in either card shows
              // in both. It has no focusRequester, so requesting focus always targets the first
              // field.
              BasicTextField(
                            value = uiState.value.amount,
                            onValueChange = model::updateAmount,
                            textStyle = TextStyle(
                                color = Color(0xFF333333),
                                fontSize = 38.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true,
                            cursorBrush = SolidColor(Primary),
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.CenterEnd
                                ) {
                                    if (uiState.value.amount.isEmpty()) {
                                        Text(
                                            text = "0.00",
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color(0xFFC0C0C0),
                                            fontSize = 38.sp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.End
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )

            }
        }
    }
}
