/*
 * Shows the partner acquirers bound to the user as a pull-to-refresh list of cards. Each card
 * offers dialing, remark editing, a change log and a commission-rate edit that needs an SMS code.
 * CooperationAcquirerRoute collects the view model's StateFlows and passes plain values and
 * callbacks to the stateless CooperationAcquirerScreen. That screen renders one
 * CooperationAcquirerItem per entity and shows the remark dialog or CommissionRateEditDialog
 * whenever the matching editing entity is non-null, so opening and closing either dialog is
 * decided only by view-model state. Scan binding asks for camera permission first, and results
 * handed back through the current back stack entry trigger a refresh.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.cooperationorder.navigation.openAcquirerBillApply
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.VerificationCodeButton
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import com.dalnovik.follow.utils.rememberPermissionRequest
import org.koin.compose.viewmodel.koinViewModel

/**
 * Connects the view model, navigation and permission handling to the stateless screen, so the
 * screen itself never touches the view model or the NavHostController.
 */
@Composable
fun CooperationAcquirerRoute(
    onBack: () -> Unit,
    navController: NavHostController,
    model: CooperationAcquirerViewModel = koinViewModel(),
) {
    // Captured during composition so the dial callback below can start an activity later, outside
    // composition.
    val context = LocalContext.current
    // The returned lambda becomes onScanBindClick, so tapping scan bind always goes through the
    // permission request first. startScanBind runs only on grant, and a denial does nothing.
    val (requestCameraPermission, permissionState) = rememberPermissionRequest(
        Manifest.permission.CAMERA,
        onGranted = { model.startScanBind() },
        onDenied = {},
    )
    // Given the same state object returned by the request above, so the request and its dialog
    // share one permission state.
    PermissionRequestDialogHandler(permissionState)

    // Read as a plain property during composition. The effects below are keyed on this instance,
    // so they restart only when a recomposition sees a different entry.
    val backEntry = navController.currentBackStackEntry
    // 回到本页时刷新列表
    LaunchedEffect(backEntry) {
        // With no back stack entry there is nothing to return to, so no refresh is started.
        if (backEntry != null) {
            model.refresh()
        }
    }
    // 扫码页回传的获客员码打开绑定页
    LaunchedEffect(backEntry) { backEntry?.let { observeScanResult(it, model) } }
    // 读取上一页回传的绑定结果
    val savedStateHandle = backEntry?.savedStateHandle
    // Keyed on the handle so that collection moves to the new entry's handle when the entry
    // changes. The old collection is cancelled with its effect.
    LaunchedEffect(savedStateHandle) {
        // No entry means no handle to read a result from, so the effect ends at once.
        val handle = savedStateHandle ?: return@LaunchedEffect
        // The flow starts at false when the key is absent, so only an explicit true written by the
        // previous page leads to a refresh.
        handle.getStateFlow("acquirer_bound", false).collect { bound ->
            if (bound) {
                // Resetting to false comes before the refresh. A StateFlow does not emit a value
                // equal to its current one, so without the reset a second bind writing true again
                // would never reach this collector.
                handle["acquirer_bound"] = false
                model.refresh()
            }
        }
    }

    // Each StateFlow becomes Compose state, so any emission recomposes this route and passes the
    // new values down.
    val list by model.acquirers.collectAsState()
    val refreshing by model.isRefreshing.collectAsState()
    val remarkEditing by model.remarkEditingAcquirer.collectAsState()
    val remarkDraft by model.remarkDraft.collectAsState()
    val commissionEditing: CooperativeSalerEntity? by model.commissionEditingAcquirer.collectAsState()
    val commissionRateDraft by model.commissionRateDraft.collectAsState()
    val commissionSmsCodeDraft by model.commissionSmsCodeDraft.collectAsState()
    // The countdown value is handed straight to VerificationCodeButton through the dialog.
    val smsCountdown by model.commissionSmsCountdown.collectAsState()

    // The status bar takes a white color with dark icons.
    val statusBarSurface = Color.White
    TransparentStatusBar(useDarkIcons = true, statusBarColor = statusBarSurface.toArgb())

    // Only values and lambdas cross into the screen. onCallClick uses ACTION_DIAL with the
    // unmasked displayPhone, which opens the dialer pre-filled without placing a call. runCatching
    // swallows the exception thrown when no app can handle the intent.
    CooperationAcquirerScreen(
        acquirers = list,
        isRefreshing = refreshing,
        remarkEditingAcquirer = remarkEditing,
        remarkDraft = remarkDraft,
        commissionEditingAcquirer = commissionEditing,
        commissionRateDraft = commissionRateDraft,
        commissionSmsCodeDraft = commissionSmsCodeDraft,
        smsCountdown = smsCountdown,
        onBack = onBack,
        onScanBindClick = requestCameraPermission,
        onRefresh = { model.refresh() },
        onCallClick = { acquirer ->
            runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${acquirer.displayPhone}"))) }
        },
        onEditRemarkClick = model::startEditRemark,
        onRemarkDraftChange = model::updateRemarkDraft,
        onDismissRemarkDialog = model::dismissRemarkDialog,
        onSaveRemark = model::saveRemark,
        onEditCommissionClick = model::startEditCommissionRate,
        onViewCommissionLogsClick = { acquirer -> navController.openAcquirerBillApply(acquirer) },
        onCommissionRateChange = model::updateCommissionRateDraft,
        onSmsCodeChange = model::updateCommissionSmsCodeDraft,
        onSendSmsCode = model::requestCommissionSmsCode,
        onDismissCommissionDialog = model::dismissCommissionRateDialog,
        onSaveCommissionRate = model::saveCommissionRate,
    )
}

/**
 * @param onScanBindClick 右上「扫码绑定」
 * @param onRefresh 下拉刷新列表
 * @param onCallClick 拨打获客员电话
 * @param onEditRemarkClick 修改备注
 * @param onEditCommissionClick 修改分成比例（需短信验证码）
 * @param onViewCommissionLogsClick 修改记录
 */
@Composable
fun CooperationAcquirerScreen(
    acquirers: List<CooperativeSalerEntity>,
    isRefreshing: Boolean,
    remarkEditingAcquirer: CooperativeSalerEntity?,
    remarkDraft: String,
    commissionEditingAcquirer: CooperativeSalerEntity?,
    commissionRateDraft: String,
    commissionSmsCodeDraft: String,
    smsCountdown: Int,
    onBack: () -> Unit,
    onScanBindClick: () -> Unit,
    onRefresh: () -> Unit,
    onCallClick: (CooperativeSalerEntity) -> Unit,
    onEditRemarkClick: (CooperativeSalerEntity) -> Unit,
    onRemarkDraftChange: (String) -> Unit,
    onDismissRemarkDialog: () -> Unit,
    onSaveRemark: () -> Unit,
    onEditCommissionClick: (CooperativeSalerEntity) -> Unit,
    onViewCommissionLogsClick: (CooperativeSalerEntity) -> Unit,
    onCommissionRateChange: (String) -> Unit,
    onSmsCodeChange: (String) -> Unit,
    onSendSmsCode: () -> Unit,
    onDismissCommissionDialog: () -> Unit,
    onSaveCommissionRate: () -> Unit,
) {
    // Remembered across recompositions and shared by the pullToRefresh modifier and the Indicator,
    // so the gesture and the spinner stay in step.
    val pullState = rememberPullToRefreshState()
    // The top bar's trailing text is the only entry point for scan binding and calls
    // onScanBindClick directly.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "合作获客员",
                onBack = onBack,
                showDivider = false,
                trailing = {
                    Text(
                        text = "扫码绑定",
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .clickable(onClick = onScanBindClick)
                                .padding(horizontal = 4.dp, vertical = 8.dp),
                        color = Primary,
                        fontSize = 14.sp,
                    )
                },
            )
        },
        containerColor = Color(0xFFF6F7FA),
    ) { padding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(padding).pullToRefresh(
                state = pullState,
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder shows only when the list is empty and no refresh is running. During
            // a refresh of an empty list, the else branch draws an empty list under the spinner.
            if (acquirers.isEmpty() && !isRefreshing) {
                // The placeholder sits inside a LazyColumn rather than a plain Box because
                // pullToRefresh reacts to nested scroll. Scrollable content keeps the pull gesture
                // working even when there are no rows.
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item {
                        // fillParentMaxSize makes the single item as large as the viewport, which
                        // centers the text vertically.
                        Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = "暂无合作获客员",
                                color = TextColor999,
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Rows are keyed by position. Each per-row callback captures its own acquirer,
                    // so the screen-level callbacks receive the entity that was tapped.
                    items(acquirers) { acquirer ->
                        CooperationAcquirerItem(
                            entity = acquirer,
                            onCallClick = { onCallClick(acquirer) },
                            onEditRemarkClick = { onEditRemarkClick(acquirer) },
                            onEditCommissionClick = { onEditCommissionClick(acquirer) },
                            onViewCommissionLogsClick = { onViewCommissionLogsClick(acquirer) },
                        )
                    }
                }
            }
            // Declared after the list so it draws on top of the list, pinned to the top center of
            // the box.
            PullToRefreshDefaults.Indicator(
                state = pullState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = Primary,
            )
        }
    }

    // The dialog exists only while the view model holds an entity being edited. Save, cancel and
    // outside taps just forward to the view model, and the dialog stays until that state is
    // cleared.
    if (remarkEditingAcquirer != null) {
        // Uses salerRealName, not the card's displayName. A blank name shows a dash.
        val nick = remarkEditingAcquirer.salerRealName.ifBlank { "—" }
        AlertDialog(
            onDismissRequest = onDismissRemarkDialog,
            title = { Text(text = "修改备注") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The prompt names the acquirer whose remark is being edited.
                    Text(
                        text = "为 $nick 设置备注名",
                        color = TextColor666,
                        fontSize = 14.sp,
                    )
                    // The field is controlled: its value comes only from remarkDraft, so typed
                    // text appears only after the view model updates the draft.
                    OutlinedTextField(
                        value = remarkDraft,
                        onValueChange = onRemarkDraftChange,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(text = "请输入备注名") },
                        supportingText = { Text(text = "选填") },
                        singleLine = true,
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = onSaveRemark) {
                    Text(text = "保存")
                }
            },
            dismissButton = {
                TextButton(onClick = onDismissRemarkDialog) {
                    Text(text = "取消")
                }
            },
        )
    }

    // Works like the remark dialog: it is visible while commissionEditingAcquirer is non-null and
    // forwards every event to the view model.
    if (commissionEditingAcquirer != null) {
        CommissionRateEditDialog(
            acquirer = commissionEditingAcquirer,
            rateDraft = commissionRateDraft,
            smsCodeDraft = commissionSmsCodeDraft,
            smsCountdown = smsCountdown,
            onRateChange = onCommissionRateChange,
            onSmsCodeChange = onSmsCodeChange,
            onSendSmsCode = onSendSmsCode,
            onDismiss = onDismissCommissionDialog,
            onConfirm = onSaveCommissionRate,
        )
    }
}

/**
 * Stateless dialog for the rate, a read-only phone field and the SMS code. All drafts and the
 * countdown come from the caller, and every button only invokes a callback.
 */
@Composable
private fun CommissionRateEditDialog(
    acquirer: CooperativeSalerEntity,
    rateDraft: String,
    smsCodeDraft: String,
    smsCountdown: Int,
    onRateChange: (String) -> Unit,
    onSmsCodeChange: (String) -> Unit,
    onSendSmsCode: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The masked phone is masked again by maskAcquirerPhone. For "138****1234" the digits are
    // 1381234, which is seven digits, so the result is the same "138****1234". A value with fewer
    // than seven digits is returned unchanged.
    val maskedPhone = acquirer.displayMaskedPhone.maskAcquirerPhone()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = "修改分成比例") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                // Tinted banner above the fields that tells the user a phone check is required.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(Primary.copy(alpha = 0.08f))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = "修改分成比例需验证手机号",
                        color = Primary,
                        fontSize = 13.sp,
                    )
                }
                // 分成比例、手机号（只读）、验证码+发送按钮
                OutlinedTextField(
                    value = rateDraft,
                    onValueChange = { onRateChange(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "分成比例") },
                    placeholder = { Text(text = "请输入分成比例") },
                    suffix = { Text(text = "%") },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,
                    ),
                    singleLine = true,
                )
                // Display only: readOnly plus a no-op onValueChange keeps the text fixed, and a
                // blank phone shows a dash.
                OutlinedTextField(
                    value = maskedPhone.ifBlank { "—" },
                    onValueChange = { },
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = { Text(text = "手机号") },
                    singleLine = true,
                )
                // The code field takes the space left by the fixed-width send button through
                // weight(1f).
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // KeyboardType.Number here, like on the rate field, only chooses the soft
                    // keyboard. Whatever text arrives is passed to onSmsCodeChange as is.
                    OutlinedTextField(
                        value = smsCodeDraft,
                        onValueChange = { onSmsCodeChange(it) },
                        modifier = Modifier.weight(1f),
                        readOnly = false,
                        label = { Text(text = "验证码") },
                        placeholder = { Text(text = "请输入验证码") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        singleLine = true,
                    )
                    // Keeps the send button apart from the code field.
                    Spacer(modifier = Modifier.width(10.dp))
                    // Receives the countdown and the send callback unchanged. The fixed 104dp
                    // width keeps the row layout the same whatever label the button shows.
                    VerificationCodeButton(
                        countdown = smsCountdown,
                        onSend = onSendSmsCode,
                        modifier = Modifier.width(104.dp),
                        horizontalPadding = 8.dp,
                        fontSize = 13.sp,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // Confirm only calls onConfirm, and the dialog closes only when the caller clears
                // the editing state.
                Text(text = "确定")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "取消")
            }
        },
    )
}

/**
 * Outlined pill button used for the three card actions. highlight switches text, fill and border
 * colors together to the primary palette.
 */
@Composable
private fun AcquirerActionButton(
    text: String,
    onClick: () -> Unit,
    tag: String,
    modifier: Modifier = Modifier,
    highlight: Boolean = false,
) {
    // One shape is shared by clip, border and background, so the ripple, fill and outline all
    // follow the same 10dp corners.
    val shape = RoundedCornerShape(10.dp)
    val textColor = if (highlight) Primary else Color(0xFF5F6673)
    val containerColor = if (highlight) Color(0xFFEFF6FF) else Color.White
    val borderColor = if (highlight) Primary.copy(alpha = 0.35f) else Color(0xFFD9DEE7)
    // Order matters: clip comes before background and clickable so the fill and ripple are
    // rounded, testTag exposes the button to UI tests, and the final padding only insets the
    // label.
    Row(
        modifier = modifier
            .height(44.dp)
            .clip(shape)
            .background(containerColor)
            .border(1.dp, borderColor, shape)
            .clickable(onClick = onClick)
            .testTag(tag)
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // A single line is enforced, so a long label is clipped rather than raising the 44dp
        // button.
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/**
 * One card per acquirer, with a header row (avatar, name, masked phone, call button), a stats row
 * (commission rate, bind time), a divider and three action buttons. The row-level callbacks carry
 * no arguments because the caller has already bound them to this entity.
 */
@Composable
internal fun CooperationAcquirerItem(
    entity: CooperativeSalerEntity,
    onCallClick: () -> Unit,
    onEditRemarkClick: () -> Unit,
    onEditCommissionClick: () -> Unit,
    onViewCommissionLogsClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(0.5.dp, Color(0xFFE8EBF0)),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 头像
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(Primary.copy(alpha = 0.08f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Decorative icon with no content description.
                    Icon(
                        modifier = Modifier.size(24.dp),
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        tint = Primary
                    )
                }
                // weight(1f) lets the name column take the space between the avatar and the call
                // button, so long names ellipsize instead of pushing the button off the card.
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // A blank display name falls back to a dash.
                    Text(
                        text = entity.displayName.ifBlank { "—" },
                        color = TextColor333,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The list shows a masked phone, while the call action and its description use
                    // the raw displayPhone.
                    Text(
                        text = entity.displayPhone.maskAcquirerPhone(),
                        color = TextColor999,
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // A 44dp circular tap target. The testTag lets UI tests find the call action.
                Box(
                    modifier =
                        Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFEFF6FF))
                            .border(0.5.dp, Primary.copy(alpha = 0.12f), CircleShape)
                            .clickable(onClick = onCallClick)
                            .testTag("acquirer_call"),
                    contentAlignment = Alignment.Center,
                ) {
                    // The spoken description includes the unmasked phone.
                    Icon(
                        modifier = Modifier.size(20.dp),
                        imageVector = Icons.Default.Phone,
                        contentDescription = "拨打${entity.displayPhone}",
                        tint = Primary,
                    )
                }
            }

            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Fixed 120x64dp tile, so the rate block stays the same width across cards.
                Column(
                    modifier =
                    Modifier
                        .size(width = 120.dp, height = 64.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Primary.copy(alpha = 0.06f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = "分成比例", color = TextColor999, fontSize = 12.sp)
                    // The rate string is shown as given, with no percent formatting, and a blank
                    // value falls back to a dash.
                    Text(
                        text = entity.displayCommissionRate.ifBlank { "—" },
                        color = Primary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                }

                // Takes the remaining width beside the rate tile for the bind time.
                Row(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.CalendarMonth,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = TextColor999,
                    )
                    // "yyyy-MM-dd HH:mm:ss" 去掉秒
                    val bindTime = entity.displayBindTime.trim().let {
                        // Index 16 is the second colon in the 19-character pattern, so taking 16
                        // characters drops ":ss". Any other length or layout is shown as is, and a
                        // blank value becomes a dash.
                        when {
                            it.isEmpty() -> "—"
                            it.length == 19 && it[16] == ':' -> it.take(16)
                            else -> it
                        }
                    }
                    // Allows two lines so a longer unformatted value can still fit before it
                    // ellipsizes.
                    Text(
                        text = "绑定于 $bindTime",
                        color = TextColor999,
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        modifier = Modifier.padding(start = 8.dp),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // A 0.5dp box used as a horizontal divider in the card border color.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp)
                    .height(0.5.dp)
                    .background(Color(0xFFE8EBF0)),
            )

            // Equal weights split the row into three same-width buttons with 8dp gaps.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each testTag names its action for UI tests.
                AcquirerActionButton(
                    text = "修改备注",
                    onClick = onEditRemarkClick,
                    modifier = Modifier.weight(1f),
                    tag = "acquirer_action_edit_remark",
                )
                AcquirerActionButton(
                    text = "修改记录",
                    onClick = onViewCommissionLogsClick,
                    modifier = Modifier.weight(1f),
                    tag = "acquirer_action_commission_logs",
                )
                // Only the rate action is highlighted, which sets it apart from the other two
                // buttons.
                AcquirerActionButton(
                    text = "修改比例",
                    onClick = onEditCommissionClick,
                    modifier = Modifier.weight(1f),
                    tag = "acquirer_action_edit_commission",
                    highlight = true,
                )
            }
        }
    }
}

/**
 * Keeps only the digits of the receiver. With fewer than seven digits the original string is
 * returned untouched, including any spaces or symbols, and an empty string stays empty. Otherwise
 * the result is the first three digits, four asterisks and the last four digits: "138 1234 5678"
 * has digits 13812345678 and becomes "138****5678". With exactly seven digits every digit is still
 * shown.
 */
fun String.maskAcquirerPhone(): String {
    val digits = filter { it.isDigit() }
    if (digits.length < 7) {
        return this
    }
    return digits.take(3) + "****" + digits.takeLast(4)
}
