/*
 * Runs an order's video delivery flow on top of one DroneDeliveryViewModel, which holds the batch,
 * upload flags, works, confirmations and history. The screen keeps only local state: which
 * DeliveryPage is shown and which video is previewed. DeliveryPage.REVIEW shows DeliveryReview as
 * a full page. Every other page shows a plain order card with a bottom sheet that walks METHOD →
 * NEARBY or POINT → PICKER → QUEUE. User actions call view-model methods (startUpload, pause,
 * resume, retryFailed, startNewBatch, showConfirmation, confirm), and the screen re-renders from
 * the state flow. The work count and confirmed flag go back to the caller through
 * onDeliverySummary. DemoConfirmationCode draws the pending confirmation token as a QR image.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryDemoData.deliveryPoints

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.NearMe
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.dalnovik.follow.ui.dronedock.media.DroneMediaItem
import com.dalnovik.follow.ui.dronedock.media.DroneMediaPreview
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.media.MediaBorder
import com.dalnovik.follow.ui.dronedock.media.MediaGreen
import com.dalnovik.follow.ui.dronedock.media.MediaInk
import com.dalnovik.follow.ui.dronedock.media.MediaMuted
import com.dalnovik.follow.ui.dronedock.media.MediaOrderStatus
import com.dalnovik.follow.ui.dronedock.media.MediaPrimaryButton
import com.dalnovik.follow.ui.dronedock.media.MediaTopBar
import com.dalnovik.follow.ui.dronedock.media.PauseDemoOnBackground

/** 成片交付入口：交付核对页，或订单页叠加交付选择弹层。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DroneOrderDeliveryScreen(
    orderId: String,
    visitorPhone: String,
    onBack: () -> Unit,
    onDeliverySummary: (Int, Boolean) -> Unit,
    initialBatchId: String? = null,
    initialReviewMode: Boolean = false,
    mediaScopeKey: String = "demo",
    reviewRevision: Int = 0,
    initialReviewed: Boolean = false,
    reviewHeaderSubtitle: String = orderId,
    reviewVisitorName: String = "",
) {
    // The key joins scope and order id, so each order in each scope gets its own view model from
    // the owner. For example, scope "demo" and order "A1" give "dock-delivery:demo:A1", and two
    // orders never share upload state.
    val viewModel: DroneDeliveryViewModel = viewModel(
        key = "dock-delivery:$mediaScopeKey:$orderId",
    )
    // Keyed only on the view model, so initialize runs once per instance during first composition
    // and not on recomposition. Later changes to reviewRevision or initialReviewed do not re-run
    // it. The trailing true exists only because remember needs a value.
    remember(viewModel) {
        viewModel.initialize(reviewRevision, initialReviewed)
        true
    }
    val state by viewModel.state.collectAsState()
    // The start page is chosen once, because remember has no keys here. Later changes to the batch
    // or to initialReviewMode do not move the page; only the click handlers below do.
    var page by remember {
        mutableStateOf(
            when {
                // Review mode wins over everything, so a caller asking for review never lands in
                // the sheet even if a batch exists.
                initialReviewMode -> DeliveryPage.REVIEW
                // This reads state during first composition. The load in the LaunchedEffect below
                // has not run yet, so only a batch already in the view model sends the user to the
                // queue.
                state.batch.isNotEmpty() -> DeliveryPage.QUEUE
                else -> DeliveryPage.METHOD
            },
        )
    }
    // Holds the video opened from the review list. Null means no preview, which also re-enables
    // the back handler below.
    var preview by remember { mutableStateOf<DroneDeliveryVideo?>(null) }
    // Every exit path (back key, sheet dismiss, the ✕ button, the review back action) goes through
    // this one lambda, so onBackPressed always receives both callbacks. It is remembered so the
    // same instance is reused across recompositions.
    val close: () -> Unit = remember(viewModel, onDeliverySummary, onBack) {
        {
            viewModel.onBackPressed(onDeliverySummary, onBack)
        }
    }
    // Effects run after composition, so loading starts after the first frame. It reloads whenever
    // initialBatchId changes.
    LaunchedEffect(initialBatchId) { viewModel.load(initialBatchId) }
    PauseDemoOnBackground { viewModel.pause() }
    // Restarts whenever generation or running changes. Compose cancels the previous sync coroutine
    // if it is still suspended, so only the latest pair of values is being synced.
    LaunchedEffect(state.generation, state.running) { viewModel.sync(state.generation, state.running) }
    // Keyed on the count and the confirmed flag, so the parent is told once on entry and again
    // only when one of them changes. For example, works going from 3 to 4 before confirmation
    // reports (4, false).
    LaunchedEffect(state.works.size, state.confirmation?.status == DroneConfirmationStatus.CONFIRMED) {
        onDeliverySummary(
            state.works.size,
            state.confirmation?.status == DroneConfirmationStatus.CONFIRMED,
        )
    }
    // Turned off while a preview is open, so the back key does not close the whole delivery flow
    // from behind the preview.
    BackHandler(enabled = preview == null, onBack = close)

    // 交付核对是独立结果页。
    if (page == DeliveryPage.REVIEW) {
        // The review page replaces both the order card and the sheet. Its bottom action starts a
        // fresh batch and sets METHOD, which switches rendering back to the sheet branch.
        DeliveryReview(
            subtitle = reviewHeaderSubtitle,
            orderStatus = reviewVisitorName,
            visitorPhone = visitorPhone,
            viewModel = viewModel,
            onBack = close,
            onBottomAction = {
                viewModel.newBatch()
                page = DeliveryPage.METHOD
            },
            onPreview = { preview = it },
        )
    } else {
        // Order card drawn behind the sheet. It repeats the visitor, subtitle and the current
        // number of works.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F6FA))
                .statusBarsPadding()
                .padding(20.dp),
        ) {
            Text(
                "我的拍摄订单",
                color = MediaInk,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "游客 $visitorPhone",
                            modifier = Modifier.weight(1f),
                            color = MediaInk,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // reviewVisitorName is used as the status chip text, just as it is passed
                        // as orderStatus to DeliveryReview.
                        MediaOrderStatus(reviewVisitorName)
                    }
                    Text(reviewHeaderSubtitle, color = MediaMuted, fontSize = 12.sp)
                    Text("演示交付 ${state.works.size} 个成片", color = MediaBlue)
                }
            }
        }

        // Dismissing the sheet by swipe or scrim tap runs close, the same as the back key.
        // skipPartiallyExpanded makes the sheet open straight to full height.
        ModalBottomSheet(
            onDismissRequest = close,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (page == DeliveryPage.METHOD || page == DeliveryPage.NEARBY) 0.65f else 0.82f)
                    .padding(horizontal = 20.dp)
                    .testTag("drone.delivery.sheet"),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // QUEUE falls into the else title. REVIEW never reaches this branch.
                    Text(
                        when (page) {
                            DeliveryPage.METHOD -> "交付成片"
                            DeliveryPage.NEARBY -> "面对面闪传"
                            DeliveryPage.POINT -> "选择打卡点"
                            DeliveryPage.PICKER -> "选择演示视频"
                            else -> "成片上传"
                        },
                        modifier = Modifier.weight(1f),
                        color = MediaInk,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    IconButton(onClick = close) { Text("✕", fontSize = 22.sp) }
                }
                // The batch's point comes first, with the currently chosen point as fallback. When
                // both are null, only the phone number is shown.
                val point = state.batchPoint ?: state.pointId
                Text(
                    "游客 $visitorPhone" +
                        point?.let { " · ${deliveryPoints[it]}" }.orEmpty(),
                    modifier = Modifier.padding(top = 10.dp),
                    color = MediaMuted,
                    fontSize = 13.sp,
                )
                Text(
                    "本地演示 · 不执行真实上传或游客发送",
                    modifier = Modifier.padding(top = 5.dp, bottom = 18.dp),
                    color = MediaMuted,
                    fontSize = 11.sp,
                )
                // weight(1f) lets the list take the leftover height, so the action column below
                // stays pinned to the bottom of the sheet.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Only METHOD and QUEUE add rows to this list. All other pages add nothing
                    // here.
                    when (page) {
                        DeliveryPage.METHOD -> {
                            item {
                                // The boolean picks the icon in DeliveryMethod: false gives the
                                // near-me icon, true gives cloud upload.
                                DeliveryMethod("面对面闪传", "游客在身边，面对面传输成片", false) {
                                    page = DeliveryPage.NEARBY
                                }
                            }
                            item {
                                DeliveryMethod("上传到云端", "选择打卡点，将成片归入订单", true) {
                                    page = DeliveryPage.POINT
                                }
                            }
                        }
                        DeliveryPage.QUEUE -> item {
                            // Counts only completed items. With 5 videos of which 3 are done, this
                            // line reads 3 while the next line says 5 videos.
                            Text(
                                "本次演示交付 ${state.batch.count { it.status == DroneDeliveryStatus.COMPLETED }} 个作品",
                                color = MediaInk,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            // The status phrase checks running, then paused, then failed, in the
                            // same order as the queue button below. That keeps the text and the
                            // button's action in agreement.
                            Text(
                                "${state.batch.size} 个视频 · ${when {
                                    state.running -> "仅在本地演示"
                                    state.paused -> "等待手动继续"
                                    state.failed -> "成功项不重复上传"
                                    else -> "本批演示完成"
                                }}",
                                modifier = Modifier.padding(top = 8.dp),
                                color = MediaMuted,
                                fontSize = 12.sp,
                            )
                        }
                        else -> Unit
                    }
                }
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    when (page) {
                        // NEARBY only offers the switch to cloud delivery. Nothing is transferred
                        // from this page.
                        DeliveryPage.NEARBY -> MediaPrimaryButton(
                            "改用云端交付",
                            onClick = { page = DeliveryPage.POINT },
                        )
                        // The user cannot move on until state.pointId is set.
                        DeliveryPage.POINT -> MediaPrimaryButton(
                            "下一步，选择视频",
                            enabled = state.pointId != null,
                            onClick = { page = DeliveryPage.PICKER },
                        )
                        // The label follows the selection. For example, 2 selected videos reads
                        // "上传 2 个视频", and with none the button is disabled. startUpload is called
                        // before the page switches to QUEUE.
                        DeliveryPage.PICKER -> MediaPrimaryButton(
                            "上传 ${state.selected.size} 个视频",
                            enabled = state.selected.isNotEmpty(),
                            onClick = {
                                viewModel.start()
                                page = DeliveryPage.QUEUE
                            },
                        )
                        DeliveryPage.QUEUE -> {
                            // One button drives the whole upload cycle, and the order of the
                            // checks decides the action. If running and failed were both true, it
                            // would pause, not retry. Only when none of the three flags is set
                            // does it open the review page.
                            MediaPrimaryButton(
                                when {
                                    state.running -> "暂停上传"
                                    state.paused -> "继续上传"
                                    state.failed -> "仅重试失败项"
                                    else -> "本批完成，核对整单"
                                },
                                onClick = {
                                    when {
                                        state.running -> viewModel.pause()
                                        state.paused -> viewModel.resume()
                                        state.failed -> viewModel.resume(true)
                                        else -> page = DeliveryPage.REVIEW
                                    }
                                },
                            )
                            // Hidden while running, so a new batch cannot replace one that is
                            // mid-upload. Paused, failed or finished batches can be left for a new
                            // one.
                            if (!state.running) {
                                TextButton(
                                    onClick = {
                                        viewModel.newBatch()
                                        page = DeliveryPage.METHOD
                                    },
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                ) { Text("再传一批") }
                            }
                        }
                        else -> Unit
                    }
                    // Back steps one page at a time: PICKER goes to POINT, and POINT goes to
                    // METHOD. NEARBY and QUEUE have no back button here.
                    if (page == DeliveryPage.PICKER || page == DeliveryPage.POINT) {
                        TextButton(
                            onClick = {
                                page = if (page == DeliveryPage.PICKER) DeliveryPage.POINT else DeliveryPage.METHOD
                            },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                        ) { Text("返回") }
                    }
                }
            }
        }
    }

    // Drawn after both branches, so it layers over either the sheet or the review page. The chosen
    // video is wrapped as a one-item DroneMediaItem list that starts at its own id. Closing the
    // preview clears it, which re-enables the back handler.
    preview?.let { item ->
        DroneMediaPreview(
            listOf(DroneMediaItem(item.id, "preview", "", "", item.title, 0, "", item.image, true)),
            item.id,
        ) { preview = null }
    }
}

/**
 * A tappable card for one delivery choice; the whole Surface is the click target.
 */
@Composable
private fun DeliveryMethod(
    title: String,
    subtitle: String,
    upload: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(14.dp),
        color = Color(0xFFF7F8FC),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative icon with no content description; the title text carries the meaning.
            Icon(
                if (upload) Icons.Filled.CloudUpload else Icons.Filled.NearMe,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = MediaBlue,
            )
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(
                    title,
                    color = MediaInk,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(subtitle, modifier = Modifier.padding(top = 8.dp), color = MediaMuted, fontSize = 12.sp)
            }
            Text("›", color = MediaMuted, fontSize = 24.sp)
        }
    }
}

/** 交付核对页。 */
@Composable
private fun DeliveryReview(
    subtitle: String,
    orderStatus: String,
    visitorPhone: String,
    viewModel: DroneDeliveryViewModel,
    onBack: () -> Unit,
    onBottomAction: () -> Unit,
    onPreview: (DroneDeliveryVideo) -> Unit,
) {
    // Collects the same view model as the parent screen, so both views always render the same
    // state.
    val state by viewModel.state.collectAsState()
    var menu by remember { mutableStateOf(false) }
    // When set to a history record, the whole page shows that record instead of the live
    // confirmation. Null means the live one.
    var selectedConfirmation by remember { mutableStateOf<DroneConfirmation?>(null) }
    // Only adds an explanatory note. Nothing is called on the view model, so the status changes
    // only when state.confirmation does.
    var refreshed by remember { mutableStateOf(false) }
    var confirmDialog by remember { mutableStateOf(false) }
    // A picked history record comes first, then the live confirmation, and null if none exists.
    // works follows current, so a confirmation lists the works fixed at that time. For example, if
    // a record fixed 4 works while the order now has 6, the list shows 4.
    val current = selectedConfirmation ?: state.confirmation
    val works = current?.works ?: state.works
    // 订单上下文通过页面参数传入；作品与确认记录由交付 ViewModel 统一提供。

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .testTag("drone.delivery.review"),
        topBar = {
            MediaTopBar(
                if (current?.status == DroneConfirmationStatus.CONFIRMED) "交付确认记录" else "订单交付确认",
                onBack,
                actions = {
                    // 演示反馈菜单当前停用。
                    if (false) {
                        Box {
                            IconButton(onClick = { menu = true }) { Text("模拟反馈", fontSize = 12.sp) }
                            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                                DropdownMenuItem(
                                    text = { Text("模拟反馈") },
                                    onClick = { menu = false },
                                )
                                listOf("视频缺失", "无法播放", "成片效果有异议", "其他问题").forEach { item ->
                                    DropdownMenuItem(text = { Text("模拟反馈：$item") }, onClick = { menu = false })
                                }
                                DropdownMenuItem(
                                    text = { Text("模拟游客确认") },
                                    onClick = {
                                        menu = false
                                        confirmDialog = true
                                    },
                                )
                            }
                        }
                    }
                },
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .navigationBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                HorizontalDivider(color = MediaBorder)
                Text(
                    "本机交互演示 · 无真实游客链接",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MediaMuted,
                    fontSize = 11.sp,
                )
                // The branches are checked in order. A picked history record is tested first, so a
                // "return to current delivery" button is always offered while viewing one, even
                // when that record is confirmed.
                when {
                    selectedConfirmation != null -> MediaPrimaryButton(
                        "返回当前交付",
                        onClick = { selectedConfirmation = null },
                    )
                    current == null -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // 只有核对的是当前 revision 才算已核对。
                            val reviewedCurrent = state.reviewedRevision == state.revision
                            // Checked only when the reviewed revision equals the current revision,
                            // and disabled when there are no works. The new value goes straight to
                            // setReviewed.
                            Checkbox(
                                checked = reviewedCurrent,
                                onCheckedChange = viewModel::setReviewed,
                                enabled = state.works.isNotEmpty(),
                                modifier = Modifier.testTag("drone.delivery.reviewed"),
                                colors = CheckboxDefaults.colors(
                                    checkedColor = MediaBlue,
                                ),
                            )
                            Text(
                                "我已核对，本订单成片已全部交齐",
                                color = MediaBlue,
                                fontSize = 13.sp,
                            )
                        }
                        // Same test as the checkbox, plus at least one work. For example, with
                        // revision 3 and reviewedRevision 2, the button stays off until the box is
                        // ticked again.
                        val reviewed = state.works.isNotEmpty() &&
                            state.reviewedRevision == state.revision
                        MediaPrimaryButton(
                            "已交齐，展示订单确认码",
                            enabled = reviewed,
                            onClick = {
                                viewModel.createConfirmation()
                            },
                        )
                        // onBottomAction comes from the parent: it starts a new batch and returns
                        // to the method page.
                        TextButton(
                            onClick = onBottomAction,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                        ) { Text("返回") }
                    }
                    // Confirmed: the main button leaves through onBack, which is the parent's
                    // close, and the secondary button goes to a new batch.
                    current.status == DroneConfirmationStatus.CONFIRMED -> {
                        MediaPrimaryButton(
                            "完成，返回订单",
                            onClick = onBack,
                        )
                        TextButton(
                            onClick = onBottomAction,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                        ) { Text("返回") }
                    }
                    else -> {
                        // Pending: refresh only sets the local note. The back button here uses
                        // onBack rather than onBottomAction, so it leaves the flow instead of
                        // starting a new batch.
                        MediaPrimaryButton(
                            "刷新确认状态",
                            onClick = { refreshed = true },
                        )
                        TextButton(
                            onClick = onBack,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                        ) { Text("返回") }
                    }
                }
            }
        },
        containerColor = Color.White,
    ) { inner ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inner),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "游客 $visitorPhone",
                        modifier = Modifier.weight(1f),
                        color = MediaInk,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    MediaOrderStatus(orderStatus)
                }
                Text(subtitle, modifier = Modifier.padding(top = 8.dp), color = MediaMuted, fontSize = 12.sp)
            }
            // The status section appears only when a confirmation, live or from history, is in
            // view.
            if (current != null) {
                if (current.status == DroneConfirmationStatus.CONFIRMED) {
                    item {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = MediaGreen)
                            Text("游客已确认 · 演示", color = MediaGreen, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        }
                        // confirmedAt is printed as it is stored, and the scope count comes from
                        // the record's own works.
                        Text(
                            "确认时间：${current.confirmedAt}\n游客：$visitorPhone\n工作人员：演示工作人员\n确认范围：本次固定的 ${current.works.size} 个作品",
                            modifier = Modifier.padding(top = 12.dp),
                            color = MediaMuted,
                            fontSize = 13.sp,
                            lineHeight = 23.sp,
                        )
                    }
                } else {
                    item {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(current.status.title, color = MediaBlue, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                            // The record's token is the value encoded into the QR image.
                            DemoConfirmationCode(current.token)
                            Text("本机演示码 · 不可用于真实收片", color = MediaMuted, fontSize = 12.sp)
                            // The feedback line appears only when feedback is not null.
                            current.feedback?.let { Text("问题反馈：$it", color = Color(0xFFD68A28), fontSize = 14.sp) }
                            if (refreshed) {
                                Text("仍等待游客主动确认，刷新不会自动确认", color = MediaMuted, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
            item {
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = MediaBlue.copy(alpha = .05f)) {
                    Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("本订单已交付", color = MediaMuted, fontSize = 12.sp)
                        Text(" ${works.size} 个成片", color = MediaBlue, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.weight(1f))
                        // Counts distinct point ids. For example, works at p1, p1 and p2 show 2
                        // points.
                        Text("覆盖 ${works.map { it.pointId }.distinct().size} 个点", color = MediaMuted, fontSize = 11.sp)
                    }
                }
                Text(
                    "整单交付清单",
                    modifier = Modifier.padding(top = 22.dp),
                    color = MediaInk,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                // With no confirmation, the list covers every uploaded batch. Otherwise it is the
                // scope fixed by the record.
                Text(
                    if (current == null) "含所有上传批次" else "确认时固定的作品范围",
                    modifier = Modifier.padding(top = 6.dp),
                    color = MediaMuted,
                    fontSize = 12.sp,
                )
            }
            // groupBy keeps the order in which points first appear, and each point becomes one
            // lazy item. first() always finds an element because groupBy makes no empty groups.
            // The header name is taken from that first work.
            works.groupBy { it.pointId }.values.forEach { list ->
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            list.first().pointName,
                            modifier = Modifier.weight(1f),
                            color = MediaInk,
                            fontWeight = FontWeight.Bold,
                        )
                        Text("${list.size} 个视频", color = MediaMuted, fontSize = 12.sp)
                    }
                }
            }
            // Tapping a past record sets selectedConfirmation. The page then shows that record
            // until "返回当前交付" clears it.
            if (state.history.isNotEmpty()) {
                item {
                    Text("历史确认记录", color = MediaInk, fontWeight = FontWeight.Bold)
                    state.history.forEach { confirmation ->
                        TextButton(onClick = { selectedConfirmation = confirmation }) {
                            Text(
                                "${confirmation.confirmedAt} · ${confirmation.works.size} 个作品",
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
        }
    }

    // Confirming uses the live state.confirmation, not a selected history record. If that is null,
    // nothing is confirmed, but the dialog still closes, and the text falls back to a count of 0.
    if (confirmDialog) {
        AlertDialog(
            onDismissRequest = { confirmDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        state.confirmation?.let { viewModel.visitorEvent(it.token, DroneConfirmationStatus.CONFIRMED) }
                        confirmDialog = false
                    },
                ) { Text("确认") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDialog = false }) { Text("取消") }
            },
            title = { Text("模拟游客确认") },
            text = {
                Text(
                    "演示游客已查看并核对这 ${state.confirmation?.works?.size ?: 0} 个作品，主动确认全部收到。此操作仅修改本机演示状态。",
                )
            },
        )
    }
}

@Composable
private fun DemoConfirmationCode(code: String) {
    // The matrix and the bitmap share one pixel size, so the loop covers every matrix cell. The
    // image is then scaled to 190dp on screen.
    val size = 360
    // Keyed on the code, so encoding and the 360 × 360 = 129,600 setPixel calls run again only
    // when the token changes, not on every recomposition.
    val bitmap = remember(code) {
        // 只编码本机演示码。
        val matrix = MultiFormatWriter().encode(
            "SUIXINKAN-DEMO-$code",
            BarcodeFormat.QR_CODE,
            size,
            size,
        )
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { image ->
            for (x in 0 until size) for (y in 0 until size) {
                // A set module becomes opaque black and an unset one opaque white, giving an
                // ARGB_8888 image with no transparency.
                image.setPixel(x, y, if (matrix[x, y]) 0xff000000.toInt() else 0xffffffff.toInt())
            }
        }
    }
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = "本机演示确认码，无真实游客链接",
        modifier = Modifier.size(190.dp),
    )
}
