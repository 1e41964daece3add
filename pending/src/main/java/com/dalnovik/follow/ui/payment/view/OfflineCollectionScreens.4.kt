/*
 * Renders the seller-side offline collection form as two stacked cards: an amount input and an
 * echo of the latest collection record. SellerOverviewContent is stateless. It reads everything
 * from OfflineCollectionRegisterState and reports edits and focus through callbacks, while the
 * caller owns the FocusRequester. Parsing, formatting and hint text all come from
 * OfflineCollectionMoney, so the field's error flag and supporting text both derive from the same
 * parseFen result.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

/**
 * Light page background colour, declared at top level and not referenced inside
 * SellerOverviewContent.
 */
val OfflinePage = Color(0xFFF6F7FB)

/**
 * The typed text only appears after the caller updates state.amount in response to
 * onAmountFenChange, because the field displays state.amount rather than holding its own value.
 */
@Composable
private fun SellerOverviewContent(
    state: OfflineCollectionRegisterState,
    onAmountFenChange: (String) -> Unit,
    onAmountStartFocus: (String) -> Unit,
    amountFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Read into a local val once per composition so the null check below smart-casts it for the
    // whole record block.
    val latest = state.latestRecord

    // Local wrapper that forwards a modifier and slot content to PrimaryCard's modifierRoot and
    // provide parameters, so both cards below share one call shape.
    @Composable
    fun newSectionCard(
        modifier: Modifier = Modifier,
        provide: @Composable PrimaryCardSlotScope.() -> Unit,
    ) {
        PrimaryCard(
            modifierRoot = modifier,
            provide = provide,
        )
    }

    // imePadding keeps the column clear of the soft keyboard while the amount field is focused.
    Column(modifier = modifier.imePadding()) {
        newSectionCard {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                OutlinedTextField(
                    value = state.amount,
                    onValueChange = onAmountFenChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState -> if (focusState.isFocused) onAmountStartFocus(state.amount) }
                        .focusRequester(amountFocusRequester),
                    enabled = !state.submitting,
                    singleLine = true,
                    placeholder = { Text(OfflineCollectionMoney.placeholderYuan) },
                    label = { Text("收款金额") },
                    isError = state.amount.isNotBlank() && OfflineCollectionMoney.parseFen(state.amount) == null,
                    supportingText = {
                        val yuan = OfflineCollectionMoney.formatYuanFromFen(OfflineCollectionMoney.parseFen(state.amount))
                        Text(
                            if (state.amount.isBlank()) OfflineCollectionMoney.rangeHint else "金额约 $yuan 元",
                        )
                    },
                    suffix = { Text("元") },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.None,
                    ),
                    shape = RoundedCornerShape(14.dp),
                )
                // This line shows the range hint under the field in every state, so when the field
                // is blank the hint appears twice, once here and once as supporting text.
                Text(
                    text = OfflineCollectionMoney.rangeHint,
                    color = MsgTextRegular,
                    fontSize = 12.sp,
                )
            }
        }

        Spacer(Modifier.height(20.dp))
        // 这里展示的是服务端返回的那条记录，金额以“元”显示。
        newSectionCard(Modifier.wrapContentSize()) {
            Text(
                text = "本次收款记录",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = Primary,
                modifier = Modifier.padding(start = 8.dp, top = 12.dp),
            )
            // Without a record, a placeholder message appears in place of the four detail lines.
            if (latest != null) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(text = "金额：${latest.amountYuan} 元")
                    Text(text = "账户余额：${latest.totalAmountYuan} 元")
                    // A null trust level is shown as 0.
                    Text(text = "信任等级：${latest.trustLevel ?: 0}")
                    // marginDeposit is a nullable Boolean, and only true reads as locked, so both
                    // null and false show as unlocked.
                    Text(text = "保证金状态：${if (latest.marginDeposit == true) "已锁定" else "未锁定"}")
                }
            } else {
                Row(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text = "当前还没有最近一次回显的收款记录",
                        color = MsgTextSecondary,
                    )
                }
            }
        }
    }
}
