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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.compose.koinViewModel

/**
 * The bank-card audit result (`withdrawal/audit`): the card the wallet passed on fills the form, the
 * audit status is shown above it, and the user corrects the card and submits it again. A missing
 * or unreadable card opens the empty form.
 */
@Composable
fun WithdrawalAuditRoute(bankCardInfo: BankCardInfo?, model: WithdrawalSettingsViewModel = koinViewModel()) {
    // The wallet may write the card's JSON into this entry after the page has opened, so the entry's
    // value is read as state; the card handed in stands until it comes.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    val handed by remember(entry) { entry?.savedStateHandle?.getStateFlow("bankCardInfo", "") ?: MutableStateFlow("") }.collectAsState()
    val card = remember(handed) { runCatching { Gson().fromJson(handed, BankCardInfo::class.java) }.getOrNull() } ?: bankCardInfo
    LaunchedEffect(card) { card?.let(model::initWithBankCardInfo) }
    Column(Modifier.fillMaxSize()) {
        card?.auditStatusLabel?.takeIf { it.isNotBlank() }?.let { label ->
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
