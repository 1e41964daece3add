/*
 * Draws the home tab as one four-column lazy grid and layers the home dialogs over it. Most state
 * comes from HomeViewModel flows. The common-function list comes from an AllFunctionsViewModel
 * scoped to the main_tab back-stack entry, which is handed to HomeViewModel and loaded once per
 * instance. Helper composables and effects that take isVisible handle scenic refresh, store
 * loading, online-state restore and timeout checks. Location and notification permission requests
 * go through PermissionRequestState holders: the actions set them, PermissionRequestDialogHandler
 * shows them and the launcher callbacks reset them. Reporting and the online switch check
 * permissions first and fall back to asking for them.
 */
package com.dalnovik.follow.ui.home.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.dalnovik.follow.R
import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.ColorDanger
import com.dalnovik.follow.theme.ColorSuccess
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.home.viewmodel.ReminderEventType
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import com.dalnovik.follow.utils.PermissionRequestManager.PermissionRequestState
import com.hjq.toast.Toaster
import org.koin.androidx.compose.koinViewModel

/**
 * Main tab page 0: scenic/store header with the message bell, the online-status card, quick actions and
 * the common-function grid (from the main_tab-scoped AllFunctionsViewModel), plus the home dialogs.
 */
@Composable
fun HomeTabScreen(navController: NavHostController, viewModel: HomeViewModel = koinViewModel(), isVisible: Boolean) {
    // Used only by the notification-permission check in onSwitchOnline.
    val context = LocalContext.current
    // The function lists live with the main_tab entry, so the all_functions page edits the same lists.
    val owner: ViewModelStoreOwner = remember(navController) {
        // getBackStackEntry throws when main_tab is not on the back stack. The lookup then gives
        // null, and the local owner is used, which the !! requires to exist; that instance is not
        // the one other pages reach through main_tab. Because remember is keyed on navController,
        // the lookup runs once per controller.
        runCatching { navController.getBackStackEntry("main_tab") }.getOrNull()
    } ?: LocalViewModelStoreOwner.current!!
    val allFunctionsViewModel: AllFunctionsViewModel = koinViewModel(viewModelStoreOwner = owner)
    // Keyed on the view-model instance, so it runs again only when the owner yields a different
    // instance. Each run links that instance into HomeViewModel and reloads its functions.
    LaunchedEffect(allFunctionsViewModel) {
        viewModel.allFunctionsViewModel = allFunctionsViewModel
        allFunctionsViewModel.loadFunctions()
    }
    // The scenic-refresh effect below is keyed on this entry, so it reruns whenever navigation
    // changes the current entry.
    val backStackEntry by navController.currentBackStackEntryAsState()

    val scenicName by viewModel.currentScenicName.collectAsState()
    // Several flows are kept as State objects rather than delegated values because the helper
    // effects below take State parameters and read them later.
    val currentAppRole = viewModel.currentAppRole.collectAsState()
    val currentStore by viewModel.currentStore.collectAsState()
    val unreadCount by viewModel.unreadMessageCount.collectAsState()
    val showPermissionRequiredDialog = viewModel.showPermissionRequiredDialog.collectAsState()
    val showScenicSelectionDialog = viewModel.showScenicSelectionDialog.collectAsState()
    val isCancelLocationTimeoutDialog = viewModel.isCancelLocationTimeoutDialog.collectAsState()
    val isOnline = viewModel.isOnline.collectAsState()
    val elapsedTime by viewModel.elapsedTime.collectAsState()
    val nextReportCountdown = viewModel.nextReportCountdown.collectAsState()
    // The Long countdown as Int for CheckLocationTimeout, recomputed whenever nextReportCountdown
    // changes; e.g. 7200L gives 7200. remember with no keys keeps this derived state for as long
    // as the screen stays composed.
    val countdownSeconds = remember { derivedStateOf { nextReportCountdown.value.toInt() } }
    val reminderMinutes = viewModel.reminderMinutes.collectAsState()
    val locationInfo by viewModel.locationInfo.collectAsState()
    val isLocationReporting by viewModel.isLocationReporting.collectAsState()
    val showSuccessDialog by viewModel.showLocationReportSuccessDialog.collectAsState()
    val reportTime by viewModel.reportTime.collectAsState()
    val showOnlineStatusDialog by viewModel.showOnlineStatusDialog.collectAsState()
    val showLocationTimeoutDialog by viewModel.showLocationTimeoutDialog.collectAsState()
    val commonFunctions by allFunctionsViewModel.commonFunctions.collectAsState()
    // Plain remember state, so both the reminder settings dialog flag and the pending reminder
    // prompt are lost when the screen leaves composition.
    val showReminderDialog = remember { mutableStateOf(false) }
    val reminderEventType = remember { mutableStateOf<ReminderEventType?>(null) }
    // Read as State so the effect keyed on its value reruns each time the flag flips.
    val isShowAuthDialog = GlobalAuthDialogManager.isShown

    val locationPermissionState = remember { mutableStateOf(PermissionRequestState()) }
    // On a grant, the location is fetched and shown as the address, a line break, then
    // "latitude,longitude". A denial shows a toast. In both cases the request state goes back to a
    // fresh PermissionRequestState.
    val locationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.getLocationInfo { viewModel.updateLocationInfo(it.address + "\n" + it.latitude + "," + it.longitude) }
        else Toaster.show("需要位置权限才能上报位置")
        locationPermissionState.value = PermissionRequestState()
    }
    val notificationPermissionState = remember { mutableStateOf(PermissionRequestState()) }
    // The online-switch dialog opens whether or not notifications were granted; the permission
    // only decides whether to ask first, not whether switching is allowed.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        notificationPermissionState.value = PermissionRequestState()
        viewModel.showOnlineStatusSwitchDialog()
    }

    // Effects that wait for the page to be the visible tab.
    LaunchedEffect(isVisible, backStackEntry) { refreshScenicWhenPagerReady(isVisible, backStackEntry, viewModel) }
    LoadStoreListWhenAdmin(isVisible, viewModel, currentAppRole)
    RestoreOnlineStateWhenReady(isVisible, viewModel)
    CheckLocationTimeout(isVisible, viewModel, isOnline, reminderMinutes, countdownSeconds)
    // Keyed on both business-dialog flags, so the timeout check runs again each time either dialog
    // opens or closes.
    LaunchedEffect(isVisible, showPermissionRequiredDialog.value, showScenicSelectionDialog.value) {
        checkLocationTimeoutWhenIdle(isVisible, viewModel, showPermissionRequiredDialog, showScenicSelectionDialog, isCancelLocationTimeoutDialog)
    }
    CollectReminderEvents(viewModel, reminderEventType)
    // Keyed on the auth dialog flag, so the hide step runs again each time that flag changes.
    LaunchedEffect(isShowAuthDialog.value) { hideDialogsWhenAuthShown(viewModel, isShowAuthDialog) }
    // While the auth-expired dialog is up, the business dialogs stay hidden.
    DisposableEffect(viewModel) {
        // One lambda instance is kept for the effect's lifetime, so onDispose removes exactly the
        // callback that was added. The list is only changed while holding the manager's lock.
        val callback = { viewModel.hidePermissionRequiredDialog(); viewModel.hideScenicSelectionDialog() }
        synchronized(GlobalAuthDialogManager) { GlobalAuthDialogManager.onShowCallbacks.add(callback) }
        onDispose { synchronized(GlobalAuthDialogManager) { GlobalAuthDialogManager.onShowCallbacks.remove(callback) } }
    }
    // Location and notification requests keep separate states, so one prompt never overwrites the
    // other.
    RequestLocationPermissionIfNeeded(isVisible, locationPermissionState, locationPermissionLauncher)
    RequestNotificationPermissionIfNeeded(isVisible, notificationPermissionState, notificationPermissionLauncher)
    PermissionRequestDialogHandler(locationPermissionState)
    PermissionRequestDialogHandler(notificationPermissionState)

    // With permission the report starts at once. Without it, the fine-location explanation is
    // requested; after a grant, the launcher fetches and shows the location instead of starting
    // the report, so the user taps again to report.
    val onReportNow = {
        if (viewModel.hasLocationPermission()) viewModel.startLocationReport()
        else locationPermissionState.value = PermissionRequestState(
            permission = Manifest.permission.ACCESS_FINE_LOCATION,
            description = "上报位置需要获取您的位置信息",
            showDialog = true,
        )
    }
    // Notification permission is asked for only on Android 13 and later, only when going online,
    // and only if it is not yet granted. For example, going offline on any version, or going
    // online with the permission already held, opens the switch dialog directly.
    val onSwitchOnline = {
        val needsNotification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isOnline.value &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        if (needsNotification) notificationPermissionState.value = PermissionRequestState(
            permission = Manifest.permission.POST_NOTIFICATIONS,
            description = "在线倒计时需要通知权限",
            showDialog = true,
        ) else viewModel.showOnlineStatusSwitchDialog()
    }
    // The list is rebuilt on every recomposition. Every entry is marked active, so each tap runs
    // its action.
    val quickActions = listOf(
        QuickActionItem(R.drawable.ic_offline_payment_cash, "收款", viewModel::goPaymentCollection, true),
        QuickActionItem(R.drawable.ic_home_menu_task, "添加任务", viewModel::toAddTask, true),
        QuickActionItem(R.drawable.travel_album_cover_photo_icon, "旅拍相册", viewModel::toTravelAlbumEntry, true),
        QuickActionItem(R.drawable.ic_report_location, "位置上报", { viewModel.openPage("location_report") }, true),
    )

    Scaffold(containerColor = BgGreyLight) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Full-width header: the scenic name, which opens scenic selection, and the message
            // entry.
            item(span = { GridItemSpan(4) }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f).clickable { viewModel.toScenicSelection() }) {
                        // An empty name shows the prompt to choose a scenic.
                        Text(scenicName.ifEmpty { "请选择景区" }, color = TextColor333, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // The store name is shown only to store admins who have a current store.
                        if (currentAppRole.value == AppRoleCode.STORE_ADMIN && currentStore != null) {
                            Text(currentStore?.name.orEmpty(), color = TextColor999, fontSize = 13.sp)
                        }
                    }
                    // A positive unread count is added to the label and drawn in the danger color;
                    // zero or less shows the plain label.
                    Text(
                        if (unreadCount > 0) "消息 $unreadCount" else "消息",
                        Modifier.clickable { viewModel.openPage("message_center") },
                        color = if (unreadCount > 0) ColorDanger else TextColor333,
                    )
                }
            }
            // Full-width online-status card.
            item(span = { GridItemSpan(4) }) {
                Column(Modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            if (isOnline.value) "在线" else "离线",
                            Modifier.weight(1f),
                            color = if (isOnline.value) ColorSuccess else TextColor999,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // The button label shows the opposite of the current status, and every tap
                        // goes through onSwitchOnline's permission check.
                        TextButton(onClick = onSwitchOnline) { Text(if (isOnline.value) "下线" else "上线") }
                    }
                    if (isOnline.value) {
                        // Elapsed time and the next-report countdown appear only while online,
                        // both as h:mm:ss; e.g. 3725 seconds shows "1:02:05".
                        Text("已在线 ${formatSeconds(elapsedTime)}，距下次上报 ${formatSeconds(nextReportCountdown.value)}", color = TextColor333, fontSize = 13.sp)
                    }
                    // Shown only once locationInfo is non-null.
                    locationInfo?.let { Text(it, color = TextColor999, fontSize = 12.sp) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Zero or fewer minutes reads as reminders off. Tapping the text opens the
                        // settings dialog.
                        Text(
                            if (reminderMinutes.value > 0) "到期前${reminderMinutes.value}分钟提醒" else "到期提醒：关闭",
                            Modifier.weight(1f).clickable { showReminderDialog.value = true },
                            color = Primary,
                            fontSize = 13.sp,
                        )
                        // Disabled while a report is running, so a second tap cannot start another
                        // one.
                        TextButton(onClick = onReportNow, enabled = !isLocationReporting) { Text("立即上报") }
                    }
                }
            }
            // Each quick action takes one cell, so the four fill exactly one row.
            items(quickActions) { action -> FunctionTile(action.icon, action.label) { if (action.isActive) action.onClick() } }
            // The section title spans the full row, so the common functions start on a fresh row.
            item(span = { GridItemSpan(4) }) { Text("常用应用", color = TextColor333, fontSize = 15.sp, fontWeight = FontWeight.Medium) }
            // A tile falls back to the function's name when its title is blank, and tapping opens
            // the function's uri.
            items(commonFunctions) { function: PermissionEntity ->
                FunctionTile(function.icon, function.title.ifBlank { function.name }) { viewModel.openPage(function.uri) }
            }
            // Placed after the common functions, so the "more" tile always ends the grid.
            item { FunctionTile(R.drawable.ic_home_menu_more, "更多") { viewModel.openPage("more_functions") } }
        }
    }

    // At most one of the two business dialogs is shown; the permission dialog wins when both flags
    // are set.
    if (showPermissionRequiredDialog.value) {
        PermissionRequiredDialog(onConfirm = viewModel::goToPermissionApply, onDismiss = viewModel::hidePermissionRequiredDialog)
    } else if (showScenicSelectionDialog.value) {
        ScenicSelectionRequiredDialog(onConfirm = viewModel::toScenicSelection, onDismiss = viewModel::hideScenicSelectionDialog)
    }
    // The dialog text follows the current status: it offers going offline when online, and going
    // online when offline.
    if (showOnlineStatusDialog) {
        OnlineStatusSwitchDialog(isOnline.value, onConfirm = viewModel::switchOnlineStatus, onDismiss = viewModel::hideOnlineStatusSwitchDialog)
    }
    if (showSuccessDialog) {
        // The countdown is formatted on each recomposition, so the dialog shows the live remaining
        // time.
        LocationReportSuccessDialog(reportTime, formatSeconds(nextReportCountdown.value), viewModel::hideLocationReportSuccessDialog)
    }
    if (showLocationTimeoutDialog) {
        // Confirming closes this dialog and then follows the same path as the card's report
        // button, including the permission check.
        LocationTimeoutDialog(
            onConfirm = { viewModel.hideLocationTimeoutDialog(); onReportNow() },
            onDismiss = viewModel::hideLocationTimeoutDialog,
        )
    }
    if (showReminderDialog.value) {
        // The dialog starts from the saved minutes, and only confirm passes the choice to the view
        // model.
        ReminderSettingsDialog(
            currentMinutes = reminderMinutes.value,
            onDismiss = { showReminderDialog.value = false },
            onConfirm = { viewModel.updateReminderMinutes(it); showReminderDialog.value = false },
        )
    }
    // EXPIRED shows the expired text and any other type shows the expiring text. Both buttons and
    // an outside tap clear the type, and confirm also starts the report path.
    reminderEventType.value?.let { type ->
        AlertDialog(
            onDismissRequest = { reminderEventType.value = null },
            title = { Text("位置上报提醒") },
            text = { Text(if (type == ReminderEventType.EXPIRED) "在线状态已到期，请重新上报位置。" else "在线状态即将到期，请及时上报位置。") },
            confirmButton = { TextButton(onClick = { reminderEventType.value = null; onReportNow() }) { Text("立即上报") } },
            dismissButton = { TextButton(onClick = { reminderEventType.value = null }) { Text("稍后") } },
        )
    }
}

@Composable
private fun FunctionTile(icon: Int, label: String, onClick: () -> Unit) {
    Column(Modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        // An icon id of 0 draws no image, but the spacer and label still appear.
        if (icon != 0) Image(painterResource(icon), contentDescription = label, modifier = Modifier.size(32.dp))
        Spacer(Modifier.size(4.dp))
        // Labels are kept to one line.
        Text(label, color = TextColor333, fontSize = 12.sp, maxLines = 1)
    }
}

/** Seconds as h:mm:ss, e.g. 59 -> "0:00:59". */
private fun formatSeconds(seconds: Long): String =
    "%d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60)
