package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The bank-card audit result (`withdrawal/audit`): the card the wallet passed on fills the form, the
 * audit status is shown above it, and the user corrects the card and submits it again. A missing
 * or unreadable card opens the empty form.
 */
@Composable
fun WithdrawalAuditRoute(bankCardInfo: BankCardInfo?, model: WithdrawalSettingsViewModel = koinViewModel()) {
    LaunchedEffect(bankCardInfo) { bankCardInfo?.let(model::initWithBankCardInfo) }
    Column(Modifier.fillMaxSize()) {
        bankCardInfo?.auditStatusLabel?.takeIf { it.isNotBlank() }?.let { label ->
            Text(
                "审核结果：$label",
                color = Color(0xFFC5341E),
                fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth().background(Color(0xFFFFF0ED)).statusBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp),
            )
        }
        WithdrawalSettingsScreen(model = model)
    }
}
