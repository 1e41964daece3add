package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful route that reads the view model's state and owns only the local flag for the settle
 * confirmation dialog.
 */
@Composable
fun OfflineCollectionDailyRoute(
    model: OfflineCollectionDailyViewModel = koinViewModel()
) {
    val state by model.state.collectAsState()
    // Whether the settle confirmation dialog is shown
    var confirm by remember { mutableStateOf(false) }
    // Keyed on Unit, so start() runs once each time this route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.start() }
    val details = state.details
    Scaffold(
        topBar = { AppTitleBar(title = "线下收款日清", onBack = model::navigateBack) },
        bottomBar = {
            Box(Modifier.fillMaxWidth().background(Color.White).padding(12.dp)) {
                // A null details counts as zero unpaid records, so the button stays disabled until
                // details arrive, and also while loading or settling.
                Button(
                    onClick = { confirm = true },
                    enabled = !state.loading && !state.settling && (details?.unpaidCount ?: 0) > 0,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = OfflineRisk)
                ) { Text(if (state.settling) "提交中" else "提交日清结果") }
            }
        },
        containerColor = OfflinePage
    ) { padding ->
        when {
            // Order matters: loading and error bodies appear only while no details exist, so
            // details already loaded stay on screen during a reload or after a failed refresh.
            state.loading && details == null -> PaymentLoadingBody(padding)
            state.error != null && details == null -> PaymentErrorBody(state.error!!, padding, model::loadDetails)
            state.empty || details == null -> PaymentEmptyBody("当前日期没有待处理的线下预登记流水。", padding, "返回首页", model::navigateBack)
            else -> OfflineDailyDetails(padding, details, state.selectedDate, state.settling, model::updateNotes, model::applyCurrentToAll, model::decrementPaid, model::setPaid, model::incrementPaid, model::setNote)
        }
    }
    // The dialog text reads the details' count and amount, so it needs non-null details even when
    // confirm is set.
    if (confirm && details != null) {
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = {
                TextButton(onClick = { confirm = false; model.settleAll() }, enabled = !state.settling) { Text("确认提交") }
            },
            dismissButton = { TextButton(onClick = { confirm = false }) { Text("取消") } },
            title = { Text("确认提交日清结果") },
            text = { Text("将结清 ${state.selectedDate} 的 ${details.unpaidCount} 笔待补缴记录，共 ${OfflineCollectionMoney.display(details.unpaidAmount)}。提交前请核对金额和笔数。") }
        )
    }
    // Any pending message gets its own dialog, independent of the confirmation dialog.
    state.message?.let { msg ->
        AlertDialog(
            onDismissRequest = model::clearMessage,
            confirmButton = { TextButton(onClick = model::clearMessage) { Text("知道了") } },
            title = { Text("处理提示") },
            text = { Text(msg) }
        )
    }
}
