package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel

// Pay-method section of the register card: a title and one option per pay method.
@Composable
private fun ColumnScope.OfflinePayMethodSection(
    model: OfflineCollectionRegisterViewModel,
    state: State<OfflineCollectionRegisterState>
) {
    Text("收款方式", color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Display order differs from code order: each option stores its numeric code, and an
        // option shows as selected only when that code equals the state's payMethod.
        listOf(
            2 to "微信",
            1 to "支付宝",
            3 to "现金"
        ).forEach { (payMethod, label) ->
            OfflinePaymentMethodOption(
                payMethod,
                label,
                state.value.payMethod == payMethod,
                { model.updatePayMethod(payMethod) }
            )
        }
    }
}

@Composable
private fun LazyItemScope.OfflineRegisterCurrentInfo(state: State<OfflineCollectionRegisterState>) {
    // All three names come from the same state snapshot, so they update together on every state
    // change.
    Text(
        "当前：${state.value.collectorName} · ${state.value.storeName} · ${state.value.scenicName}",
        color = Color(0xFF999999),
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun OfflineRegisterContinueButton(
    model: OfflineCollectionRegisterViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusRequester: FocusRequester
) {
    // Registration is reset first, then the field takes focus, then the keyboard is asked to show,
    // so it opens for the focused field; with a null controller only the focus moves.
    TextButton(
        onClick = {
            model.continueRegister()
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    ) {
        Text("继续登记")
    }
}

@Composable
private fun OfflineRegisterOpenDayButton(model: OfflineCollectionRegisterViewModel) {
    TextButton(onClick = model::openRegisteredDay) {
        Text("查看当日登记")
    }
}

// Amounts of the last registration; missing values show a dash.
@Composable
private fun OfflineRegisterSuccessText(state: State<OfflineCollectionRegisterState>) {
    // Each amount falls back to a dash on its own, so one missing value doesn't hide the others;
    // present values go through OfflineCollectionMoney.display.
    val successAmount = state.value.successAmount?.let { OfflineCollectionMoney.display(it) } ?: "—"
    val todayTotalAmount = state.value.todayTotalAmount?.let { OfflineCollectionMoney.display(it) } ?: "—"
    val todayPendingAmount = state.value.todayPendingAmount?.let { OfflineCollectionMoney.display(it) } ?: "—"
    Text(
        "本次登记 $successAmount\n今日累计线下收款 $todayTotalAmount\n今日待补缴 $todayPendingAmount"
    )
}

@Composable
private fun OfflineDailySummaryCard(
    data: OfflineCollectionDetailsResponse?
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = Color.White),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "本日汇总",
                fontWeight = FontWeight.SemiBold
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // With no data the card shows zero amounts and "0 笔" rather than dashes, so an
                // absent summary reads as an empty day; "0" still goes through display to match
                // the format of real amounts.
                SummaryValue(
                    label = "登记金额",
                    value = OfflineCollectionMoney.display(data?.totalAmount ?: "0")
                )
                SummaryValue(
                    label = "登记笔数",
                    value = "${data?.collectCount ?: 0} 笔"
                )
                SummaryValue(
                    label = "待补缴",
                    value = OfflineCollectionMoney.display(data?.unpaidAmount ?: "0"),
                    valueColor = OfflineRisk
                )
            }
        }
    }
}
