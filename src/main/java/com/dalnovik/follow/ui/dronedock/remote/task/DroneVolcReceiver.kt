/*
 * Connects a task page to a DroneLiveReceiverCoordinator. initialize builds the coordinator. start
 * stores a parameter reader and runs the first load. Later reloads run in the scope whenever the
 * coordinator asks for parameters. Calls must go initialize, then start: load uses checkNotNull on
 * both the reader and the coordinator, so any other order comes back from start as a failed
 * Result. Status callbacks are forwarded to events while the page is active; otherwise they shut
 * the receiver down through close, which calls release and then onClosed.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.data.EngineConfig
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Receives a task's live video over Volcengine RTC into [surface]. start reads the scenic airport's
 * live parameters; the coordinator joins the airport and drone rooms and shows the freshest source.
 * Sources and errors go to [events]; once the page is no longer active the receiver closes.
 */
internal class DroneVolcReceiver(
    private val context: Context,
    private val surface: FrameLayout,
    private val events: (DroneVolcEvent, String?) -> Unit,
    private val isActive: () -> Boolean,
    private val diagnostics: DroneTaskDiagnostics?,
) : DroneRemoteVideoReceiver {
    /**
     * Main-thread handler passed to each engine that makeEngine creates.
     */
    val main = Handler(Looper.getMainLooper())
    /**
     * One random id per receiver instance, given to the coordinator and to every engine it
     * creates.
     */
    val receiverSessionId: String = UUID.randomUUID().toString()
    /**
     * With SupervisorJob, one failed reload does not cancel the others. Main.immediate runs loads
     * on the main thread. release cancels this scope, so no reload starts after that.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var coordinator: DroneLiveReceiverCoordinator? = null
    private var onClosed: () -> Unit = {}
    /**
     * Stays null until start; a load before that fails at checkNotNull.
     */
    private var readParameters: (suspend () -> JsonObject)? = null

    /**
     * An exception while building the coordinator comes back as a failed Result and is not thrown.
     */
    override fun initialize(onClosed: () -> Unit): Result<Unit> = runCatching {
        this.onClosed = onClosed
        // A parameter request from the coordinator reloads in the scope. If the reload fails, it
        // is reported as an ERROR event carrying the exception message, or a fixed fallback text
        // when the message is null; it never reaches start's Result.
        coordinator = DroneLiveReceiverCoordinator(
            makeEngine = ::makeEngine,
            onStatus = { mode, error ->
                if (isActive()) {
                    // Both events are sent on every status, so a null mode or null error clears
                    // whatever the page showed before.
                    events(DroneVolcEvent.SOURCE, mode)
                    events(DroneVolcEvent.ERROR, error)
                } else {
                    // A status that arrives after the page stopped being active tears the receiver
                    // down and calls onClosed.
                    close()
                }
            },
            onParametersNeeded = {
                scope.launch { runCatching { load() }.onFailure { events(DroneVolcEvent.ERROR, it.message ?: "图传暂不可用") } }
            },
            diagnostics = diagnostics,
            receiverSessionId = receiverSessionId,
        )
    }

    override suspend fun start(context: DroneBusinessContext, transport: FeatureTransport): Result<String> = runCatching {
        // The reader queries the airport status endpoint for this scenic id and is kept, so every
        // later reload asks about the same scenic.
        readParameters = {
            transport.request("/api/app/airport/status", mapOf("scenic_id" to context.scenicId.toString()))
        }
        // first() throws on an empty list, so a response with no sources makes start fail.
        load().first().role
    }

    override fun release() {
        // Cancelling the scope before closing the coordinator cancels any reloads still suspended
        // in the request.
        scope.cancel()
        coordinator?.close()
        // After this, a late load fails at checkNotNull(coordinator) and does not reach the closed
        // one.
        coordinator = null
    }

    private suspend fun load(): List<DroneLiveConfiguration> {
        // Parameters are fetched again on every call, and the sources parsed from them go to the
        // coordinator's update.
        val sources = DroneLiveConfiguration.sources(checkNotNull(readParameters)())
        checkNotNull(coordinator).update(sources)
        return sources
    }

    private fun close() {
        // release runs before onClosed, so the page's callback runs after the scope and
        // coordinator are already shut down.
        release()
        onClosed()
    }

    // Engine and config get the application context, so neither holds the page's context.
    private fun makeEngine(appId: String, handler: (DroneReceiverEvent) -> Unit): VolcReceivingEngine? {
        val applicationContext = context.applicationContext
        // The wrapper is built first because its handler is the event handler that
        // createRTCEngineMulti receives.
        val receiving = VolcReceivingEngine(applicationContext, surface, main, handler, diagnostics, receiverSessionId)
        val config = EngineConfig()
        config.context = applicationContext
        config.appID = appId
        val rtcEngine = RTCEngine.createRTCEngineMulti(config, receiving.handler)
        // The engine field is assigned even when creation returned null; in that case no layout
        // listener is attached and null is returned.
        receiving.engine = rtcEngine
        if (rtcEngine == null) return null
        // Later size changes reach the listener; this lays out once with the current size.
        receiving.container.addOnLayoutChangeListener(receiving.layoutObserver)
        // Before the first layout pass, a view's width and height can be 0, so this first layout
        // may be at zero size.
        receiving.geometry.layout(receiving.container.width, receiving.container.height)
        return receiving
    }
}
