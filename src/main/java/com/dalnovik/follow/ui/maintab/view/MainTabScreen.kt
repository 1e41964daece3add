/*
 * Builds the main tabbed screen, with a four-slot bottom bar, a horizontal pager of pages and the
 * dialogs that sit over them. MainTabRute collects the MainTabViewModel's state flows and shows
 * each dialog or sheet while its flag is true, routing confirm and dismiss back to view-model
 * methods. It also starts the version check, the push-permission request and the location check
 * for multi-spot verification. MainTabScreen keeps the local selectedTab and the pager page in
 * step in both directions, handles system back, and jumps to page 1 when the navigation saved
 * state asks for it. The bottom bar only reports taps, and the screen decides how the pager moves.
 */
package com.dalnovik.follow.ui.maintab.view

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.ext.findActivity
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.OrderSignlnResponse
import com.dalnovik.follow.theme.ColorTabGray
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.camera.view.QrCodeScanDialogScreen
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.depositorder.view.DepositOrderListRoute
import com.dalnovik.follow.ui.home.dialog.ConfimExitAppDialog
import com.dalnovik.follow.voicecall.ui.VoiceCallOverlay
import com.dalnovik.follow.ui.home.view.HomeTabScreen
import com.dalnovik.follow.ui.info.view.UserInfoRoute
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.order.view.MultiVerifyScenicSpotBottomSheet
import com.dalnovik.follow.ui.order.view.OrderListRoute
import com.dalnovik.follow.ui.order.view.OrderSignInDialog
import com.dalnovik.follow.ui.setting.dialog.VersionUpdateDialog
import com.dalnovik.follow.ui.statistics.view.StatisticsRoute
import com.dalnovik.follow.ui.writeoff.view.WriteOffOrderDialog
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import com.dalnovik.follow.utils.rememberMultiplePermissionsRequest
import com.dalnovik.follow.utils.rememberPermissionRequest
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Draws a bar with two tabs, then the scan button, then two more tabs. Each tab Column has weight
 * 1f, so the tabs share the width left after the fixed 56dp scan button, which stays centred
 * between them. A tap reports the tab's pageIndex, which is the same number the pager and
 * selectedTab use. The caller decides what a tap does, and by default a scan tap does nothing.
 */
@Composable
fun BottomTabNavigation(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    onScanClick: () -> Unit = {}
) {
    // 手动指定水平与底部导航栏 inset
    BottomAppBar(
        containerColor = Color.White,
        contentColor = TextColor333,
        windowInsets = WindowInsets.navigationBarsIgnoringVisibility.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
    ) {

        // With SpaceEvenly and weighted children, the extra space goes to the weighted tabs rather
        // than into gaps. Only the unweighted scan box keeps its own size.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Tab 1 & 2
            TabItem.entries.take(2).forEach { tab ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(80.dp)
                        .clickable { onTabSelected(tab.pageIndex) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,

                    ) {
                    // A tab counts as selected only when selectedTab equals its pageIndex. That
                    // single comparison drives the colour, the icon and the font weight.
                    val textColor = if (selectedTab == tab.pageIndex) Primary else ColorTabGray
                    // Swaps between the tab's two drawables based on the selection, and uses the
                    // title as the content description for accessibility.
                    Image(
                        painter = painterResource(
                            if (selectedTab == tab.pageIndex) tab.selectedIcon else tab.icon,
                        ),
                        contentDescription = tab.title,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = tab.title,
                        color = textColor,
                        fontSize = 12.sp,
                        fontWeight = if (selectedTab == tab.pageIndex) FontWeight.Medium else FontWeight.Normal
                    )
                }
            }

            // 扫一扫按钮
            Box(
                modifier = Modifier
                    .background(color = Color.White, shape = CircleShape)
                    .clip(CircleShape)
                    .size(56.dp)
                    .clickable { onScanClick() },
                contentAlignment = Alignment.Center
            ) {
                // Fills the whole 56dp circular box, so the tinted scanner drawable is the full
                // visible button.
                Icon(
                    painter = painterResource(R.drawable.ic_qrcode_scanner),
                    contentDescription = "扫一扫",
                    modifier = Modifier.fillMaxSize(),
                    tint = Primary
                )
            }

            // Tab 3 & 4
            TabItem.entries.takeLast(2).forEach { tab ->

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(80.dp)
                        .clickable { onTabSelected(tab.pageIndex) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,

                    ) {
                    // Same selection rule as the first pair, applied to the last two entries of
                    // TabItem.
                    val textColor = if (selectedTab == tab.pageIndex) Primary else ColorTabGray

                    // Uses selectedIcon for the active page and icon for the others, as in the
                    // first pair.
                    Image(
                        painter = painterResource(if (selectedTab == tab.pageIndex) tab.selectedIcon else tab.icon),
                        contentDescription = tab.title,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Medium weight marks the active tab and Normal is used otherwise, on top of
                    // the colour change.
                    Text(
                        text = tab.title,
                        color = textColor,
                        fontSize = 12.sp,
                        fontWeight = if (selectedTab == tab.pageIndex) FontWeight.Medium else FontWeight.Normal
                    )
                }
            }
        }
    }
}

/**
 * Composes the screen's dialogs and sheets from view-model flows, and stacks MainTabScreen, the
 * voice-call overlay and the multi-spot sheet in one Box. Each dialog appears only while its flag
 * flow is true, and its callbacks flip that flag back through the view model.
 */
@Composable
fun MainTabRute(
    navController: NavHostController,
    model: MainTabViewModel = koinViewModel<MainTabViewModel>()
) {
    TransparentStatusBar(true)

    val context = LocalContext.current
    // Keyed on context, so the activity lookup runs again only if the composition's context
    // changes.
    val activity = remember(context) { context.findActivity() }
    val showConfirmExitDialog by model.isConfirmExitAppDialogShow.collectAsState()
    val showUpdateDialog by model.showUpdateDialog.collectAsState()
    val latestVersion by model.latestVersion.collectAsState()
    val downloadProgress by model.downloadProgress.collectAsState()
    val isDownloading by model.isDownloading.collectAsState()
    val showSendOrderSignDialog by model.sendOrderSignDialogShow.collectAsState()
    val sendOrderSignEntity by model.sendOrderSignEntity.collectAsState()
    val showSendWriteOffOrderDialog by model.sendWriteOffOrderDialogShow.collectAsState()
    val writeOffOrderEntity by model.writeOffOrderEntity.collectAsState()

    // The dialog's confirm calls onExitAppClick, and dismissing it clears the flag. The
    // BackHandler in MainTabScreen is what sets the flag.
    if (showConfirmExitDialog) {
        ConfimExitAppDialog(onConfirm = model::onExitAppClick, onDismiss = model::hideConfirmExitAppDialog)
    }
    // A constant key makes this run once each time MainTabRute enters the composition. It is
    // cancelled if MainTabRute leaves before it finishes.
    LaunchedEffect(true) {
        checkVersionOnEntry(model)
    }
    // 检查权限
    LaunchedEffect(activity) {
        // Keyed on activity, so the request runs again only if a different activity is resolved.
        requestJPushPermission(activity)
    }

    // Always composed, with visibility passed in as a flag. If downloadProgress is fractional,
    // toInt() drops the fraction, so 42.7 becomes 42.
    VersionUpdateDialog(
        latestVersion =latestVersion,
        visible = showUpdateDialog,
        downloadProgress = downloadProgress.toInt(),
        isDownloading = isDownloading,
        onDismiss = model::dismissUpdateDialog,
        onConfirm = model::startDownload
    )
    // Rebuilds a NetworkResponse with the same code and message. The safe cast makes the data null
    // when it is not an OrderSignlnResponse. The first callback hides the dialog and refreshes,
    // and the second only hides it.
    if (showSendOrderSignDialog) {
        // The check-in answers with an OrderSignlnResponse, as the order list's dialog shows; a refused multi-point verify carries none.
        OrderSignInDialog(NetworkResponse(sendOrderSignEntity.data as? OrderSignlnResponse, sendOrderSignEntity.code, sendOrderSignEntity.message), model::hideSendOrderSignDialogAndRefresh, model::hideSendOrderSignDialog)
    }

    if (showSendWriteOffOrderDialog) {
        // Success and dismiss both call hideWriteOffOrderDialog, so the two outcomes look the same
        // from this screen.
        WriteOffOrderDialog(orderSignEntity = writeOffOrderEntity, onSuccess = model::hideWriteOffOrderDialog, onDismiss = model::hideWriteOffOrderDialog)
    }
    val showScanDialog by model.showScanDialog.collectAsState()
    // Scan results go to handleScanResult, and closing the scanner calls hideScanDialog. Both
    // close paths go through the view model, so the flag stays its single source of truth.
    if (showScanDialog) {
        QrCodeScanDialogScreen(
            onDismiss = { model.hideScanDialog() },
            onResult = { model.handleScanResult(it) }
        )
    }

    // 异地核销多景区选择
    val multiVerifyPendingData = model.multiVerifyPendingData.collectAsState()
    val showMultiVerifySheet by model.showMultiVerifyScenicSpotSheet.collectAsState()
    val multiVerifyScenicSpotList by model.multiVerifyScenicSpotList.collectAsState()
    val selectedMultiVerifySpot by model.selectedMultiVerifySpot.collectAsState()

    val locationPermission = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    // Returns a launcher for both location permissions together, plus a state object.
    // PermissionRequestDialogHandler renders that state below, and the result goes to
    // onLocationGranted or onLocationDenied.
    val (requestLocationPermission, locationPermissionState) = rememberMultiplePermissionsRequest(
        permissions = locationPermission,
        onDenied = model::onLocationDenied,
        onGranted = model::onLocationGranted,
    )
    // 观察多景区待选数据，触发权限检查或直接显示选择弹窗
    LaunchedEffect(multiVerifyPendingData.value) {
        // Runs again whenever the pending value changes to one that is not equal to the last.
        // Publishing an equal value again does not restart it. The launcher is passed in so the
        // check can ask for location before the spot sheet opens.
        checkMultiVerifyLocation(model, requestLocationPermission, multiVerifyPendingData)
    }
    PermissionRequestDialogHandler(locationPermissionState)

    // Later children draw on top, so the voice-call overlay covers the tabs and the multi-spot
    // sheet covers both.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 主内容
        MainTabScreen(navController, model)
        // 语音通话浮层：登录后的主页上挂载一次
        VoiceCallOverlay()

        if (showMultiVerifySheet) {
            // Shows the candidate spots and the current choice. Selecting, confirming and
            // dismissing are each handed to their own view-model method.
            MultiVerifyScenicSpotBottomSheet(
                multiVerifyScenicSpotList,
                selectedMultiVerifySpot,
                onSpotSelected = model::onMultiVerifySpotSelected,
                onConfirm = model::onMultiVerifyConfirm,
                onDismiss = model::hideMultiVerifyScenicSpotSheet
            )
        }
    }

}

/**
 * Hosts the pager and the bottom bar, handles back presses and camera-gated scanning, and picks
 * the composable for each page index.
 */
@Composable
fun MainTabScreen(
    navController: NavHostController,
    viewModel: MainTabViewModel
) {
    val context = LocalContext.current
    // Once the camera is granted, scanCode on the view model runs. A denial does nothing here, and
    // cameraPermissionState drives any explanation dialog.
    val (requestCameraPermission, cameraPermissionState) = rememberPermissionRequest(
        permission = Manifest.permission.CAMERA,
        onGranted = viewModel::scanCode,
        onDenied = {}
    )
    PermissionRequestDialogHandler(cameraPermissionState)
    // The page count comes from the number of TabItem entries, and the pager starts on page 0.
    // This matches the initial selectedTab of 0 on the next line.
    val pagerState = rememberPagerState(pageCount = { TabItem.entries.size })
    var selectedTab by remember { mutableIntStateOf(0) }
    // 监听打开订单 Tab 的请求标记
    val backStackEntry = remember(navController) { navController.getBackStackEntry("main_tab") }
    // Reads the boolean flag under "open_orders_tab_request" from the "main_tab" back-stack
    // entry's saved state, defaulting to false. Setting it to true from elsewhere triggers the
    // jump to page 1.
    val openOrders by backStackEntry.savedStateHandle
        .getStateFlow("open_orders_tab_request", false)
        .collectAsState()
    LaunchedEffect(openOrders) {
        if (openOrders) {
            selectedTab = 1
            pagerState.animateScrollToPage(1)
            // Resetting the flag to false lets a later true be seen as a change. Without the
            // reset, a second request would leave the value unchanged and never restart the
            // effect.
            backStackEntry.savedStateHandle["open_orders_tab_request"] = false
        }
    }
    // The click and back callbacks are not suspend functions, so the pager animations are launched
    // in this composition-bound scope. They are cancelled if the screen leaves.
    val scope = rememberCoroutineScope()
    // 系统返回：若不在首页 Tab 0，则滑到首页；否则弹出确认退出
    BackHandler(enabled = true) {
        // Back from any page other than 0 scrolls to page 0. selectedTab then follows through the
        // currentPage effect below. Only back on page 0 asks the view model to show the exit
        // confirmation.
        if (selectedTab != 0) {
            scope.launch { pagerState.animateScrollToPage(0) }
        } else {
            viewModel.showConfirmExitAppDialog()
        }
    }
    // 监听 pager 滑动同步 tab 状态
    LaunchedEffect(pagerState.currentPage) {
        // Keeps the bar in step when the user swipes. currentPage switches while a scroll is still
        // moving, so the highlight can change before the page settles.
        selectedTab = pagerState.currentPage
    }
    // Scaffold 消费 safeDrawing 作为 paddingValues，子页面必须使用此 padding 避免内容与系统栏重叠
    // 以忽略可见性的状态栏/导航栏 inset 替换原有的状态栏/导航栏 inset
    val safeDrawingExcludeBars = WindowInsets.safeDrawing
        .exclude(WindowInsets.statusBars)
        .exclude(WindowInsets.navigationBars)
        .union(WindowInsets.statusBarsIgnoringVisibility)
        .union(WindowInsets.navigationBarsIgnoringVisibility)

    // The IgnoringVisibility insets replace the plain status and navigation bar insets. As a
    // result, the padding keeps the bars' size even while they are hidden, and page content does
    // not jump when the bars appear or vanish.
    Scaffold(
        bottomBar = {
            BottomTabNavigation(
                selectedTab,
                onTabSelected = { tab ->
                    // 底栏 tab 点击通过 pager 平滑滑动
                    selectedTab = tab
                    scope.launch {
                        // selectedTab is already set before this animation starts, so the bar
                        // reacts at once while the pager catches up.
                        pagerState.animateScrollToPage(tab)
                    }
                },
                onScanClick = {
                    requestCameraPermission()
                }
            )
        },
        containerColor = Color(0xFFF5F5F5),
        contentWindowInsets = safeDrawingExcludeBars,
    ) { paddingValues ->
        val settledPage = pagerState.settledPage
        // Each page gets a visibility flag from settledPage rather than currentPage. The flags
        // change only after a scroll comes to rest, so an animated jump from 0 to 3 does not mark
        // pages 1 and 2 as visible on the way.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) { pageIndex ->
            when (pageIndex) {
                0 -> {
                    HomeTabScreen(
                        navController = navController,
                        isVisible = settledPage == 0
                    )
                }

                // isStoreManagerRole is read while the page composes, so the role picks which list
                // is shown on page 1. Store managers get the deposit-order list, and everyone else
                // gets the order list.
                1 -> {
                    // 订单 Tab：根据角色切换内容
                    val isStoreManager = viewModel.isStoreManagerRole()
                    if (isStoreManager) {
                        // autoRefresh is true only while page 1 is the settled page.
                        DepositOrderListRoute(
                            navController = navController,
                            autoRefresh = settledPage == 1
                        )
                    } else {
                        // The isTourist argument gets the same settled-on-page-1 flag that the
                        // deposit list uses for autoRefresh.
                        OrderListRoute(
                            navController = navController,
                            isTourist = settledPage == 1
                        )
                    }
                }

                2 -> {
                    // Marked selected only while page 2 is settled. Any index outside 0 to 3
                    // matches no branch and renders an empty page.
                    StatisticsRoute(
                        isSelected = settledPage == 2
                    )
                }

                3 -> {
                    // Receives the settled-on-page-3 flag as isVisible, along with the nav
                    // controller.
                    UserInfoRoute(
                        navController = navController,
                        isVisible = settledPage == 3
                    )
                }
            }
        }
    }
}
