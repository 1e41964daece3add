/*
 * Draws the operator's queue page for one punch spot: a summary banner, call buttons, two tabs of
 * ticket cards, and confirmation dialogs, all driven by StateFlows of ScenicQueueViewModel. Each
 * flow is collected as state, so every emission recomposes the page, while taps only call
 * view-model methods. Ticket actions take two steps: a tap calls a request method, and a dialog is
 * shown for as long as the matching pending flow holds a value. The dialog's confirm or dismiss
 * then calls back into the model. A lifecycle observer ties stats polling to start and stop, and
 * the gate refresh to resume.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import com.dalnovik.follow.utils.QueueTtsPhoneStatePermissionOnEnter
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueCallStatus
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The shooting-queue page of the selected punch spot: head count and average wait, the current
 * and finished lists, and the call / start shooting / finish / skip / requeue / mark actions, each
 * confirmed by a dialog the view model opens. The socket and stats polling run between ON_START
 * and ON_STOP; the queue gate is checked on every ON_RESUME.
 */
@Composable
fun ScenicQueueRoute(
    navController: NavController,
    model: ScenicQueueViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is called on every composition of the route, before the lifecycle effect is set up.
    QueueTtsPhoneStatePermissionOnEnter()
    // Keyed on lifecycleOwner and model, so if either changes, the old observer is removed and a
    // new one is added. An observer added after the owner has started is replayed ON_START and
    // ON_RESUME, so polling still begins.
    DisposableEffect(lifecycleOwner, model) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> model.startQueueStatsPolling()
                Lifecycle.Event.ON_STOP -> model.stopQueueStatsPolling()
                // This runs on every return to the foreground, including after the settings page
                // or the dialer is closed, not only on first entry.
                Lifecycle.Event.ON_RESUME -> model.refreshQueueGate()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer dispatches no ON_STOP, so leaving composition while the owner is
        // started does not by itself call stopQueueStatsPolling.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val summary by model.summary.collectAsState()
    val current by model.currentQueue.collectAsState()
    val skipped by model.skippedQueue.collectAsState()
    val spotLine by model.selectedPunchSpotLine.collectAsState()
    val shootingQueueNo by model.shootingTimedQueueNo.collectAsState()
    val remainSeconds by model.shootingRemainSeconds.collectAsState()
    val showStartShooting by model.showStartShootingButton.collectAsState()
    val quickCallEnabled by model.quickCallButtonEnabled.collectAsState()
    val prepareCallEnabled by model.prepareCallButtonEnabled.collectAsState()
    val prepareCallPlaying by model.prepareCallPlaying.collectAsState()
    val pendingCall by model.pendingCall.collectAsState()
    val pendingFinish by model.pendingFinish.collectAsState()
    val pendingSkip by model.pendingSkip.collectAsState()
    val pendingRequeue by model.pendingRequeue.collectAsState()
    val pendingMark by model.pendingMark.collectAsState()
    // Tab 0 is the current queue and tab 1 is the skipped/finished list. rememberSaveable keeps
    // the choice across configuration changes.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Blank digits are ignored. ACTION_DIAL only opens the dialer with the number filled in, so it
    // needs no call permission. runCatching swallows the failure when no app can handle the
    // intent.
    val dial: (String) -> Unit = { digits ->
        if (digits.isNotBlank()) runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$digits"))) }
    }

    Scaffold(
        topBar = {
            AppTitleBar(
                title = "排队管理",
                onBackClick = { model.exitQueueModule() },
                rightView = { TextButton(onClick = { model.openSettings() }) { Text("设置") } },
            )
        },
        containerColor = ScenicQueueTokens.PageBackground,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Modifier order matters here: the first 12dp is an outer margin, the background fills
            // what remains, and the second 16dp insets the content inside the blue area.
            Row(
                Modifier.fillMaxWidth().padding(12.dp).background(ScenicQueueTokens.BannerBlue, RoundedCornerShape(ScenicQueueTokens.RadiusCard)).padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The Int is shown as is, so a summary of 5 people and 12 minutes reads "5 人" and
                // "12 分钟".
                SummaryValue("排队人数", "${summary.peopleInQueue}", "人")
                SummaryValue("平均等待", "${summary.avgWaitMinutes}", "分钟")
            }
            Text(spotLine, Modifier.padding(horizontal = 12.dp), fontSize = ScenicQueueTypography.MetaLabel)
            Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // When the flag is false, the button is left out entirely rather than shown
                // disabled.
                if (quickCallEnabled) Button(onClick = { model.quickCallFirstTicket() }) { Text("快捷叫号") }
                if (prepareCallEnabled) {
                    // One button both starts and stops playback. Its label follows
                    // prepareCallPlaying, not the flag that decides whether the button is shown.
                    Button(onClick = { model.togglePrepareCallPlayback() }) { Text(if (prepareCallPlaying) "停止准备叫号" else "准备叫号") }
                }
            }
            TabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("当前排队") })
                // Every tap on this tab refreshes the skipped list, even when it is already
                // selected. Tab 0 triggers no refresh.
                Tab(selected = tab == 1, onClick = { tab = 1; model.refreshSkippedQueue() }, text = { Text("已过号/已完成") })
            }
            LazyColumn(
                Modifier.fillMaxSize().padding(horizontal = ScenicQueueTokens.ListHorizontalInset),
                verticalArrangement = Arrangement.spacedBy(ScenicQueueTokens.ListItemGap),
            ) {
                if (tab == 0) {
                    // The empty text is an extra item. items() on an empty list adds nothing, so
                    // only the text and the footer remain.
                    if (current.isEmpty()) item { EmptyText() }
                    // recordId must be unique within the list, because LazyColumn throws on a
                    // duplicate key. Only one tab's list is composed at a time, so the two lists
                    // cannot clash.
                    items(current, key = { it.recordId }) { ticket ->
                        CurrentTicketCard(
                            ticket = ticket,
                            shooting = shootingQueueNo == ticket.queueNo,
                            remainSeconds = remainSeconds,
                            showStartShooting = showStartShooting,
                            onDial = dial,
                            onCall = { model.requestCallConfirm(ticket.recordId, ticket.queueNo, ticket.isCalled) },
                            onStartShooting = { model.startShooting(ticket.recordId, ticket.queueNo) },
                            onFinish = { model.requestFinishConfirm(ticket.recordId, ticket.queueNo) },
                            onSkip = { model.requestSkipTicket(ticket.recordId, ticket.queueNo) },
                            onMark = { model.onTicketMarkClick(ticket.recordId, ticket.queueNo, ticket.uid) },
                        )
                    }
                    // The footer item is always added, even when LoadMore draws nothing, so the
                    // list count includes it.
                    item { LoadMore(model.currentCanLoadMore.collectAsState().value) { model.loadMoreCurrentQueue() } }
                } else {
                    if (skipped.isEmpty()) item { EmptyText() }
                    items(skipped, key = { it.recordId }) { ticket ->
                        SkippedTicketCard(ticket, onDial = dial, onRequeue = { model.requestRequeueConfirm(ticket.recordId, ticket.queueNo) })
                    }
                    item { LoadMore(model.skippedCanLoadMore.collectAsState().value) { model.loadMoreSkippedQueue() } }
                }
            }
        }
    }

    // Each dialog is composed for as long as its pending value is non-null. If more than one is
    // set at once, each is composed.
    pendingCall?.let {
        // A pending call with isRecall set is titled 重新叫号. Otherwise it is titled 叫号.
        ConfirmDialog(if (it.isRecall) "重新叫号" else "叫号", "确定呼叫 ${it.queueNo} 号吗？", model::confirmCallTicket, model::dismissCallConfirmDialog)
    }
    pendingFinish?.let { ConfirmDialog("完成拍摄", "确定 ${it.queueNo} 号已完成拍摄吗？", model::confirmFinishTicket, model::dismissFinishDialog) }
    pendingSkip?.let { ConfirmDialog("过号", "确定将 ${it.queueNo} 号过号吗？", model::confirmSkipTicket, model::dismissSkipDialog) }
    pendingRequeue?.let { ConfirmDialog("重新排队", "确定让 ${it.queueNo} 号重新排队吗？", model::confirmRequeueTicket, model::dismissRequeueDialog) }
    pendingMark?.let { mark ->
        var freelance by remember(mark) { mutableStateOf(mark.markAsFreelancePhotog == 1) }
        var banDays by remember(mark) { mutableStateOf("7") }
        AlertDialog(
            onDismissRequest = model::dismissMarkDialog,
            title = { Text("标记用户 ${mark.queueNo}") },
            text = {
                Column {
                    Text(mark.phoneMasked)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = freelance, onCheckedChange = { freelance = it })
                        Text("标记为自由摄影师")
                    }
                    if (freelance) {
                        androidx.compose.material3.OutlinedTextField(
                            value = banDays, onValueChange = { banDays = it.filter(Char::isDigit).take(3) },
                            label = { Text("禁止排队天数") }, singleLine = true,
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { model.confirmUserMark(freelance, banDays.toIntOrNull() ?: 0) }) { Text("确定") } },
            dismissButton = { TextButton(onClick = model::dismissMarkDialog) { Text("取消") } },
        )
    }
}

@Composable
private fun SummaryValue(label: String, value: String, unit: String) {
    Column {
        Text(label, color = ScenicQueueTokens.BannerMutedLabel, fontSize = ScenicQueueTypography.BannerLabel)
        // Bottom alignment puts the small unit level with the foot of the 30.sp value instead of
        // centring it.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(value, color = Color.White, fontSize = ScenicQueueTypography.BannerValue, fontWeight = FontWeight.Bold)
            Text(unit, color = ScenicQueueTokens.BannerMutedLabel, fontSize = ScenicQueueTypography.BannerUnit)
        }
    }
}

@Composable
private fun CurrentTicketCard(
    ticket: ScenicQueueTicket,
    shooting: Boolean,
    remainSeconds: Int,
    showStartShooting: Boolean,
    onDial: (String) -> Unit,
    onCall: () -> Unit,
    onStartShooting: () -> Unit,
    onFinish: () -> Unit,
    onSkip: () -> Unit,
    onMark: () -> Unit,
) {
    TicketCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(ticket.queueNo, fontSize = ScenicQueueTypography.TicketId, fontWeight = FontWeight.Bold)
            // The chip colour comes from the status enum, while the buttons below use the separate
            // isCalled flag, so the two follow different fields.
            val called = ticket.status == ScenicQueueCallStatus.CALLED
            StatusChip(
                ticket.statusText,
                if (called) ScenicQueueTokens.TagCalledFg else ScenicQueueTokens.TagWaitingFg,
                if (called) ScenicQueueTokens.TagCalledBg else ScenicQueueTokens.TagWaitingBg,
            )
            // A blank missRequeueText falls back to the fixed text 过号重排.
            if (ticket.isMissRequeue) StatusChip(ticket.missRequeueText.ifBlank { "过号重排" }, ScenicQueueTokens.TagMissRequeueFg, ScenicQueueTokens.TagMissRequeueBg)
            // The ban chip appears only when there is a label, and it reuses the skipped colours.
            if (ticket.queueBanLabel.isNotBlank()) StatusChip(ticket.queueBanLabel, ScenicQueueTokens.TagSkippedFg, ScenicQueueTokens.TagSkippedBg)
        }
        TextButton(onClick = { onDial(ticket.dialPhoneDigits) }) { Text(ticket.phoneMasked, fontSize = ScenicQueueTypography.PhoneMasked) }
        // identityTag is added with its separator only when it is not blank. For example, 2 ahead,
        // 10 minutes, 09:30, first visit and an empty tag give "前面 2 人 · 等待 10 分钟 · 取号 09:30 · 今日第
        // 1 次".
        Text(
            "前面 ${ticket.peopleAhead} 人 · 等待 ${ticket.waitMinutes} 分钟 · 取号 ${ticket.queueTimeDisplay} · 今日第 ${ticket.queueCountToday} 次" +
                ticket.identityTag.let { if (it.isBlank()) "" else " · $it" },
            fontSize = ScenicQueueTypography.MetaLabel,
        )
        if (shooting) Text("拍摄中，剩余 ${remainSeconds} 秒", color = ScenicQueueTokens.TagCalledFg, fontSize = ScenicQueueTypography.MetaAccent)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onMark) { Text("标记") }
            TextButton(onClick = onSkip) { Text("过号", color = ScenicQueueTokens.BtnSkipFg) }
            Button(onClick = onCall) { Text(if (ticket.isCalled) "重呼" else "叫号") }
            // Start shooting needs all three: the ticket has been called, the view model allows
            // the button, and this card is not already the one shooting.
            if (ticket.isCalled && showStartShooting && !shooting) Button(onClick = onStartShooting) { Text("开始拍摄") }
            // Only called tickets can be finished. A waiting card shows just mark, skip and call.
            if (ticket.isCalled) {
                Button(onClick = onFinish, colors = ButtonDefaults.buttonColors(containerColor = ScenicQueueTokens.BtnCompleteBg, contentColor = ScenicQueueTokens.TagCalledFg)) { Text("完成") }
            }
        }
    }
}

@Composable
private fun SkippedTicketCard(ticket: ScenicQueueSkippedTicket, onDial: (String) -> Unit, onRequeue: () -> Unit) {
    TicketCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(ticket.queueNo, fontSize = ScenicQueueTypography.TicketId, fontWeight = FontWeight.Bold)
            // The chip always uses the skipped colours, whatever statusText says, for example a
            // finished ticket.
            StatusChip(ticket.statusText, ScenicQueueTokens.TagSkippedFg, ScenicQueueTokens.TagSkippedBg)
            if (ticket.isMissRequeue) StatusChip(ticket.missRequeueText.ifBlank { "过号重排" }, ScenicQueueTokens.TagMissRequeueFg, ScenicQueueTokens.TagMissRequeueBg)
        }
        TextButton(onClick = { onDial(ticket.dialPhoneDigits) }) { Text(ticket.phoneMasked, fontSize = ScenicQueueTypography.PhoneMasked) }
        // A blank time is omitted rather than shown as an empty line.
        if (ticket.timeText.isNotBlank()) Text(ticket.timeText, fontSize = ScenicQueueTypography.MetaLabel)
        TextButton(onClick = onRequeue) { Text("重新排队") }
    }
}

@Composable
private fun TicketCard(content: @Composable () -> Unit) {
    // Shared shell for both card kinds: a full-width white card whose content is stacked in a
    // column with 12dp padding.
    Card(
        shape = RoundedCornerShape(ScenicQueueTokens.RadiusCard),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier.fillMaxWidth(),
    ) { Column(Modifier.padding(12.dp)) { content() } }
}

@Composable
private fun StatusChip(text: String, fg: Color, bg: Color) {
    // Background comes before padding in the modifier chain, so the coloured rounded shape covers
    // the 6dp by 2dp padding around the text.
    Text(text, color = fg, fontSize = ScenicQueueTypography.StatusChip, modifier = Modifier.background(bg, ScenicQueueTokens.RadiusChip).padding(horizontal = 6.dp, vertical = 2.dp))
}

@Composable
private fun EmptyText() {
    // The 32dp padding sets the empty-state height inside the list, since a lazy item cannot fill
    // the screen.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text("暂无排队", fontSize = ScenicQueueTypography.EmptyState)
    }
}

@Composable
private fun LoadMore(canLoadMore: Boolean, onLoadMore: () -> Unit) {
    // When nothing more can load, this draws nothing, but its list slot is still present.
    if (canLoadMore) TextButton(onClick = onLoadMore, modifier = Modifier.fillMaxWidth()) { Text("加载更多") }
}

@Composable
private fun ConfirmDialog(title: String, text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A back press or a tap outside the dialog calls onDismiss, exactly as 取消 does, so every way
    // of closing the dialog clears the pending action through the model.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontSize = ScenicQueueTypography.DialogTitle) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
