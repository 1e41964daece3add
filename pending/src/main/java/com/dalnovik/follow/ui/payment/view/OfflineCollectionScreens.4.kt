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
 * This is the page background behind both cards.
 */
val OfflinePage = Color(0xFFF6F7FB)

/**
 * 线下收款登记页。
 *
 * 中文注释：负责收集操作员输入并展示提交结果。
 */
@Composable
fun OfflineCollectionRegisterRoute(
    model: OfflineCollectionRegisterViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()
    val amountFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // A single focus request on first composition can arrive before the amount field is attached,
    // so it is retried four times 120 ms apart (about half a second in all) to make the keyboard
    // open on entry.
    LaunchedEffect(Unit) {
        // 中文注释：进入页面第一件事就是输入金额。
        repeat(4) {
            amountFocusRequester.requestFocus()
            delay(120)
        }
    }

    Scaffold(
        topBar = {
            AppTitleBar(title = "线下收款登记", onNavigationClick = model::navigateBack)
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(8.dp)
                    .background(Color.White)
                    .imePadding()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Enabled only while no submission is running and the amount parses to fen, so a
                // second tap during a submit and an unparseable amount are both blocked.
                Button(
                    onClick = model::submit,
                    enabled = !state.submitting && OfflineCollectionMoney.parseFen(state.amount) != null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Primary,
                        contentColor = Color.White,
                        disabledContainerColor = Primary.copy(alpha = 0.45f),
                        disabledContentColor = Color.White,
                    ),
                ) {
                    Text("立即登记")
                }
            }
        },
        containerColor = OfflinePage,
    ) { insets ->
        SellerOverviewContent(
            state = state,
            onAmountFenChange = model::updateAmountFen,
            onAmountStartFocus = { value ->
                // 中文注释：金额为 0 时获得焦点先清空输入。
                if (value.isNotEmpty() && value.toLongOrNull() == 0L) model.updateAmountFen("")
            },
            amountFocusRequester = amountFocusRequester,
            modifier = Modifier
                .fillMaxSize()
                .padding(insets)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }

    val successDate = state.successDate
    // The success dialog needs both a success date and a message. A success date with no message
    // shows no dialog at all, and a message with no success date falls through to the plain notice
    // below.
    if (successDate != null && state.message != null) {
        // An empty dismiss handler means back or an outside tap cannot close this dialog, so the
        // operator must either confirm and register another amount or leave the page.
        AlertDialog(
            onDismissRequest = {},
            title = { Text("收款登记已生效") },
            text = {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(formatToMinutes(successDate))
                    Text(state.message.orEmpty())
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        model.confirmSuccess()
                        amountFocusRequester.requestFocus()
                        keyboardController?.show()
                    },
                ) { Text("点击确定") }
            },
            dismissButton = {
                TextButton(onClick = model::navigateBack) { Text("返回") }
            },
        )
    } else {
        // With no success date, any message is treated as a notice, and dismissing it by button or
        // outside tap clears it.
        val message = state.message
        if (message != null) {
            AlertDialog(
                onDismissRequest = model::clearMessage,
                title = { Text("提示") },
                text = { Text(message) },
                confirmButton = {
                    TextButton(onClick = model::clearMessage) { Text("我知道了") }
                },
            )
        }
    }
}

@Composable
private fun SellerOverviewContent(
    state: OfflineCollectionRegisterState,
    onAmountFenChange: (String) -> Unit,
    onAmountStartFocus: (String) -> Unit,
    amountFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    val latest = state.latestRecord

    // This local wrapper fixes the PrimaryCard argument names so both sections are built the same
    // way.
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

    // The bottom bar applies imePadding to itself as well, so both the button and this content
    // stay above the keyboard.
    Column(modifier = modifier.imePadding()) {
        newSectionCard {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The focus listener passes state.amount as it stands when focus arrives, so the
                // zero-clearing step sees the current text. A blank amount is not an error; only
                // non-blank text that fails to parse is. ImeAction.None gives the keyboard no
                // submit key, so registering always goes through the bottom button.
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
                // The range hint is always shown under the field, even when the supporting text
                // switches to the converted yuan amount.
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
            // latestRecord is null until a record has been returned, and the placeholder text
            // stands in for it until then.
            if (latest != null) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(text = "金额：${latest.amountYuan} 元")
                    Text(text = "账户余额：${latest.totalAmountYuan} 元")
                    // A missing trust level is shown as 0.
                    Text(text = "信任等级：${latest.trustLevel ?: 0}")
                    // Only an explicit true reads as locked; false or null both read as unlocked.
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
