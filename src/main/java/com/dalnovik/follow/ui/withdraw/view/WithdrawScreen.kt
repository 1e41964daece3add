/*
 * Renders the withdrawal settings page from a view-model's UI state and sends every user action
 * back to that view-model. WithdrawRoute gets the view-model through Koin and hands it to
 * WithdrawScreen. WithdrawScreen collects uiState and, once withdrawInfo is present, stacks four
 * cards (amount, bank card, estimated arrival and notes) in a scrolling area above a pinned submit
 * button. The cards hold no data of their own: amount, verification code and countdown come down
 * from the state, while edits, code requests, "withdraw all" and submission go up as view-model
 * method references. formatAmount is the shared money formatter for the balance and limit texts.
 */
package com.dalnovik.follow.ui.withdraw.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.button.VerificationCodeButton
import com.dalnovik.follow.network.model.response.WithdrawBankCardInfo
import com.dalnovik.follow.network.model.response.WithdrawInfoResponse
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawUiState
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 提现页路由入口。
 * 通过 Koin 解析 [WithdrawViewModel] 实例，并委托给 [WithdrawScreen] 渲染。
 *
 * @param model 提现页 ViewModel
 */
@Composable
fun WithdrawRoute(
    model: WithdrawViewModel = koinViewModel(),
) {
    // Only delegates; the default argument lets callers omit the view-model and receive the
    // Koin-provided one.
    WithdrawScreen(model = model)
}

/**
 * 提现页容器：[Scaffold] + 顶部 [AppTitleBar] + [Scaffold] 内容区。
 * 订阅 [WithdrawUiState]，根据字段值组合出金额卡片、银行卡信息卡片、预计到账卡片、
 * 提现说明卡片以及底部"立即提现"按钮。
 *
 * @param model 提现页 ViewModel
 */
@Composable
fun WithdrawScreen(
    model: WithdrawViewModel = koinViewModel(),
) {
    // Each new state value collected here recomposes the screen, so every card below reflects the
    // latest amount, code, countdown and loading flags.
    val uiState by model.uiState.collectAsState()
    val scrollState = rememberScrollState()

    // Both flags survive recompositions through remember and are only read in this function, where
    // they go to the amount card as its focus values.
    var codeFocused by remember { mutableStateOf(false) }
    var amountFocused by remember { mutableStateOf(false) }

    // The Scaffold's content padding is applied to the outer Column so the content starts below
    // the title bar.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "提现设置",
                onBackClick = { model.navigateBack() },
            )
        },
        containerColor = BgGreyLight,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // 中间内容区：可滚动
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
            ) {
                // The enclosing Box takes weight 1f and fills the height left above the bottom
                // bar. This Column scrolls inside it, so long content scrolls while the submit
                // button stays fixed.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .background(Color.White, RoundedCornerShape(12.dp)),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Nothing is drawn in the scroll area until withdrawInfo is non-null, so while
                    // it is null only the title bar and grey background show.
                    uiState.withdrawInfo?.let { info ->
                        WithdrawAmountCard(
                            response = info,
                            amount = uiState.amount,
                            countdown = uiState.countdown,
                            codeFocused = codeFocused,
                            verificationCode = uiState.verificationCode,
                            onCodeChange = model::updateVerificationCode,
                            onSendCodeClick = model::requestVerificationCode,
                            onAmountChange = model::updateAmount,
                            onWithdrawAllClick = model::withdrawAll,
                            isAmountFocused = amountFocused,
                        )
                        // Each following card receives only its own slice of the response:
                        // bankCard, the settlement text and the list of note lines.
                        BankCardInfoCard(info.bankCard)
                        EstimatedArrivalCard(info.settlement)
                        WithdrawInfoCard(info.withdrawInfo)
                    }
                }
            }

            // 底部按钮卡片
            if (!uiState.isLoading && uiState.withdrawInfo != null) {
                // The bottom bar appears only when loading has finished and withdrawInfo exists,
                // which matches when the cards above are drawn.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Enabled only while both amount and verification code hold non-blank text and
                    // no submission is in flight. For example, amount "100" with an empty code
                    // keeps it disabled.
                    AppButton(
                        text = "立即提现",
                        onClick = model::submitWithdraw,
                        enabled = uiState.amount.isNotBlank() &&
                                uiState.verificationCode.isNotBlank() &&
                                !uiState.isSubmitting,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

// ─── 提现金额卡片 ─────────────────────────────────────────────────────

@Composable
private fun WithdrawAmountCard(
    response: com.dalnovik.follow.network.model.response.WithdrawInfoResponse,
    amount: String,
    countdown: Int,
    codeFocused: Boolean,
    verificationCode: String,
    onCodeChange: (String) -> Unit,
    onAmountChange: (String) -> Unit,
    onSendCodeClick: () -> Unit,
    onWithdrawAllClick: () -> Unit,
    isAmountFocused: Boolean,
) {
    // Lays out the available balance, the amount field with its withdraw-all action, the limit
    // hint, the masked phone and the code row. Its only local state is the two remembered focus
    // holders.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        /* 标题《提现金额》 */
        Text(
            text = "提现金额",
            fontSize = 18.sp,
            color = Color.Black,
            fontWeight = FontWeight.Medium,
        )

        /* 可提现金额 */
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "可提现金额",
                fontSize = 14.sp,
                color = Color.Black,
                fontWeight = FontWeight.Medium,
            )
            // The balance string goes through formatAmount, so "1234.5" shows as "¥1234.50".
            Text(
                text = formatAmount(response.amountWithdrawable),
                fontSize = 14.sp,
                color = Color(0xFF0073FF),
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        /* 操作框 */
        val amountFocusState = remember { mutableStateOf(isAmountFocused) }
        // The remembered holder is reset from the parameter only when the parameter changes, and
        // WithDrawInputView writes focus changes into the same holder. Both sources therefore
        // feed one value.
        LaunchedEffect(isAmountFocused) { amountFocusState.value = isAmountFocused }
        // isShowLength is true here, which turns on the decimal-only input filter and forces the
        // decimal keyboard inside WithDrawInputView; maxLength keeps its unlimited default.
        WithDrawInputView(
            amount = amount,
            onAmountChange = onAmountChange,
            focused = amountFocusState,
            hint = "请输入金额",
            keyboardType = KeyboardType.Decimal,
            textSize = 14.sp,
            isShowLength = true,
            onWithdrawAllClick = onWithdrawAllClick,
        )

        /* 限额提示 */
        Text(
            text = "单笔最高提现 ${formatAmount(response.maxSingleWithdrawAmount)}, " +
                    "单日最高提现 ${formatAmount(response.maxDailyWithdrawAmount)}",
            fontSize = 12.sp,
            color = Color(0xFF9CA3AF),
        )

        // Added to the Column's 12dp spacing on each side, this sets the phone hint further apart
        // from the limit text than the other rows.
        Spacer(modifier = Modifier.height(4.dp))

        /* 手机号提示 */
        val maskedPhone = response.userPhone.let {
            // Strings of 11 or more characters keep the first three and everything from index 7,
            // so "12345678901" becomes "123****8901". Lengths 7 to 10 keep the first three and the
            // last four, so "1234567" becomes "123****4567". Anything shorter is shown as is.
            if (it.length >= 11) "${it.substring(0, 3)}****${it.substring(7)}"
            else if (it.length >= 7) "${it.substring(0, 3)}****${it.substring(it.length - 4)}"
            else it
        }
        Text(
            text = "验证码将发送至: $maskedPhone",
            fontSize = 12.sp,
            color = Color(0xFF4B5563),
        )

        /* 验证码行 */
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            /* 输入框 */
            Box(modifier = Modifier.weight(1f)) {
                // The holder starts from codeFocused, is reset only when codeFocused changes,
                // and is passed to TextInputBorderView as a MutableState.
                val codeFocusState = remember { mutableStateOf(codeFocused) }
                LaunchedEffect(codeFocused) { codeFocusState.value = codeFocused }
                TextInputBorderView(
                    value = verificationCode,
                    onValueChange = onCodeChange,
                    isFocused = codeFocusState,
                    label = "请输入验证码",
                    keyboardType = KeyboardType.Number
                )
            }
            /* 验证码按钮 */
            VerificationCodeButton(
                countdown = countdown,
                onClick = onSendCodeClick,
                modifier = Modifier.width(100.dp),
            )
        }
    }
}

// ─── 银行卡信息卡片 ─────────────────────────────────────────────────────

@Composable
private fun BankCardInfoCard(info: WithdrawBankCardInfo) {
    // A heading followed by a grey bordered box holding the bank name with the card tail and the
    // account holder's name.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = "银行卡信息",
            fontSize = 16.sp,
            color = TextColor333,
            fontWeight = FontWeight.Medium,
        )

        // Only the last four characters of the card number are shown, so "6222001234" gives
        // "1234". A number shorter than four characters is shown whole.
        val cardNumDisplay = info.cardNumber.let {
            if (it.length >= 4) it.substring(it.length - 4) else it
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF4F4F4), RoundedCornerShape(8.dp))
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = "${info.bankName} (尾号$cardNumDisplay)",
                fontSize = 14.sp,
                color = TextColor333,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            // realName is displayed exactly as received, with no masking applied here.
            Text(
                text = info.realName,
                fontSize = 14.sp,
                color = Color(0xFF4B5563),
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}

// ─── 预计到账卡片 ─────────────────────────────────────────────────────

@Composable
private fun EstimatedArrivalCard(settlement: String) {
    // Shows the settlement string exactly as the response gives it, under a heading, in the same
    // grey bordered box style as the other cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = "预计到账时间",
            fontSize = 16.sp,
            color = TextColor333,
            fontWeight = FontWeight.Medium,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF4F4F4), RoundedCornerShape(8.dp))
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = settlement,
                fontSize = 14.sp,
                color = Color(0xFF4B5563),
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}

// ─── 提现说明 ───────────────────────────────────────────────────────────

@Composable
private fun WithdrawInfoCard(withdrawInfo: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "提现说明",
            fontSize = 16.sp,
            color = TextColor333,
            fontWeight = FontWeight.Medium,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF4F4F4), RoundedCornerShape(8.dp))
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // One Text per note line, in list order. An empty list leaves only the box's vertical
            // padding under the heading.
            withdrawInfo.forEach {
                Text(
                    text = it,
                    fontSize = 14.sp,
                    color = Color(0xFF4B5563),
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
        }
    }
}

/**
 * A single-line amount field with a hint and a trailing "全部提现" text button, inside one bordered
 * 46dp row. The caller owns the text value, and focus is reported through the optional focused
 * holder.
 */
@Composable
private fun WithDrawInputView(
    amount: String = "",
    onAmountChange: (String) -> Unit = {},
    focused: MutableState<Boolean>? = null,
    hint: String = "",
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text,
    textSize: TextUnit = 14.sp,
    maxLength: Int = Int.MAX_VALUE,
    isShowLength: Boolean = false,
    onWithdrawAllClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .border(
                width = 1.dp,
                color = Color(0xFFEEEEEE),
                shape = RoundedCornerShape(4.dp),
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The field takes the width left beside the button through weight(1f). It writes its focus
        // state into focused on every change; with a null holder, focus is not reported.
        BasicTextField(
            value = amount,
            onValueChange = { s ->
                /* 小数模式下仅允许浮点数输入 */
                val regex = Regex("^\\d*\\.?\\d*$")
                if (s.isEmpty() || !isShowLength || s.matches(regex)) {
                    // Reaching this check needs one of three things: an empty string, isShowLength
                    // false, or a match of digits with at most one dot. So "12.5" and "." pass,
                    // while "1.2.3" and "1a" are dropped. The length check then rejects anything
                    // longer than maxLength, which never happens at the default Int.MAX_VALUE.
                    if (s.length <= maxLength) {
                        // Rejected edits never call onAmountChange. Because the value comes from
                        // the caller, the field keeps showing the previous amount.
                        onAmountChange(s)
                    }
                }
            },
            singleLine = true,
            textStyle = TextStyle(color = TextColor333, fontSize = textSize),
            keyboardOptions = KeyboardOptions(
                keyboardType = if (isShowLength) KeyboardType.Decimal else keyboardType,
                imeAction = imeAction,
            ),
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .padding(horizontal = 12.dp)
                .onFocusChanged { focused?.value = it.isFocused },
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                    // The hint is drawn only while amount is empty. It sits beneath the inner text
                    // field in the same Box, and both are aligned to the start.
                    if (amount.isEmpty()) {
                        Text(text = hint, fontSize = textSize, color = Color.Gray)
                    }
                    innerTextField()
                }
            },
        )

        /* 右侧"全部提现"按钮 */
        Text(
            text = "全部提现",
            color = Color(0xFF0073FF),
            fontSize = 14.sp,
            modifier = Modifier
                .clickable(onClick = onWithdrawAllClick)
                .padding(end = 12.dp),
        )
    }
}

// ─── 金额格式化 ─────────────────────────────────────────────────────────

fun formatAmount(value: String): String {
    // Blank input, including whitespace only, formats as "¥0.00" without reaching the parser.
    if (value.isBlank()) return "¥0.00"
    return try {
        // BigDecimal parses the string exactly and rounds to two places half-up, so "12.345" gives
        // "¥12.35" and "7" gives "¥7.00". Any parse failure falls back to the raw value with the
        // currency sign, so "abc" gives "¥abc".
        val d = java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP)
        "¥$d"
    } catch (e: Exception) {
        "¥$value"
    }
}
