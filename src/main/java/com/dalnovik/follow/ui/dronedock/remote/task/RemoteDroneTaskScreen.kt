/*
 * Builds the remote drone task page. It gets a RemoteDroneTaskViewModel from a caller-supplied or
 * locally created ViewModelStore, collects its state, and stacks summary, live video, telemetry,
 * status and safety panels under a navigation bar. Lifecycle events switch the model's visibility
 * and the view's keep-screen-on flag, and both are reset when the page leaves composition. Each
 * user action is logged through the model's diagnostics before the matching model method runs. A
 * task message that matches this task can raise a monitoring notice, which also hides the loading
 * overlay.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.component.loading.PageLoadingEffect
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * 远程页面屏幕
 */
@Composable
fun RemoteDroneTaskScreen(
    context: DroneBusinessContext,
    taskId: Int,
    orderNumber: String,
    transport: FeatureTransport,
    onBack: () -> Unit,
    onMaterials: () -> Unit,
    liveKey: String? = null,
    taskMessage: JsonObject? = null,
    currentContext: () -> DroneBusinessContext = { context },
    taskSocket: DroneTaskSocket? = null,
    viewModelStoreOwner: ViewModelStoreOwner? = null,
    receiverFactory: DroneLiveReceiverFactory = DroneLiveReceiverFactory.Default,
) {
    // A new store is made whenever context, taskId or orderNumber changes. The effect below clears
    // the old store when it is replaced or leaves composition, which clears every ViewModel kept
    // in it.
    val fallbackOwner = remember(context, taskId, orderNumber) {
        object : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore = ViewModelStore()
        }
    }
    DisposableEffect(fallbackOwner) {
        onDispose {
            fallbackOwner.viewModelStore.clear()
        }
    }

    // A caller-supplied owner wins. The fallback store is still created, and its effect then
    // clears a store that holds nothing.
    val owner = viewModelStoreOwner ?: fallbackOwner
    // The key separates models per account, scenic and task inside one owner. For example, account
    // 7, scenic 3 and task 42 give "remote-task-7-3-42". The order number is not part of the key.
    val key = "remote-task-${context.accountId}-${context.scenicId}-$taskId"
    // Only owners with a default factory supply extras; the others use empty extras.
    val creationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }

    // viewModel returns the instance already stored under this key if there is one. So the factory
    // runs only once per key, and later changes to transport, socket or currentContext do not
    // reach an existing model.
    val model: RemoteDroneTaskViewModel = viewModel(
        viewModelStoreOwner = owner,
        key = key,
        factory = object : ViewModelProvider.Factory {
            // The cast is needed because create is generic. It always builds a
            // RemoteDroneTaskViewModel, whatever modelClass asks for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = RemoteDroneTaskViewModel(
                context = context,
                taskId = taskId,
                orderNumber = orderNumber,
                transport = transport,
                socket = taskSocket,
                currentContext = currentContext,
            ) as T
        },
        extras = creationExtras,
    )

    val state by model.state.collectAsState()

    // Batch and version are read from state when the action fires, not when the function was
    // composed. With no snapshot, both values are taken as null.
    fun logAction(event: String, action: String) {
        model.diagnostics.event(
            event,
            buildJsonObject {
                put("action", action)
                put("execution_batch", state.snapshot?.batch)
                put("state_version", state.snapshot?.version)
            },
        )
    }

    // Handles every command from the safety panel: it logs the tap first, then sends the operation
    // to the model.
    fun sendSafetyCommand(operation: String) {
        logAction("action.command_tapped", operation)
        model.command(operation)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val view = LocalView.current
    // The effect restarts if the lifecycle owner or model changes. It saves the view's
    // keep-screen-on value so dispose can put it back.
    DisposableEffect(lifecycleOwner, model) {
        val previousKeepScreenOn = view.keepScreenOn
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    model.setVisible(true)
                    model.diagnostics.event("page.visible")
                }
                Lifecycle.Event.ON_STOP -> {
                    model.setVisible(false)
                    model.diagnostics.event("page.hidden")
                }
                // The screen stays on only between resume and pause.
                Lifecycle.Event.ON_RESUME -> view.keepScreenOn = true
                Lifecycle.Event.ON_PAUSE -> view.keepScreenOn = false
                else -> Unit
            }
        }
        // If the lifecycle is already started, the page is marked visible and the screen kept on
        // right away. addObserver also replays events up to the current state, so setVisible(true)
        // can be called twice.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            model.setVisible(true)
            view.keepScreenOn = true
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Dispose logs, stops observing, then marks the page hidden, so no later lifecycle event
        // can set visibility back to true.
        onDispose {
            model.diagnostics.event("page.disappeared")
            lifecycleOwner.lifecycle.removeObserver(observer)
            model.setVisible(false)
            view.keepScreenOn = previousKeepScreenOn
        }
    }
    // The system back and the top-bar back share this lambda, so both log the same event.
    val back = {
        logAction("navigation.back", "back")
        onBack()
    }
    BackHandler(onBack = back)
    val snapshot = state.snapshot
    val scenicId = context.scenicId
    val remoteTask = taskMessage?.let { JsonFields.obj("order_flight_task", it) }
    // True only when the id, order number and scenic id all match this page. A null message or a
    // missing "order_flight_task" object gives false.
    val belongsToCurrentTask = remoteTask != null &&
        JsonFields.number("id", remoteTask) == taskId &&
        JsonFields.text("order_number", remoteTask) == orderNumber &&
        JsonFields.number("scenic_id", remoteTask) == scenicId
    // Also needs "accepted" to be true and ui.phase to be "going_to_spot".
    val monitoringNotice = belongsToCurrentTask &&
        taskMessage?.let { JsonFields.flag("accepted", it) } == true &&
        taskMessage?.let { JsonFields.obj("ui", it) }?.let { JsonFields.text("phase", it) } == "going_to_spot"
    // The overlay shows only while loading, before any snapshot, and when no monitoring notice
    // applies.
    PageLoadingEffect(show = state.loading && snapshot == null && !monitoringNotice)
    // Local UI state, kept in the composition and not in the model.
    var showFailureAlert by remember { mutableStateOf(false) }

    // Refresh is disabled while loading, when access is denied, or while an operation is running.
    Scaffold(
        topBar = {
            DroneTaskNavigation(
                onBack = back,
                onRefresh = {
                    logAction("action.refresh", "navigation_refresh")
                    model.refresh()
                },
                refreshEnabled = !(state.loading || state.denied || state.operation != null),
            )
        },
        containerColor = Color.White,
    ) { contentPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
        ) {
            // Example with maxHeight 640dp and maxWidth 360dp: the layout is compact, and 640 − 44
            // − 112 − 90 − 128 leaves 266dp. The live panel gets min(360 × 9/16 = 202.5, 266),
            // which is 202.5dp.
            val compactUi = maxHeight < 680.dp
            val summaryHeight = if (compactUi) 44.dp else 60.dp
            val statusHeight = if (compactUi) 112.dp else 136.dp
            val telemetryHeight = if (compactUi) 90.dp else 104.dp
            val liveHeight = minOf(
                maxWidth * 9 / 16,
                (maxHeight - summaryHeight - statusHeight - telemetryHeight - 128.dp)
                    .coerceAtLeast(0.dp),
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DroneTaskSummary(snapshot, orderNumber, summaryHeight, compactUi)
                // Live video is enabled once a snapshot exists and access is not denied.
                val liveVisible = snapshot != null && !state.denied
                // recordingFinished may be null, so only an explicit true counts. Otherwise the
                // snapshot's stopLive flag decides.
                val liveTerminal = state.recordingFinished == true ||
                    (
                        snapshot != null &&
                            snapshot.stopLive
                        )
                // isPageAbandoned reads currentContext() again on each call. It becomes true once
                // the business context is no longer the one this page was composed with.
                DroneLivePanel(
                    context = context,
                    taskId = taskId,
                    transport = transport,
                    enabled = liveVisible,
                    completed = liveTerminal,
                    completedMessage = when {
                        // Checked in order: recording done, then a returned phase, then the
                        // generic ended message.
                        snapshot?.recordingDone == true -> "拍摄已完成"
                        snapshot?.phase == RemoteTaskPhase.RETURNED -> "无人机已返回机巢"
                        else -> "实时图传已结束"
                    },
                    placeholderUrl = liveKey,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(liveHeight),
                    isPageAbandoned = { currentContext() != context },
                    diagnostics = model.diagnostics,
                    receiverFactory = receiverFactory,
                )
                DroneTaskTelemetry(snapshot, compactUi, model.diagnostics)
                // The status panel takes the height left after the fixed panels. Its enabled flags
                // are asked from the model on every recomposition.
                DroneTaskStatusPanel(
                    state = state,
                    summoned = monitoringNotice,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    onStart = model::startShooting,
                    startEnabled = model.canStart(),
                    onResume = {
                        logAction("action.command_tapped", "flighttask_recovery")
                        model.command("flighttask_recovery")
                    },
                    resumeEnabled = model.canCommand("flighttask_recovery"),
                    onRestart = {
                        logAction("action.restart_tapped", "restart_shoot")
                        model.restart()
                    },
                    restartEnabled = model.canRestart(),
                    onMaterials = {
                        logAction("navigation.materials", "status_panel")
                        onMaterials()
                    },
                    onRefresh = {
                        logAction("action.refresh", "status_panel")
                        model.refresh()
                    },
                    onFailureDetails = { showFailureAlert = true },
                    diagnostics = model.diagnostics,
                )
                DroneTaskSafety(
                    state = state,
                    compact = compactUi,
                    canCommand = model::canCommand,
                    diagnostics = model.diagnostics,
                    onCommand = ::sendSafetyCommand,
                )
            }
        }
    }

    // The completion dialog shows while completionKey is set. The materials path dismisses it
    // before navigating.
    if (state.completionKey != null) {
        DroneTaskCompletionDialog(
            onLater = model::dismissCompletion,
            onMaterials = {
                logAction("navigation.materials", "completion_notice")
                model.dismissCompletion()
                onMaterials()
            },
        )
    }
    // The dialog text uses the state error first, then the snapshot's message for its phase, then
    // a default text.
    if (showFailureAlert) {
        AlertDialog(
            onDismissRequest = { showFailureAlert = false },
            confirmButton = {
                TextButton(onClick = { showFailureAlert = false }) {
                    Text("知道了")
                }
            },
            title = { Text("任务失败原因") },
            text = { Text(state.error ?: snapshot?.messageFor(snapshot.phase) ?: "暂无具体原因") },
        )
    }
}
