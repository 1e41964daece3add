/*
 * MainActivity hosts the Compose navigation graph, picks its start route from login and
 * privacy-consent state, and turns push-notification, incoming-call and USB intents into
 * navigation or camera handling. Push intents from onCreate and onNewIntent go through
 * handlePushIntent. It navigates at once when logged in and the business gate is open; otherwise
 * it stores the route and current token in pendingPushRoute and pendingPushToken. A collector
 * started in onCreate combines login state with the gate and opens that stored route once both are
 * true. USB receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.dalnovik.follow

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dalnovik.follow.component.auth.AuthExpiredDialog
import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.component.loading.GlobalLoadingHost
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavHost
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.AppNavigatorImpl
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.push.PushNotificationRouteResolver
import com.dalnovik.follow.theme.AppTheme
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.dialog.PrivacyConsent
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : FragmentActivity() {
    private val appState: AppState by inject()
    private val appStoreDataSource: AppStoreDataSource by inject()
    private val navigator: AppNavigator by inject()
    private val deregistrationCoordinator: DeregistrationCoordinator by inject()
    private val businessGate: DeregistrationBusinessGate by inject()
    private val otgController: OtgCameraController by inject()
    /**
     * Route waiting for login and the business gate; only the latest is kept, and it is cleared
     * when opened or discarded.
     */
    private var pendingPushRoute: String? = null
    /**
     * Token current when pendingPushRoute was stored, or null if there was none, so the collector
     * can tell which session the route belongs to.
     */
    private var pendingPushToken: String? = null
    /**
     * Call intent kept until the next onResume, which clears it after one use.
     */
    private var pendingIncomingCallIntent: Intent? = null

    companion object {
        private const val ACTION_OPEN_FROM_JPUSH = "ACTION_OPEN_FROM_JPUSH"
        private const val PUSH_CLICK_EXTRA_HANDLED = "push_notification_consumed"
        private const val PUSH_CLICK_EXTRA_PAYLOAD = "push_notification_extras"
        private const val STATE_PENDING_PUSH_ROUTE = "state_pending_push_route"

        /**
         * getQueryParameter throws for non-hierarchical URIs such as "mailto:x", so any exception
         * becomes null here.
         */
        private fun safeQueryParameter(uri: Uri, name: String): String? {
            return runCatching { uri.getQueryParameter(name) }.getOrNull()
        }
    }

    private fun handlePushIntent(intent: Intent?) {
        if (intent == null) return
        // The flag is written onto this same Intent further down, so passing the same Intent
        // object again returns here without navigating twice.
        if (intent.getBooleanExtra(PUSH_CLICK_EXTRA_HANDLED, false)) {
            return
        }

        // 从不同渠道收集可能包含推送扩展参数的字段（不同推送提供方字段可能不同）
        val extras = buildList {
            // Null entries are kept. Order matters because type and batchId each take the first
            // candidate that yields a value, so the explicit payload extra wins over fields read
            // from the URI.
            add(intent.getStringExtra(PUSH_CLICK_EXTRA_PAYLOAD))
            add(intent.getStringExtra("JMessageExtra"))
            intent.data?.let { uri ->
                add(safeQueryParameter(uri, "n_extras"))
                add(safeQueryParameter(uri, "notification_extras"))
                add(safeQueryParameter(uri, "extras"))
                add(safeQueryParameter(uri, "JMessageExtra"))
                add(uri.fragment)
                // Both the raw and percent-decoded forms of the whole URI are candidates too.
                add(uri.toString())
                add(Uri.decode(uri.toString()))
            }
        }

        // uri.toString() is never blank for a present URI, so any intent carrying a data URI
        // passes this check, not only the JPush action.
        val shouldHandle = intent.action == ACTION_OPEN_FROM_JPUSH || extras.any { !it.isNullOrBlank() }
        if (!shouldHandle) return

        // 标记已消费，避免重复跳转
        intent.putExtra(PUSH_CLICK_EXTRA_HANDLED, true)

        val parser = PushNotificationRouteResolver.json
        // type comes from the first candidate for which extractType returns non-null; if none
        // does, it is null and the else branch is taken.
        val type = extras.firstNotNullOfOrNull { PushNotificationRouteResolver.extractType(it) }
        // Only candidates that parse as JSON can supply batchId; blank or unparsable ones are
        // skipped rather than failing the whole lookup.
        val batchId = extras.firstNotNullOfOrNull { extra ->
            val text = extra?.trim().orEmpty()
            if (text.isEmpty()) return@firstNotNullOfOrNull null
            val element = runCatching { parser.parseToJsonElement(text) }.getOrNull() ?: return@firstNotNullOfOrNull null
            PushNotificationRouteResolver.extractBatchId(element = element)
        }
        // 按推送类型映射目标路由，未识别的类型进入消息列表
        val route = when (type) {
            // Example: type 14 with batchId 37 gives "task/ai_retouch_jobs/37"; a null or
            // non-positive batchId gives plain "task/ai_retouch_jobs".
            14 -> batchId?.takeIf { it > 0 }?.let {
                "task/ai_retouch_jobs/{aiRetouchBatchId}".replace("{aiRetouchBatchId}", it.toString())
            } ?: "task/ai_retouch_jobs"
            1, 5 -> "main_tab_orders"
            6 -> "payment/payment_collection_detail"
            else -> "msg/msg_list"
        }

        // 若当前未登录或业务未放行，先暂存推送路由，等登录与业务放行后再消费。
        val loggedIn = appStoreDataSource.isLoggedIn()
        if (loggedIn && businessGate.allowed.value) {
            // The token is captured now and rechecked inside the coroutine, so navigation is
            // skipped if the gate closed or the session changed before it runs.
            val token = appStoreDataSource.getToken()
            lifecycleScope.launch {
                if (!businessGate.allowed.value) return@launch
                if (appStoreDataSource.getToken() != token) return@launch
                navigator.navigateTo(route = route)
            }
            return
        }

        // An earlier pending route, including one restored from saved state, is overwritten.
        pendingPushRoute = route
        // A blank token is stored as null, so a route recorded while logged out is consumed after
        // the next login.
        pendingPushToken = appStoreDataSource.getToken().takeIf { it.isNullOrBlank().not() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // 已登录即进入主页，否则登录页（首次启动先显示启动页与隐私政策弹窗）
        val startRoute = if (appStoreDataSource.isLoggedIn()) {
            "main_tab"
        } else if (PrivacyConsent.isAgreed()) {
            "login"
        } else {
            "splash"
        }
        PrivacyConsent.showIfNeeded(this)

        // A restored route has no token, so the collector treats it as recorded while logged out.
        // handlePushIntent below may replace it.
        pendingPushRoute = savedInstanceState?.getString(STATE_PENDING_PUSH_ROUTE)

        // 缓存来电 Intent
        val isIncomingVoiceCall = intent?.getBooleanExtra("extra_incoming_voice_call", false) == true
        if (isIncomingVoiceCall) {
            pendingIncomingCallIntent = intent
        }

        handlePushIntent(intent)

        // Held weakly so the controller does not keep a destroyed activity alive; onDestroy clears
        // it.
        otgController.registeredActivity = WeakReference(this)
        // The permission result is an app-defined broadcast, so it is not exported. The attach and
        // detach receivers below listen for system USB broadcasts and are exported.
        ContextCompat.registerReceiver(
            this,
            otgController.usbPermissionReceiver,
            IntentFilter("com.dalnovik.follow.otg.USB_PERMISSION"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        ContextCompat.registerReceiver(
            this,
            otgController.usbAttachReceiver,
            IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"),
            ContextCompat.RECEIVER_EXPORTED,
        )
        ContextCompat.registerReceiver(
            this,
            otgController.usbDetachReceiver,
            IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"),
            ContextCompat.RECEIVER_EXPORTED,
        )
        // Devices plugged in before launch send no attach broadcast, so they are scanned for here,
        // and a device carried by the launch intent is processed too.
        otgController.scanConnectedDevices(this)
        intent?.let { launchIntent ->
            OtgCameraController.extractUsbDevice(launchIntent)?.let { device ->
                otgController.processUsbDevice(this, device)
            }
        }


        setContent {
            // Reading the state holder here makes the content recompose when the dialog flag
            // changes.
            val showAuthDialog = GlobalAuthDialogManager.isShown
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    GlobalLoadingHost {
                        AppNavHost(navigator = navigator, startDestination = startRoute)
                    }
                }
            }
            // Drawn after the themed surface and at maximum z-index, so the dialog sits above the
            // navigation host.
            if (showAuthDialog.value) {
                Box(
                    modifier = Modifier.zIndex(Float.MAX_VALUE),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AuthExpiredDialog {
                        // Both dialog flags are reset before logout so the manager can show the
                        // dialog again. The scope is not tied to the activity lifecycle.
                        CoroutineScope(Dispatchers.Main).launch {
                            // 先隐藏/重置弹窗状态
                            GlobalAuthDialogManager.isShown.value = false
                            GlobalAuthDialogManager.isShowingFlag = false
                            appState.logout()
                            navigator.closeAllExcept("login")
                        }
                    }
                }
            }
        }

        // Initialized before the collector below starts reading appState.isLoggedIn.
        appState.initialize()
        lifecycleScope.launch {
            // combine emits when either flow changes, so the pending route opens on whichever
            // condition turns true last.
            combine(
                appState.isLoggedIn,
                businessGate.allowed,
            ) { loggedIn, allowed ->
                loggedIn to allowed
            }.collect { (loggedIn, allowed) ->
                if (!loggedIn || !allowed) return@collect

                val route = pendingPushRoute ?: return@collect
                // A pending route recorded with a token belongs to that token; if the session
                // changed, it is discarded instead of opened.
                if (pendingPushToken != null && pendingPushToken != appStoreDataSource.getToken()) {
                    pendingPushRoute = null
                    pendingPushToken = null
                    return@collect
                }

                // A route recorded while logged out waits for the login's own reset to main_tab,
                // which would otherwise close it again.
                if (pendingPushToken == null) {
                    (navigator as? AppNavigatorImpl)?.navController?.currentBackStackEntryFlow
                        ?.first { it.destination.route == "main_tab" }
                }

                // The pending fields are cleared before navigating, so a later emission does not
                // open the same route again.
                pendingPushRoute = null
                pendingPushToken = null
                navigator.navigateTo(route)
            }
        }
    }

    override fun onDestroy() {
        // Each unregister is wrapped because unregisterReceiver throws if the receiver is not
        // registered, and one failure must not skip the rest.
        runCatching { unregisterReceiver(otgController.usbPermissionReceiver) }
        runCatching { unregisterReceiver(otgController.usbAttachReceiver) }
        runCatching { unregisterReceiver(otgController.usbDetachReceiver) }
        otgController.registeredActivity.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it rather than the launch intent.
        setIntent(intent)
        // This extra logs out and leaves only the login screen on the back stack.
        if (intent.getBooleanExtra("extra_after_youfun_auth_expired", false)) {
            lifecycleScope.launch {
                appState.logout()
                navigator.closeAllExcept("login")
            }
        }

        if (intent.getBooleanExtra("extra_incoming_voice_call", false)) {
            pendingIncomingCallIntent = intent
        }

        handlePushIntent(intent)

        OtgCameraController.extractUsbDevice(intent)?.let { device ->
            otgController.processUsbDevice(this, device)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onBackground in onStop.
        deregistrationCoordinator.onForeground()

        // 有待处理的来电时，在已登录且业务放行的情况下回到主页。
        if (pendingIncomingCallIntent != null) {
            // Cleared before the check, so a call intent that arrives while logged out or gated is
            // dropped rather than retried.
            pendingIncomingCallIntent = null
            if (appStoreDataSource.isLoggedIn() && businessGate.allowed.value) {
                lifecycleScope.launch {
                    navigator.closeAllExcept("main_tab")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 仅在未记录登录令牌时保存待消费路由
        if (pendingPushToken == null) {
            pendingPushRoute?.let { outState.putString(STATE_PENDING_PUSH_ROUTE, it) }
        }
        super.onSaveInstanceState(outState)
    }


    override fun onStop() {
        // Called before super.onStop, mirroring onForeground in onResume.
        deregistrationCoordinator.onBackground()
        super.onStop()
    }
}
