/*
 * Runs the live view of one remote drone-dock task and sends its commands. Snapshots arrive from a
 * reconnecting websocket (socketLoop) and from single HTTP status reads (refreshOnce), and both
 * pass through accept(), which orders them by execution batch and state version before publishing
 * one RemoteDroneTaskState flow. Start and restart go through submit() one at a time, while
 * flight-control commands go through submitControl(), are sent one by one under a mutex and stay
 * in pendingControls until a receipt or a later snapshot settles them. Generation counters
 * captured by each coroutine make results from an older visibility cycle, identity or batch be
 * discarded, and validateIdentity() is checked around each suspension.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureApiException
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.util.UUID

/**
 * The nowMillis default divides System.nanoTime by a million, giving monotonic milliseconds that
 * are only meaningful as differences. currentContext is compared with the context captured at
 * construction, and any inequality or exception from it is treated as an identity change that
 * tears the task down.
 */
class RemoteDroneTaskViewModel(
    val context: DroneBusinessContext,
    val taskId: Int,
    val orderNumber: String,
    private val transport: FeatureTransport,
    socket: DroneTaskSocket? = null,
    private val nowMillis: () -> Long = { System.nanoTime() / 1_000_000 },
    val diagnostics: DroneTaskDiagnostics =
        DroneTaskDiagnostics(context, taskId, orderNumber, "task"),
    private val currentContext: () -> DroneBusinessContext = { context },
) : ViewModel() {
    private data class PendingControl(
        val command: String,
        val clientId: String,
        val sequence: Long,
        val batch: Int,
        val beforeVersion: Int,
        val resumePhase: String?,
        var commandId: String? = null,
        var receiptVersion: Int? = null,
        var sent: Boolean = false,
        var receiptReceived: Boolean = false,
        var confirmed: Boolean = false,
        var unknown: Boolean = false,
    )

    /**
     * A null minimumBatch accepts a snapshot of any batch; otherwise the snapshot's batch must
     * reach that value before complete runs.
     */
    private class HttpSnapshotSeed(
        @Suppress("UNUSED_PARAMETER") seedId: Long,
        val pageGeneration: Int,
        val minimumBatch: Int?,
        val complete: (DroneTaskSnapshot) -> Unit,
    )

    private class SubscriptionTimedOut(message: String, val code: Int?) : Exception(message)
    private class SubscriptionDenied(message: String?) : Exception(message)

    // An injected socket is used as given; otherwise an OkHttp-backed one sharing this diagnostics
    // instance is created.
    private val socket: DroneTaskSocket = socket ?: OkHttpDroneTaskSocket(diagnostics)
    // The store holds the merged snapshot and the per-batch deadlines that back
    // countdownSeconds(); accept() is the main place that writes it.
    private val store = DroneTaskSnapshotStore(context, taskId, orderNumber, nowMillis)
    // The initial state is positional, so the argument order must follow RemoteDroneTaskState's
    // constructor: no snapshot, not denied, no operation and empty command sets.
    val mutable = MutableStateFlow(
        RemoteDroneTaskState(
            null, false, null, null, null, false, false,
            null, false, emptySet(), emptySet(), null, false, false, false,
        ),
    )
    val state: StateFlow<RemoteDroneTaskState> = mutable.asStateFlow()
    // reading is the HTTP refresh job, lifecycle is the websocket loop and operationJob is the
    // running start or restart submission; each is cancelled independently.
    private var reading: Job? = null
    private var lifecycle: Job? = null
    private var operationJob: Job? = null
    // Set to nowMillis() whenever accept() applies or re-sees a snapshot.
    private var lastSnapshot = 0L
    // Incremented on every visibility change and identity loss; socketLoop and refreshOnce capture
    // it at launch and stop or drop their result once it differs.
    private var generation = 0
    private var visible = false
    // Becomes true just before a start or restart request goes out, so invalidateOperation() can
    // tell a possibly executed operation from one that never left.
    private var operationSent = false
    private var revision = 0
    // Records the sequence number of the most recently accepted control receipt and is reset to
    // zero on a batch change.
    private var lastAcceptedControlSequence = 0L
    // Batch and minimum state version of the latest command receipt; older snapshots of that batch are ignored.
    private var controlVersionFloor: Pair<Int, Int>? = null
    // Bumped by each submit(), by invalidateOperation() and by a batch change; operation and
    // control coroutines compare it with their captured copy and ignore late results when it
    // moved.
    private var operationGeneration = 0
    // Strictly increasing per command, so pending controls can be listed in the order they were
    // queued.
    private var controlSequence = 0L
    private var nextHttpSeedId = 0L
    private var httpSnapshotSeed: HttpSnapshotSeed? = null
    // The last batch-and-phase key logged by logCountdown(), used to suppress repeated countdown
    // events.
    private var diagnosticCountdownKey: String? = null
    // Holds "taskId:batch" keys whose completion was already presented, so each batch shows its
    // completion once even after dismissal.
    private val shownCompletions = mutableSetOf<String>()
    private val stoppedRecordings = mutableSetOf<String>()
    // Commands not yet settled, keyed by their client request id; several different commands may
    // be pending at once, but never two with the same command name.
    private val pendingControls = mutableMapOf<String, PendingControl>()
    private val controlJobs = mutableMapOf<String, Job>()
    // Serializes control requests so that only one flight-control or go-home request is in flight
    // at a time.
    private val controlSubmission = Mutex()
    // Ids that hasUnmatchedPendingCommand() treats as settled even when the backend still reports
    // them; supersededClientIds gains a client id when a receipt arrives for a command that was
    // already dropped locally.
    private val supersededControlIds = mutableSetOf<String>()
    private val supersededClientIds = mutableSetOf<String>()

    init {
        diagnostics.event("task.created")
    }

    // No-op when identity is stale or visibility is unchanged. The generation is bumped before the
    // jobs are cancelled so any loop still running sees the mismatch. Hiding invalidates
    // operations, which turns requests already sent into unknown outcomes. The countdown is
    // recomputed from the store unless reading was denied.
    fun setVisible(active: Boolean) {
        if (!validateIdentity() || visible == active) return
        diagnostics.event("page.visibility", buildJsonObject {
            put("visible", active); put("previous_visible", visible); put("generation", generation)
        })
        visible = active
        generation += 1
        lifecycle?.cancel()
        reading?.cancel()
        reading = null
        if (!active) invalidateOperation()
        mutable.update {
            it.copy(
                loading = false,
                realtime = false,
                countdown = if (it.denied) null else store.countdownSeconds(),
            )
        }
        logCountdown()
        // Only a visible, non-denied page starts a new websocket loop, bound to the generation
        // just created.
        if (active && !mutable.value.denied) {
            val current = generation
            lifecycle = viewModelScope.launch { socketLoop(current) }
        }
    }

    // Each pass fetches a fresh ticket over HTTP, then runs a blocking socket session that feeds
    // frames to accept(). The loop ends when the page is hidden, the generation changes, reading
    // is denied or the coroutine is cancelled; any other failure falls through to a backoff delay
    // and a new attempt.
    private suspend fun socketLoop(current: Int) {
        var attempt = 0
        while (visible && current == generation && !mutable.value.denied && currentCoroutineContext().isActive) {
            try {
                if (!validateIdentity()) return
                diagnostics.event("ws.connecting", buildJsonObject {
                    put("attempt", attempt); put("generation", current)
                })
                // A missing socket_token is raised as a FeatureApiException, which reaches the
                // generic catch below and is retried unless stopsTaskReading() classifies it as
                // fatal.
                val token = JsonFields.text(
                    "socket_token",
                    transport.request(
                        "/api/app/socket-token",
                        emptyMap(),
                        null,
                    ),
                ) ?: throw FeatureApiException(
                    null,
                    "订阅票据为空",
                    false,
                )
                diagnostics.event("ws.ticket_ready", buildJsonObject { put("attempt", attempt) })
                if (!validateIdentity()) return
                coroutineScope {
                    socket.runBlockingSession(token, attempt) { frame ->
                        if (!validateIdentity()) return@runBlockingSession
                        // Any received frame resets attempt to zero, so after a session that
                        // delivered data the next reconnect waits only one second.
                        attempt = 0
                        mutable.update { it.copy(realtime = true) }
                        frame.snapshotCandidate(taskId, orderNumber)?.let {
                            accept(it, "websocket")
                        }
                    }
                }
            } catch (exception: CancellationException) {
                // Cancellation is logged and rethrown so that setVisible() and failedRead() can
                // stop the loop.
                diagnostics.event("ws.cancelled")
                throw exception
            } catch (exception: Exception) {
                mutable.update {
                    it.copy(
                        realtime = false,
                    )
                }
                diagnostics.event("ws.fallback", JsonObject(failureFields(exception) + mapOf(
                    "attempt" to JsonPrimitive(attempt),
                    "local" to localDiagnostic(),
                )))
                // Permission-type failures end the loop for good and mark the page denied through
                // failedRead(); all other failures are retried.
                if (stopsTaskReading(exception)) {
                    failedRead(exception)
                    return
                }
            }
            // Reached both after a failure and after a session that ended normally; realtime is
            // cleared either way before waiting.
            mutable.update { it.copy(realtime = false) }
            if (!visible || mutable.value.denied) return
            // Backoff by attempt count: attempt 0 waits 1000 ms, attempt 3 waits 8000 ms, and
            // attempt 5 or more is capped at 30000 ms.
            val delayMs = listOf(1000L, 2000L, 4000L, 8000L, 16000L, 30000L)[attempt.coerceAtMost(5)]
            diagnostics.event("ws.reconnect_scheduled", buildJsonObject {
                put("attempt", attempt); put("delay_ms", delayMs)
            })
            delay(delayMs)
            attempt += 1
        }
    }

    // At most one HTTP read runs at a time, and none is started while a start or restart is in
    // flight or after reading was denied.
    fun refresh() {
        if (validateIdentity() && visible && !mutable.value.denied &&
            mutable.value.operation == null &&
            (reading == null || !reading!!.isActive)
        ) {
            val current = generation
            reading = viewModelScope.launch { refreshOnce(current) }
        }
    }

    // The captured generation is checked before and after the request, so a read begun before the
    // page was hidden or the identity changed drops its result. The loading flag is raised only
    // when there is no snapshot yet, so a refresh over existing data does not show a spinner.
    private suspend fun refreshOnce(current: Int) {
        try {
            if (!validateIdentity() || current != generation) return
            if (mutable.value.snapshot == null) mutable.update { it.copy(loading = true) }
            val status = transport.request(
                "/api/app/airport/task-status",
                mapOf("id" to taskId.toString()),
                null,
            )
            if (!validateIdentity() || current != generation) return
            httpSnapshotSeed = null
            accept(DroneTaskSnapshot(status, emptyList(), false), "http")
            mutable.update { it.copy(loading = false) }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            if (!validateIdentity() || current != generation) return
            failedRead(exception)
        }
    }

    // Returns how the snapshot was classified; only APPLIED and DUPLICATE change state. After
    // identity and receipt-floor checks, the snapshot is ordered against the stored one, its
    // metrics are merged, and on APPLIED a batch change resets all command tracking before the
    // state is published and pending controls are reconciled.
    fun accept(incoming: DroneTaskSnapshot, source: String = "external"): SnapshotAcceptance {
        if (!validateIdentity() || mutable.value.denied || !incoming.matches(context, taskId, orderNumber)) {
            return logAcceptance(incoming, source, SnapshotAcceptance.INVALID, "identity_mismatch_or_read_denied")
        }
        // Example: after a receipt sets the floor to batch 3 version 12, a batch 3 version 11
        // snapshot is OUTDATED, while batch 4 version 1 passes this check; an incoming version of
        // null counts as -1.
        controlVersionFloor?.let { (batch, version) ->
            if (incoming.batch == batch && (incoming.version ?: -1) < version) {
                return logAcceptance(
                    incoming,
                    source,
                    SnapshotAcceptance.OUTDATED,
                    "below_command_receipt_version",
                )
            }
        }
        val previousBatch = store.snapshot?.batch
        val acceptance = run merge@{
            if (!incoming.matches(store.context, store.taskId, store.order)) {
                return@merge SnapshotAcceptance.INVALID
            }
            val current = store.snapshot
            // Ordering applies only once the stored snapshot has both batch and version; before
            // that, any matching snapshot overwrites it. Example with stored (2,5): incoming (2,4)
            // and (1,9) are OUTDATED, (2,5) is DUPLICATE and leaves the store unchanged, (3,0) is
            // APPLIED, and one lacking batch or version is OUTDATED.
            if (current?.batch != null && current.version != null) {
                val batch = incoming.batch ?: return@merge SnapshotAcceptance.OUTDATED
                val version = incoming.version ?: return@merge SnapshotAcceptance.OUTDATED
                if (batch < current.batch!!) return@merge SnapshotAcceptance.OUTDATED
                if (batch == current.batch && version < current.version!!) return@merge SnapshotAcceptance.OUTDATED
                if (batch == current.batch && version == current.version) return@merge SnapshotAcceptance.DUPLICATE
            }
            val data = incoming.data
            // A fresh metric counts only if it has a key and a non-blank value other than the dash
            // placeholder, so an empty reading cannot erase a retained one.
            val fresh = JsonFields.objects("metrics", data).filter { metric ->
                JsonFields.text("key", metric) != null &&
                    JsonFields.text("value", metric).let { it != null && it.isNotBlank() && it != "—" }
            }
            // Metrics missing from the incoming snapshot are kept from the previous snapshot of the same batch.
            val retained = current?.takeIf { it.batch == incoming.batch }?.metrics.orEmpty()
            val freshKeys = fresh.mapNotNull { JsonFields.text("key", it) }.toSet()
            // Example: stored metrics altitude and speed, incoming only a usable speed, so kept is
            // [altitude] and the result lists altitude then the new speed.
            val kept = retained.filter { JsonFields.text("key", it) !in freshKeys }
            store.snapshot = DroneTaskSnapshot(data, kept + fresh, kept.isNotEmpty())
            // The READY deadline is set once per batch, 30 seconds after the first READY snapshot;
            // later READY snapshots do not extend it, and a null batch is keyed as 0.
            if (incoming.phase == RemoteTaskPhase.READY) {
                val key = incoming.batch ?: 0
                if (store.deadlines[key] == null) {
                    store.deadlines[key] = store.nowMillis() + 30_000
                }
            }
            SnapshotAcceptance.APPLIED
        }
        // Falls back to incoming only when the store is still empty.
        val snapshot = store.snapshot ?: incoming
        // OUTDATED and INVALID results return without touching any state.
        if (acceptance !in setOf(SnapshotAcceptance.APPLIED, SnapshotAcceptance.DUPLICATE)) {
            return logAcceptance(
                incoming,
                source,
                acceptance,
                "missing_or_older_batch_or_version",
            )
        }
        // Duplicates also count as fresh contact, so revision and lastSnapshot advance for them
        // too.
        revision += 1
        lastSnapshot = nowMillis()
        if (acceptance == SnapshotAcceptance.APPLIED) {
            // A batch change means a new execution; everything bound to the old one is dropped.
            if (previousBatch != null && snapshot.batch != null && snapshot.batch != previousBatch) {
                diagnostics.event("task.execution_changed", buildJsonObject {
                    put("previous_batch", previousBatch)
                    put("execution_batch", snapshot.batch)
                    put("state_version", snapshot.version)
                })
                operationGeneration += 1
                operationSent = false
                operationJob?.cancel()
                operationJob = null
                controlJobs.values.toList().forEach(Job::cancel)
                controlJobs.clear()
                pendingControls.clear()
                lastAcceptedControlSequence = 0L
                controlVersionFloor = null
                supersededControlIds.clear()
                supersededClientIds.clear()
                mutable.update {
                    it.copy(
                        operation = null,
                        unknownOperation = null,
                        error = null,
                        acceptedStart = false,
                        acceptedRestart = false,
                        acceptedCommands = emptySet(),
                        unknownCommands = emptySet(),
                        awaitingRestartSnapshot = false,
                    )
                }
            }
            // Example: task 42 in batch 3 gives "42:3"; a null batch uses 0.
            val completionKey = "$taskId:${snapshot.batch ?: 0}"
            val firstCompletion =
                snapshot.recordingDone &&
                    shownCompletions.add(completionKey)
            if (firstCompletion) {
                diagnostics.event("completion.presented", buildJsonObject {
                    put("execution_batch", snapshot.batch)
                    put("state_version", snapshot.version)
                })
            }
            if (snapshot.stopLive) stoppedRecordings.add(completionKey)
            // Reaching any of these phases shows that the restarted task has begun, which ends
            // awaitingRestartSnapshot and its hint.
            val countdownStarted = snapshot.phase in setOf(
                RemoteTaskPhase.TRAVELLING,
                RemoteTaskPhase.READY,
                RemoteTaskPhase.SHOOTING,
                RemoteTaskPhase.PROCESSING,
                RemoteTaskPhase.MEDIA_FAILED,
                RemoteTaskPhase.PAUSED,
                RemoteTaskPhase.RETURNING,
                RemoteTaskPhase.COMPLETED,
            )
            mutable.update {
                it.copy(
                    snapshot = snapshot,
                    acceptedCommands = it.acceptedCommands,
                    error = if (it.unknownOperation != null) {
                        it.error ?: "操作结果待确认，请刷新核对原任务，勿重复提交"
                    } else if (it.awaitingRestartSnapshot && !countdownStarted) {
                        "重新召唤请求已受理，请刷新核对任务状态"
                    } else {
                        null
                    },
                    awaitingRestartSnapshot = it.awaitingRestartSnapshot && !countdownStarted,
                    recordingFinished = stoppedRecordings.contains(completionKey),
                    countdown = store.countdownSeconds(),
                    completionKey = if (firstCompletion) completionKey else if (snapshot.recordingDone) it.completionKey else null,
                )
            }
            // Runs after publishing so receipts and backend progress in this snapshot can settle
            // local pending controls.
            reconcileControls(snapshot)
        } else mutable.update { state ->
            state.copy(
                error = if (state.unknownOperation == null && !state.awaitingRestartSnapshot) {
                    null
                } else {
                    state.error
                },
            )
        }
        logCountdown()
        return logAcceptance(
            incoming,
            source,
            acceptance,
            if (acceptance == SnapshotAcceptance.DUPLICATE) {
                "same_batch_and_version"
            } else if (previousBatch != snapshot.batch) {
                "new_execution_or_first_snapshot"
            } else {
                "new_version"
            },
        )
    }

    // acceptedStart stays true until a batch change resets it, so one execution can be started
    // only once; any error or unknown outcome blocks it through locked().
    fun canStart(): Boolean =
        !locked() &&
            mutable.value.snapshot?.canStart == true &&
            !mutable.value.acceptedStart &&
            pendingControls.isEmpty() &&
            !hasUnmatchedPendingCommand()

    fun canRestart(): Boolean =
        !locked() &&
            mutable.value.snapshot?.canRestart == true &&
            !mutable.value.acceptedRestart &&
            pendingControls.isEmpty() &&
            !hasUnmatchedPendingCommand()

    // The attempt is logged with its verdict even when it is refused.
    fun startShooting() {
        val allowed = validateIdentity() && canStart()
        diagnostics.event("action.start", buildJsonObject {
            put("allowed", allowed)
            put("local", localDiagnostic())
        })
        if (allowed) submit(
            "start_shoot",
            "/api/app/airport/start-shoot",
            buildJsonObject { put("id", taskId) },
        )
    }

    fun restart() {
        val allowed = validateIdentity() && canRestart()
        diagnostics.event("action.restart", buildJsonObject {
            put("allowed", allowed)
            put("local", localDiagnostic())
        })
        if (allowed) {
            submit(
                "restart_shoot",
                "/api/app/airport/shoot",
                buildJsonObject {
                    put("id", taskId)
                    put("restart", true)
                },
            )
        }
    }

    // Unlike start and restart, commands are not blocked by an error or an unknown outcome, only
    // by the same command still pending, so different commands may be queued together.
    fun canCommand(command: String): Boolean =
        identityIsCurrent() && !mutable.value.denied &&
            mutable.value.operation == null &&
            !mutable.value.awaitingRestartSnapshot &&
            mutable.value.snapshot?.permits(command) == true &&
            pendingControls.values.none { it.command == command } &&
            !hasUnmatchedPendingCommand()

    fun command(value: String) {
        val allowed = validateIdentity() && canCommand(value)
        diagnostics.event("command.requested", buildJsonObject {
            put("command", value)
            put("allowed", allowed)
            put("blockers", JsonArray(commandBlockers(value).map { JsonPrimitive(it) }))
            put("local", localDiagnostic())
        })
        if (allowed) {
            submitControl(value)
        }
    }

    // The key stays in shownCompletions, so the same batch does not present its completion again.
    fun dismissCompletion() {
        diagnostics.event("completion.dismissed")
        mutable.update {
            it.copy(
                completionKey = null,
            )
        }
    }

    // Cancels any HTTP read so its result cannot race with the operation, and sets operation,
    // which locks start, restart and refresh until the coroutine clears it. Returns silently
    // without a snapshot.
    private fun submit(label: String, path: String, body: JsonObject) {
        val snapshot = mutable.value.snapshot ?: return
        reading?.cancel()
        reading = null
        revision += 1
        val capturedGeneration = ++operationGeneration
        operationSent = false
        mutable.update {
            it.copy(
                operation = label,
                error = null,
            )
        }
        diagnostics.event("operation.queued", buildJsonObject {
            put("operation", label)
            put("local", localDiagnostic())
        })
        operationJob = viewModelScope.launch {
            var responseAccepted = false
            try {
                if (!validateIdentity()) return@launch
                diagnostics.event("operation.sending", buildJsonObject { put("operation", label) })
                // Set before the request so a cancellation during it is later reported as an
                // unknown outcome.
                operationSent = true
                val status = transport.request(path, emptyMap(), body)
                responseAccepted = true
                // A response for an operation superseded by invalidation or a batch change is
                // dropped here.
                if (!validateIdentity() || operationGeneration != capturedGeneration) return@launch
                // A receipt that fails validation throws after responseAccepted is set, so it ends
                // in the plain-error branch rather than as unknown.
                validateReceipt(status, snapshot, label)
                mutable.update {
                    it.copy(
                        operation = null,
                        acceptedStart = it.acceptedStart || label == "start_shoot",
                        acceptedRestart = it.acceptedRestart || label == "restart_shoot",
                        awaitingRestartSnapshot = label == "restart_shoot",
                    )
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                if (!validateIdentity() || operationGeneration != capturedGeneration) {
                    return@launch
                }
                // Example: a timeout that is not a FeatureApiException marks the start as unknown,
                // while a FeatureApiException with outcomeUnknown false clears the operation and
                // shows its message.
                if (!responseAccepted && !(exception is FeatureApiException && !exception.outcomeUnknown)) {
                    // The request may have reached the device, but its result is not known.
                    markUnknown(label)
                    mutable.update { it.copy(operation = null) }
                } else {
                    operationSent = false
                    mutable.update {
                        it.copy(
                            operation = null,
                            error = exception.message ?: "重新发送失败，请刷新核对原任务，勿重复提交",
                        )
                    }
                }
                diagnostics.event("operation.failed", JsonObject(failureFields(exception) + buildJsonObject {
                    put("operation", label)
                    put("response_received", responseAccepted)
                    put("local", localDiagnostic())
                }))
                return@launch
            } finally {
                // Clears the field only if no newer operation has replaced this job.
                if (operationGeneration == capturedGeneration) operationJob = null
            }
            // Reached only on success, because every failure path returns; refresh() then runs
            // since operation was just cleared.
            httpSnapshotSeed = null
            refresh()
        }
    }

    // Needs a snapshot with batch and version, which are forced non-null. The pending entry
    // records the batch, the version seen before sending and the resume phase, which
    // reconcileControls() and isNewControlSnapshot() later compare against.
    private fun submitControl(command: String) {
        val snapshot = mutable.value.snapshot ?: return
        val clientId = UUID.randomUUID().toString()
        val sequence = ++controlSequence
        val pending = PendingControl(
            command = command,
            clientId = clientId,
            batch = snapshot.batch!!,
            sequence = sequence,
            resumePhase = snapshot.flightControl?.resumePhase,
            beforeVersion = snapshot.version!!,
        )
        // The generation is captured but not bumped, so commands do not invalidate each other;
        // only invalidation or a batch change does.
        val capturedGeneration = operationGeneration
        pendingControls[pending.clientId] = pending
        diagnostics.event("command.queued", controlFields(pending))
        publishPendingControls()
        reading?.cancel(); reading = null; revision += 1
        controlJobs[pending.clientId] = viewModelScope.launch {
            try {
                controlSubmission.withLock {
                    // Rechecked after waiting for the lock, because a command queued behind
                    // another may have been dropped or hidden meanwhile.
                    if (!visible || operationGeneration != capturedGeneration ||
                        pending.clientId !in pendingControls ||
                        !validateIdentity()
                    ) {
                        pendingControls.remove(pending.clientId)
                        publishPendingControls()
                        diagnostics.event("command.cancelled", controlFields(pending))
                        return@withLock
                    }
                    // return_home goes to the go-home endpoint without a command field; every
                    // other command goes to flight-control with it.
                    val path = if (command == "return_home") "/api/app/airport/go-home" else "/api/app/airport/flight-control"
                    val body = buildJsonObject {
                        if (path.endsWith("/flight-control")) put("command", command)
                        put("client_request_id", pending.clientId)
                        put("task_id", taskId)
                        put("execution_batch", pending.batch)
                    }
                    diagnostics.event("operation.sending", JsonObject(controlFields(pending) + buildJsonObject {
                        put("operation", command)
                    }))
                    // Marked sent before the request, so any later failure is treated as a
                    // possibly executed command.
                    pending.sent = true
                    publishPendingControls()
                    val receipt = transport.request(path, emptyMap(), body)
                    // If the command was dropped while its request ran, the client id is
                    // remembered so a backend pending command carrying it does not block new
                    // commands.
                    if (operationGeneration != capturedGeneration ||
                        pending.clientId !in pendingControls
                    ) {
                        supersededClientIds += pending.clientId
                        return@withLock
                    }
                    diagnostics.event(
                        "command.receipt_received",
                        JsonObject(controlFields(pending) + mapOf("receipt" to receiptDiagnostic(receipt))),
                    )
                    validateReceipt(receipt, snapshot, command)
                    pending.commandId = JsonFields.text("command_id", receipt)
                    pending.receiptVersion = JsonFields.number("state_version", receipt)
                    // Only an explicit accepted false is a rejection; a receipt without that field
                    // is taken as accepted.
                    if ((receipt["accepted"] as? JsonPrimitive)?.booleanOrNull == false) {
                        pendingControls.remove(pending.clientId)
                        mutable.update {
                            it.copy(
                                error = JsonFields.text("hint", receipt) ?: "指令未被接受，请核对设备状态",
                            )
                        }
                        publishPendingControls()
                        diagnostics.event(
                            "command.rejected",
                            JsonObject(controlFields(pending) + mapOf("receipt" to receiptDiagnostic(receipt))),
                        )
                        return@withLock
                    }
                    val confirmed = (receipt["device_confirmed"] as? JsonPrimitive)?.booleanOrNull == true
                    pending.receiptReceived = true
                    pending.confirmed = confirmed
                    // The receipt's state_version becomes the batch floor that accept() uses to
                    // ignore older snapshots of that batch.
                    lastAcceptedControlSequence = pending.sequence
                    pending.receiptVersion?.let { controlVersionFloor = pending.batch to it }
                    publishPendingControls()
                    diagnostics.event(
                        if (confirmed) "command.device_confirmed" else "command.accepted",
                        controlFields(pending),
                    )
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // Failures of commands that were dropped or superseded are only logged.
                if (operationGeneration == capturedGeneration && pending.clientId in pendingControls) {
                    // receiptReceived is set only after validation, so a receipt that fails
                    // validateReceipt also lands here and is treated as unknown.
                    if (pending.sent && !pending.receiptReceived) {
                        // After the request left the device, any failure may hide an executed command.
                        markUnknown(command)
                    } else {
                        pendingControls.remove(pending.clientId)
                        publishPendingControls()
                        mutable.update {
                            it.copy(error = exception.message ?: "指令未被接受")
                        }
                    }
                }
                diagnostics.event("command.failed", JsonObject(controlFields(pending) + failureFields(exception)))
            } finally {
                // Runs on every exit, including cancellation, so controlJobs only holds live jobs.
                controlJobs.remove(pending.clientId)
            }
        }
    }

    // Throws a FeatureApiException when the receipt names another task, order, scenic area, plane
    // or command. Every task id the receipt carries, at top level or in order_flight_task, must
    // equal taskId. Optional fields that are absent pass; present ones must match.
    private fun validateReceipt(receipt: JsonObject, before: DroneTaskSnapshot, label: String) {
        val obj = JsonFields.obj("order_flight_task", receipt)
        val receiptCandidates = listOfNotNull(
            JsonFields.number("order_flight_task_id", receipt),
            obj?.let { JsonFields.number("id", it) },
        )
        // A restart receipt belongs to a new task, so its task id is not compared.
        val relaxedStartIdentity = label == "restart_shoot"
        val flightIntent = label in setOf(
            "flighttask_pause",
            "flighttask_recovery",
            "return_home",
            "return_home_cancel",
        )
        val beforeSerial = airportSerial(before)
        // For flight commands the receipt must name the snapshot's batch, its nested
        // flight_control batch if present must match too, an airport_sn if present must equal the
        // snapshot's serial, state_version if present must not be below the snapshot's, and the
        // current snapshot must still be in that batch. Example: a receipt with airport_sn passes
        // only if the snapshot's serial is known and equal.
        val validFlightIntent = !flightIntent || (
            before.batch != null &&
                before.version != null &&
                JsonFields.number("execution_batch", receipt) == before.batch &&
                JsonFields.obj("flight_control", receipt)?.let { JsonFields.number("execution_batch", it) }
                    ?.let { it == before.batch } != false &&
                JsonFields.text("airport_sn", receipt)?.let {
                    beforeSerial != null && it == beforeSerial
                } != false &&
                JsonFields.number("state_version", receipt)?.let { it >= before.version!! } != false &&
                mutable.value.snapshot?.batch == before.batch
            )
        // A plane_id in the receipt must equal the current_plane id of the snapshot the command
        // was issued from; if that snapshot has no plane, any reported plane_id fails.
        val beforePlaneId = JsonFields.obj("current_plane", before.data)?.let { JsonFields.number("id", it) }
        if (!validFlightIntent ||
            (!relaxedStartIdentity &&
                JsonFields.number("order_flight_task_id", receipt) != taskId) ||
            (!relaxedStartIdentity && receiptCandidates.any { it != taskId }) ||
            (obj != null && JsonFields.text("order_number", obj).let { it != null && it != orderNumber }) ||
            (obj != null && JsonFields.number("scenic_id", obj).let { it != null && it != context.scenicId }) ||
            JsonFields.number("plane_id", receipt).let { it != null && it != beforePlaneId } ||
            (flightIntent && JsonFields.text("command", receipt) != label)
        ) throw FeatureApiException(null, "操作回执身份或飞机不一致，请刷新核对原任务", true)
    }

    // Looks in the snapshot data first, then its flight object, then the current plane's
    // sn_number.
    private fun airportSerial(snapshot: DroneTaskSnapshot): String? =
        JsonFields.text("airport_sn", snapshot.data)
            ?: JsonFields.text("airport_sn", snapshot.flight)
            ?: JsonFields.obj("current_plane", snapshot.data)?.let { JsonFields.text("sn_number", it) }

    // Runs in two passes. First, device-confirmed commands are dropped once a newer snapshot of
    // their batch shows their effect. Then the backend's single pending command is matched to a
    // local one; its commandId is copied over and the entry is removed only when the backend
    // status is terminal.
    private fun reconcileControls(snapshot: DroneTaskSnapshot) {
        val control = snapshot.flightControl ?: return
        // Drop confirmed commands whose effect is visible in a newer snapshot of their batch.
        pendingControls.entries.removeAll { entry ->
            val value = entry.value
            // A recovery aimed at the returning phase counts once the aircraft is returning or
            // returned; otherwise it needs EXECUTING with the UI phase equal to the recorded
            // resume phase.
            val reached = value.confirmed && isNewControlSnapshot(snapshot, value) && when (value.command) {
                "flighttask_recovery" -> if (value.resumePhase == "returning") {
                    control.state in setOf(DroneFlightControlState.RETURNING, DroneFlightControlState.RETURNED)
                } else {
                    control.state == DroneFlightControlState.EXECUTING &&
                        JsonFields.text("phase", snapshot.ui) == value.resumePhase
                }
                "flighttask_pause" -> control.state == DroneFlightControlState.PAUSED
                "return_home" ->
                    control.state in setOf(DroneFlightControlState.RETURNING, DroneFlightControlState.RETURNED) &&
                        control.returnReason == "manual"
                else -> false
            }
            if (reached) {
                diagnostics.event("command.snapshot_confirmed", JsonObject(controlFields(value) + mapOf(
                    "state_version" to JsonPrimitive(snapshot.version),
                )))
            }
            reached
        }
        publishPendingControls()
        // Publishing happens before this early return so removals from the first pass are always
        // reflected.
        val active = control.pendingCommand ?: return
        val matched = pendingControls.values.firstOrNull {
            isNewControlSnapshot(snapshot, it) && matchesCommand(active, it)
        } ?: return
        matched.commandId = active.commandId
        val status = active.status
        // Non-terminal statuses only keep the copied commandId, which lets later snapshots match
        // this command by id.
        if (status !in setOf("succeeded", "failed", "superseded")) return
        diagnostics.event("command.snapshot_confirmed", JsonObject(controlFields(matched) + buildJsonObject {
            put("status", status)
            put("state_version", snapshot.version)
        }))
        pendingControls.remove(matched.clientId)
        // Settling the command behind an unknown outcome clears that outcome and its warning.
        if (mutable.value.unknownOperation == matched.command) mutable.update {
            it.copy(
                unknownOperation = null,
                error = null,
            )
        }
        if (status == "failed") mutable.update {
            it.copy(error = "指令执行失败，请核对设备状态")
        }
        publishPendingControls()
    }

    // The command names must agree and a reported client id must be ours. After the receipt
    // supplies a commandId, the ids must be equal; before that, the backend must report our client
    // id. Example: no local commandId and no reported client id gives false.
    private fun matchesCommand(progress: DronePendingCommand, pending: PendingControl): Boolean =
        progress.command == pending.command &&
            (progress.clientRequestId == null || progress.clientRequestId == pending.clientId) &&
            if (pending.commandId != null) {
                pending.commandId == progress.commandId
            } else {
                progress.clientRequestId == pending.clientId
            }

    // acceptedCommands lists commands neither device-confirmed nor unknown; unknownCommands lists
    // the unknown ones. Both are rebuilt from pendingControls on every call.
    private fun publishPendingControls() {
        mutable.update {
            it.copy(
                acceptedCommands =
                    pendingControls.values
                        .filterNot { command -> command.confirmed || command.unknown }
                        .map { command -> command.command }
                        .toSet(),
                unknownCommands =
                    pendingControls.values
                        .filter { command -> command.unknown }
                        .map { command -> command.command }
                        .toSet(),
            )
        }
        diagnostics.event("command.progress_changed", buildJsonObject {
            put("pending_controls", JsonArray(
                pendingControls.values
                    .sortedBy { it.sequence }
                    .map(::controlFields),
            ))
        }, "command.progress")
    }

    // Example with beforeVersion 7 and receiptVersion 9: version 8 is not new, version 9 is; a
    // snapshot without a version counts as -1 and never qualifies, nor does one from another
    // batch.
    private fun isNewControlSnapshot(
        snapshot: DroneTaskSnapshot,
        control: PendingControl,
    ): Boolean = snapshot.batch == control.batch &&
        (snapshot.version ?: -1) > control.beforeVersion &&
        control.receiptVersion?.let { (snapshot.version ?: -1) >= it } != false

    // Any pending error also blocks start and restart, so an error must be cleared by an applied
    // snapshot first.
    private fun locked(): Boolean = !identityIsCurrent() || mutable.value.denied || mutable.value.snapshot == null ||
        mutable.value.operation != null ||
        mutable.value.unknownOperation != null ||
        mutable.value.awaitingRestartSnapshot ||
        mutable.value.error != null

    // An exception from currentContext counts as a changed identity.
    private fun identityIsCurrent(): Boolean = runCatching { currentContext() }.getOrNull() == context

    // Every pending entry for this command is flagged, and unknownOperation holds the most recent
    // command marked this way.
    private fun markUnknown(command: String) {
        pendingControls.values.filter { it.command == command }.forEach { it.unknown = true }
        mutable.update {
            it.copy(
                unknownOperation = command,
                error = "操作结果待确认，请刷新核对原任务，勿重复提交",
            )
        }
        publishPendingControls()
        diagnostics.event("operation.outcome_unknown", buildJsonObject {
            put("operation", command)
            put("local", localDiagnostic())
        })
    }

    // Listed codes always stop reading; code 100099 stops it only when the message contains one of
    // the listed fragments. Anything else is retried or shown as a plain error.
    private fun stopsTaskReading(exception: Exception): Boolean =
        exception is SubscriptionDenied ||
            (exception is FeatureApiException && (exception.code in setOf(180024, 100091, 100090, 100060, 401, 403) ||
                (exception.code == 100099 && listOf(
                    "无权",
                    "无权限",
                    "飞行任务不存在",
                    "账号或景区已变化",
                    "任务回包身份不一致",
                ).any { exception.message?.contains(it) == true })))

    // A stopping failure cancels both readers, invalidates operations, sets denied and hides the
    // countdown. Otherwise an unknown-outcome warning takes precedence over the read error.
    private fun failedRead(exception: Exception) {
        val stopTask = stopsTaskReading(exception)
        if (stopTask) {
            lifecycle?.cancel(); reading?.cancel(); invalidateOperation()
        }
        mutable.update { state ->
            state.copy(
                error = if (!stopTask && state.unknownOperation != null) {
                    state.error ?: "操作结果待确认，请刷新核对原任务，勿重复提交"
                } else {
                    exception.message ?: "状态读取失败"
                },
                denied = stopTask,
                loading = false,
                realtime = false,
                countdown = if (stopTask) null else state.countdown,
            )
        }
        diagnostics.event("read.failed", JsonObject(failureFields(exception) + mapOf(
            "denied" to JsonPrimitive(stopTask),
            "local" to localDiagnostic(),
        )))
        logCountdown()
    }

    // Operations already sent become unknown, unsent controls are dropped, and controls that got a
    // receipt stay to be settled by snapshots. All jobs are cancelled and the generation bump
    // makes any that still finish ignore their results.
    private fun invalidateOperation() {
        if (mutable.value.operation != null && operationSent) {
            markUnknown(mutable.value.operation!!)
        }
        pendingControls.values.filter { it.sent && !it.receiptReceived }.forEach { markUnknown(it.command) }; pendingControls.entries.removeAll { !it.value.sent }
        operationGeneration += 1
        operationSent = false
        operationJob?.cancel(); operationJob = null
        controlJobs.values.toList().forEach(Job::cancel); controlJobs.clear()
        publishPendingControls()
        mutable.update {
            it.copy(
                operation = null,
            )
        }
        diagnostics.event("operation.invalidated", buildJsonObject {
            put("local", localDiagnostic())
        })
    }

    // On an identity change everything tied to the old identity is torn down, and denied is set so
    // setVisible() and refresh() stop starting new work. Returns true when the identity still
    // matches.
    private fun validateIdentity(): Boolean {
        if (identityIsCurrent()) return true
        generation += 1
        visible = false
        lifecycle?.cancel()
        reading?.cancel()
        invalidateOperation()
        store.snapshot = null
        store.deadlines.clear()
        pendingControls.clear(); controlVersionFloor = null
        supersededControlIds.clear(); supersededClientIds.clear()
        mutable.update {
            it.copy(
                snapshot = null,
                error = "账号或景区已变化，请返回工作台重新进入",
                loading = false,
                denied = true,
                realtime = false,
                countdown = null,
                completionKey = null,
            )
        }
        diagnostics.event("task.identity_invalidated")
        logCountdown()
        return false
    }

    // Logs only when batch or phase changes, such as moving from "3:running" to "3:zero"; a
    // positive countdown is running and zero or below is zero.
    private fun logCountdown() {
        val state = mutable.value
        val phase = when {
            state.countdown == null -> "hidden"
            state.countdown > 0 -> "running"
            else -> "zero"
        }
        val key = "${state.snapshot?.batch}:$phase"
        if (key == diagnosticCountdownKey) return
        diagnosticCountdownKey = key
        diagnostics.event(
            when (phase) {
                "running" -> "countdown.started"
                "zero" -> "countdown.zero"
                else -> "countdown.hidden"
            },
            buildJsonObject {
                put("execution_batch", state.snapshot?.batch)
                put("state_version", state.snapshot?.version)
                put("remaining_seconds", state.countdown)
            },
        )
    }

    // Returns the acceptance unchanged so callers can return it directly. Only the listed
    // top-level keys of the incoming data are copied into the event.
    private fun logAcceptance(
        incoming: DroneTaskSnapshot,
        source: String,
        acceptance: SnapshotAcceptance,
        reason: String,
    ): SnapshotAcceptance {
        diagnostics.event(
            if (acceptance == SnapshotAcceptance.APPLIED) {
                "snapshot.applied"
            } else {
                "snapshot.ignored"
            },
            buildJsonObject {
                put("snapshot_source", source)
                put("acceptance", acceptance.name.lowercase())
                put("reason", reason)
                put("incoming_batch", incoming.batch)
                put("incoming_version", incoming.version)
                put("current_batch", mutable.value.snapshot?.batch)
                put("current_version", mutable.value.snapshot?.version)
                put("backend", JsonObject(incoming.data.filterKeys {
                    it in setOf(
                        "order_flight_task_id",
                        "execution_batch",
                        "state_version",
                        "state_updated_at",
                        "snapshot_kind",
                        "task",
                        "order_flight_task",
                        "ui",
                        "flight_control",
                        "execute_gate",
                        "restart_gate",
                        "current_plane",
                        "metrics",
                        "metrics_updated_at",
                        "metrics_stale",
                        "shoot_complete_returning",
                    )
                }))
                put("local", localDiagnostic())
            },
        )
        return acceptance
    }

    // One control's identity and progress flags as a JSON object, used in command events and in
    // the progress list.
    private fun controlFields(control: PendingControl): JsonObject = buildJsonObject {
        put("command", control.command)
        put("client_request_id", control.clientId)
        put("command_id", control.commandId)
        put("command_sequence", control.sequence)
        put("execution_batch", control.batch)
        put("before_version", control.beforeVersion)
        put("receipt_version", control.receiptVersion)
        put("resume_phase", control.resumePhase)
        put("sent", control.sent)
        put("receipt_received", control.receiptReceived)
        put("device_confirmed", control.confirmed)
        put("outcome_unknown", control.unknown)
    }

    // Only the listed receipt keys are logged.
    private fun receiptDiagnostic(receipt: JsonObject): JsonObject = JsonObject(receipt.filterKeys {
        it in setOf(
            "order_flight_task_id", "plane_id", "airport_sn", "execution_batch", "state_version",
            "command", "client_request_id", "command_id", "accepted", "device_confirmed",
            "acceptance", "pending_command", "flight_control", "ui", "hint",
            "order_flight_task",
        )
    })

    // code comes from SubscriptionTimedOut or FeatureApiException and is null for other
    // exceptions.
    // One socket connection: collects this task's frames with [ticket] until the stream ends.
    private suspend fun DroneTaskSocket.runBlockingSession(ticket: String, attempt: Int, onFrame: suspend (String) -> Unit) {
        diagnostics.event("ws.session", buildJsonObject { put("attempt", attempt) })
        messages(taskId, ticket).collect { onFrame(it) }
    }

    private fun failureFields(exception: Exception): JsonObject = buildJsonObject {
        put("error_type", exception::class.java.simpleName)
        put("error", exception.message)
        put("code", (exception as? SubscriptionTimedOut)?.code ?: (exception as? FeatureApiException)?.code)
        put("outcome_unknown", (exception as? FeatureApiException)?.outcomeUnknown)
    }

    // A snapshot of local state attached to most events, including per-command safety flags for
    // pause, recovery and return home.
    private fun localDiagnostic(): JsonObject {
        val state = mutable.value
        val snapshot = state.snapshot
        return buildJsonObject {
            put("visible", visible)
            put("loading", state.loading)
            put("denied", state.denied)
            put("realtime", state.realtime)
            put("execution_batch", snapshot?.batch)
            put("state_version", snapshot?.version)
            put("phase", snapshot?.phase?.name?.lowercase())
            put("title", snapshot?.let { DroneTaskSnapshot.titleFor(it.phase) })
            put("message", snapshot?.let { it.messageFor(it.phase) })
            put("operation", state.operation)
            put("unknown_operation", state.unknownOperation)
            put("error", state.error)
            put("accepted_start", state.acceptedStart)
            put("accepted_restart", state.acceptedRestart)
            put("awaiting_restart_snapshot", state.awaitingRestartSnapshot)
            put("recording_finished", state.recordingFinished)
            put("stop_live", snapshot?.stopLive)
            put("completion_key", state.completionKey)
            put("snapshot_can_start", snapshot?.canStart)
            put("snapshot_can_restart", snapshot?.canRestart)
            put("countdown_state", when {
                state.countdown == null -> "hidden"
                state.countdown > 0 -> "running"
                else -> "zero"
            })
            put("telemetry", JsonArray(snapshot?.metrics.orEmpty()))
            put("telemetry_stale", snapshot?.metricsStale)
            put("using_retained_metrics", snapshot?.retainedMetricsStale == true)
            putJsonObject("safety") {
                listOf("flighttask_pause", "flighttask_recovery", "return_home").forEach { command ->
                    putJsonObject(command) {
                        put("snapshot_permitted", snapshot?.permits(command) == true)
                        put("loading", state.isCommandPending(command))
                        put("unknown", command in state.unknownCommands)
                        put("blockers", JsonArray(commandBlockers(command).map { JsonPrimitive(it) }))
                    }
                }
            }
        }
    }

    // Names each condition from canCommand() that currently blocks the command, for diagnostics;
    // an empty list means only the identity check remains.
    private fun commandBlockers(command: String): List<String> =
        buildList {
            val state = mutable.value
            if (state.denied) add("read_denied_or_identity_invalidated")
            state.operation?.let { add("operation_in_progress:$it") }
            if (state.awaitingRestartSnapshot) add("awaiting_restart_snapshot")
            if (state.snapshot?.permits(command) != true) {
                add("snapshot_device_or_permission_gate_closed")
            }
            if (pendingControls.values.any { it.command == command }) {
                add("same_command_awaiting_snapshot")
            }
            if (hasUnmatchedPendingCommand()) add("unmatched_backend_pending_command")
        }

    // A backend pending command that no local control accounts for blocks further commands.
    private fun hasUnmatchedPendingCommand(): Boolean {
        // With no snapshot or flight-control data, commands stay blocked. A pending flag without
        // command details also blocks, while terminal statuses and superseded ids never block.
        val flightControl = mutable.value.snapshot?.flightControl ?: return true
        if (!flightControl.hasPendingCommand) return false
        val pending = flightControl.pendingCommand ?: return true
        if (pending.status in setOf("succeeded", "failed", "superseded") ||
            pending.commandId in supersededControlIds ||
            pending.clientRequestId in supersededClientIds
        ) return false
        return pendingControls.values.none { matchesCommand(pending, it) }
    }
}
