/*
 * Shows a drone's live video in a Compose panel and runs a receiver only while the page is
 * resumed, the feature is enabled, the task is not completed and the page has not been abandoned.
 * A lifecycle observer updates `resumed`. A keyed LaunchedEffect tears down and restarts the
 * receiver whenever a gating input, the host FrameLayout or the retry token changes. Each run
 * creates a receiver through `receiverFactory`, initializes it, starts it, then waits on a
 * conflated channel until the receiver reports closure or the run is cancelled, and releases the
 * receiver either way. Diagnostics events and the overlay text are derived from the same state.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Composable
fun DroneLivePanel(
    context: DroneBusinessContext,
    taskId: Int,
    transport: FeatureTransport,
    enabled: Boolean,
    completed: Boolean,
    placeholderUrl: String?,
    modifier: Modifier = Modifier,
    isPageAbandoned: () -> Boolean = { false },
    completedMessage: String = "实时图传已结束",
    diagnostics: DroneTaskDiagnostics? = null,
    receiverFactory: DroneLiveReceiverFactory = DroneLiveReceiverFactory.Default,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // These wrappers let the effects and the lifecycle callback read current values without the
    // values being effect keys, so a change in them alone never restarts a session.
    val latestIsAbandoned = rememberUpdatedState(isPageAbandoned)
    val latestDiagnostics = rememberUpdatedState(diagnostics)
    val latestCompleted = rememberUpdatedState(completed)
    val latestEnabled = rememberUpdatedState(enabled)
    // Seeded from the current lifecycle state, because an ON_RESUME that fired before this
    // composition will not be delivered again to start the session.
    var resumed by remember { mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) }
    // Keyed on context and taskId, so switching tasks resets abandonment, the URL, both messages
    // and the retry token.
    var pageAbandoned by remember(context, taskId) { mutableStateOf(false) }
    // Not keyed: it is set once by the AndroidView factory and outlives task switches, since the
    // same view stays in place.
    var holder by remember { mutableStateOf<FrameLayout?>(null) }
    var rtspUrl by remember(context, taskId) { mutableStateOf<String?>(null) }
    var statusMessage by remember(context, taskId) { mutableStateOf<String?>(null) }
    var errorMessage by remember(context, taskId) { mutableStateOf<String?>(null) }
    // An effect key of the start effect, so each increment forces a fresh receiver session.
    var manualStartToken by remember(context, taskId) { mutableIntStateOf(0) }
    // Conflated, so repeated onClosed signals collapse into one pending value and `trySend` never
    // suspends the receiver's callback.
    val stopEvents = remember(context, taskId) {
        Channel<Unit>(capacity = Channel.CONFLATED)
    }

    // Common fields are put first and caller details after them, so a detail with the same name,
    // such as "task_id", replaces the common value.
    fun trace(
        event: String,
        details: JsonObject = JsonObject(emptyMap()),
        result: String? = null,
    ) {
        // Does nothing when no diagnostics sink is supplied.
        latestDiagnostics.value?.event(
            name = event,
            fields = buildJsonObject {
                put("task_id", taskId)
                put("page_resumed", resumed)
                put("enabled", latestEnabled.value)
                put("done", latestCompleted.value)
                details.forEach { (name, value) -> put(name, value) }
            },
            contentKey = result,
        )
    }

    // Keyed on the owner, so a new owner gets the observer moved to it, and removal on dispose
    // keeps the lifecycle from holding this composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    resumed = true
                    trace("page_resumed")
                }

                Lifecycle.Event.ON_PAUSE -> {
                    resumed = false
                    trace("page_result")
                }

                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Runs on each change of `resumed` but acts only when the page is not resumed. Once
    // `pageAbandoned` is true it stays true for this task, which blocks restarts and hides the
    // retry button.
    LaunchedEffect(context, taskId, resumed) {
        if (resumed) return@LaunchedEffect
        if (latestIsAbandoned.value()) {
            pageAbandoned = true
            trace("page_abandoned")
        }
    }

    // Any key change cancels the running session, and cancellation reaches the finally block
    // below, which releases the receiver before a new run begins.
    LaunchedEffect(context, taskId, transport, resumed, enabled, completed, holder, manualStartToken, pageAbandoned, receiverFactory) {
        // Cleared before the gate check, so a paused, disabled or completed panel never shows a
        // stale URL or message.
        statusMessage = null
        errorMessage = null
        rtspUrl = null
        // Also calls the latest callback directly, because `pageAbandoned` is only updated after a
        // pause.
        if (!resumed || !enabled || completed || pageAbandoned || latestIsAbandoned.value()) return@LaunchedEffect
        // Null until the AndroidView factory runs. Setting it changes a key, and that reruns this
        // effect with the container.
        val container = holder ?: return@LaunchedEffect
        // The receiver reports the shown source role (live while non-null) and its error text.
        val ready = receiverFactory.create(
            container.context,
            container,
            { event, detail -> if (event == DroneVolcEvent.ERROR) errorMessage = detail else rtspUrl = detail },
            { !latestIsAbandoned.value() },
            latestDiagnostics.value,
        )
        // A failed initialize sets `statusMessage`, and a failed start sets `errorMessage`. Either
        // one becomes `message`, which switches the overlay to the unavailable state and shows the
        // retry button.
        ready.initialize(
            onClosed = {
                stopEvents.trySend(Unit)
            },
        ).onSuccess {
            ready.start(context = context, transport = transport)
                .onSuccess { rtspUrl = it }
                .onFailure { errorMessage = "离开页面即可结束" }
        }.onFailure {
            statusMessage = "离开页面即可结束"
        }

        // Suspends until the receiver closes or the effect is cancelled. Even when initialize
        // failed, the run waits here and releases the receiver on exit.
        try {
            stopEvents.receive()
        } finally {
            rtspUrl = null
            ready.release()
        }
    }

    // A reported error takes precedence over the status message.
    val message = errorMessage ?: statusMessage

    // Skipped once completed. Otherwise it logs whether video is live and the current message each
    // time one of these values changes.
    LaunchedEffect(resumed, enabled, completed, rtspUrl, message, pageAbandoned) {
        if (completed) return@LaunchedEffect
        trace(
            "live_status",
            buildJsonObject {
                put("live", rtspUrl != null)
                put("message", message)
                put("page_abandoned", pageAbandoned)
            },
        )
    }

    // Layers from bottom to top: the video container, then the completed cover, then the badge or
    // status overlay.
    Box(
        modifier = modifier.background(Color(0xFF171B22)),
        contentAlignment = Alignment.Center,
    ) {
        // Container for the live video view.
        AndroidView(
            factory = { FrameLayout(it).also { layout -> holder = layout } },
            modifier = Modifier.fillMaxSize(),
        )
        // When completed, an opaque fill hides the video container, an optional cover image is
        // drawn over it, and a 30% black scrim is drawn over that.
        if (completed) {
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFF182A36)))
            if (!placeholderUrl.isNullOrBlank()) {
                AsyncImage(
                    model = placeholderUrl,
                    contentDescription = "拍摄点位封面",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.30f)))
        }
        // The live badge appears only once start has produced a URL. Every other state falls
        // through to the status column.
        if (rtspUrl != null && !completed) {
            Row(
                modifier = Modifier.align(Alignment.TopStart).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Box(modifier = Modifier.size(6.dp).background(taskGreen, CircleShape))
                Text(
                    text = "实时图传",
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        } else {
            // Cases are checked in order. For example, completed=true with a message present still
            // shows `completedMessage`, and enabled=true with no message and no URL shows the
            // connecting text.
            val statusText = when {
                completed -> completedMessage
                message != null -> "图传暂不可用"
                !enabled -> "实时图传"
                else -> "正在连接图传"
            }
            val detailText = when {
                completed -> "拍摄封面 · 实时图传已结束"
                message != null -> message
                !enabled -> "正在准备连接图传"
                else -> "正在等待视频画面"
            }
            // Shifted 10dp down when completed and 15dp up otherwise, which leaves room below for
            // the retry button.
            Column(
                modifier = Modifier
                    .offset(y = if (completed) 10.dp else (-15).dp)
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The icon stands in for the cover only when there is no image to show.
                if (completed && placeholderUrl.isNullOrBlank()) {
                    Icon(
                        imageVector = Icons.Outlined.PhotoLibrary,
                        contentDescription = null,
                        modifier = Modifier.size(42.dp),
                        tint = Color.White.copy(alpha = 0.70f),
                    )
                }
                Text(
                    text = statusText,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = detailText,
                    color = Color.LightGray,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            // Shown only after a failure in a live, unabandoned session. A click bumps the token,
            // and the start effect then clears both messages and tries again.
            if (message != null && !completed && !pageAbandoned) {
                TextButton(
                    onClick = { manualStartToken += 1 },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 12.dp)
                        .width(150.dp)
                        .height(36.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = Color.White,
                        containerColor = Color.Black.copy(alpha = 0.45f),
                    ),
                    contentPadding = PaddingValues(0.dp),
                ) { Text("实时图传") }
            }
        }
    }
}
