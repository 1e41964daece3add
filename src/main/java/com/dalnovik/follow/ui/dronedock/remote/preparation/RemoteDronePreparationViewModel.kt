/*
 * Drives a preparation screen for a purchased remote drone order: it reads the order's spots and
 * routes, keeps one available spot and route selected, reads plane status, and then creates a
 * flight task and sends a summon request for it. All results go into one MutableStateFlow exposed
 * as state, and each step logs a diagnostics event that carries a snapshot of that state. Three
 * counters (project reads, plane reads, operations) are raised on each new request, on pause and
 * on an identity change, so a late response from an older call is dropped instead of overwriting
 * newer state. While a create or summon request is in flight, a pending-stage marker is set, so a
 * request that was sent but never confirmed is reported as having an unknown outcome rather than
 * as failed.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrder

import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureApiException
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Holds the fixed identity of one order and project within the captured business context. The
 * currentContext lambda is compared with that captured context on every identity check, so a login
 * or scenic change elsewhere invalidates this screen.
 */
class RemoteDronePreparationViewModel(
    val context: DroneBusinessContext,
    val orderNumber: String,
    val projectId: Int,
    private val transport: FeatureTransport,
    val diagnostics: DroneTaskDiagnostics = DroneTaskDiagnostics(context, 0, orderNumber, "preparation"),
    private val currentContext: () -> DroneBusinessContext = { context },
) : ViewModel() {
    private val mutableState = MutableStateFlow(RemoteDronePreparationState())
    val state: StateFlow<RemoteDronePreparationState> = mutableState.asStateFlow()

    // Has side effects as well as answering: on a mismatch or an invalid context it raises all
    // three counters and replaces the whole state with a fresh invalidated one. That drops
    // selections, any created task id and any receipt, and any in-flight call then fails its
    // counter check.
    private fun sameIdentity(): Boolean {
        if (!context.valid || currentContext() != context) {
            generation++
            planeGeneration++
            operationGeneration++
            submittedStage = null
            // A new state object is used instead of copy, so no loaded order, selection or
            // in-flight flag survives the identity change.
            mutableState.value = RemoteDronePreparationState(
                identityInvalidated = true,
                error = "登录或景区已变化，请返回工作台",
            )
            recordEvent("identity.invalidated")
            return false
        }
        return true
    }

    private fun requireIdentity() {
        if (!sameIdentity()) error("登录或景区已变化，请返回工作台")
    }

    // Request counters: a response is applied only while its counter is still current.
    private var generation: Int = 0

    // Used only by loadProject. The counter is compared first, so sameIdentity, with its reset
    // side effect, runs only when the response is otherwise current.
    private fun accepts(request: Int): Boolean = request == generation && sameIdentity()

    // Same pattern as generation, but for plane-status reads and for create or summon operations.
    // Because the counters are separate, a new plane read does not invalidate an in-flight summon.
    private var planeGeneration = 0
    private var operationGeneration = 0

    // Stage ("create" or "summon") whose request was sent but not yet confirmed.
    private var submittedStage: String? = null

    // Flattens an exception for diagnostics. The code field is filled only for FeatureApiException
    // and is JSON null otherwise.
    private fun failureFields(error: Exception): JsonObject = buildJsonObject {
        put("error_type", error::class.java.simpleName)
        put("message", error.message?.let(::JsonPrimitive) ?: JsonNull)
        put("code", (error as? FeatureApiException)?.code?.let(::JsonPrimitive) ?: JsonNull)
    }

    // Flags the pending stage as having an unknown outcome, but only for the current operation.
    // Example: while a summon is in flight with operationGeneration 4, pause calls this with 4 and
    // summonUnknown is set. The cancelled call later calls it again with its own request 4, but
    // the counter is now 5, so nothing is recorded twice.
    private fun markUnknownIfSent(request: Int) {
        val stage = submittedStage
        if (request != operationGeneration || stage == null) return
        val message = "${if (stage == "create") "创建" else "召唤"}结果待核对，请勿重复提交"
        mutableState.update { current ->
            current.copy(
                creationUnknown = current.creationUnknown || stage == "create",
                summonUnknown = current.summonUnknown || stage == "summon",
                error = message,
                failure = RemoteDronePreparationFailure.make(stage, message, true, null),
            )
        }
        recordEvent(
            "operation.outcome_unknown",
            buildJsonObject {
                put("stage", stage)
                put("reason", "cancelled_or_page_inactive")
            },
        )
        // Clearing the stage makes any later call for the same operation a no-op.
        submittedStage = null
    }

    // Pulls the identifying fields out of a create or summon response. Where the top-level key is
    // missing, it falls back to the nested order_flight_task object (id, wayline_task_id,
    // order_number). With a null response, every field is JSON null.
    private fun receiptFields(data: JsonObject?): JsonObject = buildJsonObject {
        put("accepted", data?.get("accepted") ?: JsonNull)
        put("task_id", data?.get("task_id") ?: JsonNull)
        put(
            "order_flight_task_id",
            data?.get("order_flight_task_id")
                ?: data?.let { JsonFields.obj("order_flight_task", it)?.get("id") }
                ?: JsonNull,
        )
        put(
            "execution_batch",
            data?.get("execution_batch")
                ?: data?.let { JsonFields.obj("order_flight_task", it)?.get("wayline_task_id") }
                ?: JsonNull,
        )
        put("state_version", data?.get("state_version") ?: JsonNull)
        put(
            "order_number",
            data?.get("order_number")
                ?: data?.let { JsonFields.obj("order_flight_task", it)?.get("order_number") }
                ?: JsonNull,
        )
        put(
            "ui_phase",
            data?.let { JsonFields.obj("ui", it) }?.get("phase") ?: JsonNull,
        )
    }

    // Reads the purchased order snapshot and reconciles the current selections with it. Errors are
    // caught and written to state; only cancellation propagates.
    suspend fun loadProject() {
        // A second call while a read is running, or after selection has been locked, is logged and
        // ignored, so it never raises the counter.
        if (state.value.loading || state.value.selectionLocked) {
            recordEvent(
                "project.read_skipped",
                buildJsonObject {
                    put("reason", if (state.value.loading) "already_loading" else "selection_locked")
                },
            )
            return
        }
        // Raising the counter here means any earlier read still in flight will fail its accepts
        // check.
        val request = ++generation
        mutableState.update { it.copy(loading = true, error = null) }
        recordEvent("project.requested")
        try {
            // If identity has changed, sameIdentity has already raised generation. The catch and
            // finally blocks below then see a stale request and leave the invalidated state
            // untouched.
            requireIdentity()
            // Rejects a non-positive project id and any order number that is blank, longer than
            // 128 characters, contains control characters, or has surrounding whitespace (for
            // example "A1 " fails the trim comparison).
            require(
                projectId > 0 && orderNumber.isNotBlank() &&
                    orderNumber == orderNumber.trim() &&
                    orderNumber.length <= 128 &&
                    orderNumber.none(Char::isISOControl),
            ) { "订单或项目身份无效" }
            val result = transport.request(
                "/api/yf-handset-app/photog/multi-plane/project-info",
                mapOf(
                    "scenic_id" to context.scenicId.toString(),
                    "project_id" to projectId.toString(),
                    "order_number" to orderNumber,
                ),
                null,
            )
            val order = RemoteDroneOrder.parse(result)
            // The server must echo this exact order and project and return spot as an array. An
            // absent spot key is rejected rather than read as an empty list.
            require(order.number == orderNumber && order.projectId == projectId && result["spot"] is JsonArray) {
                "购买快照与订单或项目不一致"
            }
            val spots = JsonFields.objects("spot", result).map(RemoteDronePurchasedSpot::parse)
            // Duplicate spot ids would make the id-keyed route map below ambiguous, so the whole
            // snapshot is refused.
            require(spots.map { it.id }.distinct().size == spots.size) { "购买点位重复" }
            // All validation runs before this check, so a stale response that is also malformed is
            // reported as failed, but it cannot change state because the catch checks the counter
            // too.
            if (!accepts(request)) {
                recordEvent(
                    "project.discarded",
                    buildJsonObject { put("reason", "stale_generation_or_identity") },
                )
                return
            }
            val previous = state.value
            // Keeps the previous spot if it still exists and is available; otherwise it takes the
            // first available spot. Example: previous spot 7 is now unavailable and spots 3 and 9
            // are available, so 3 is selected. If none is available, the selection becomes null.
            val selectedSpot = spots.firstOrNull {
                it.id == previous.selectedSpotId && it.available
            } ?: spots.firstOrNull(RemoteDronePurchasedSpot::available)
            // For each spot, keeps its previously chosen route if that route is still available,
            // or else its first available route. Spots with no available route are left out of the
            // map entirely.
            val selectedRoutes = spots.associate { spot ->
                spot.id to (
                    spot.routes.firstOrNull {
                        it.id == previous.selectedRoutes[spot.id] && it.available
                    } ?: spot.routes.firstOrNull(RemoteDronePurchasedRoute::available)
                    )?.id
            }.mapNotNull { (spotId, routeId) -> routeId?.let { spotId to it } }
                .toMap<Int?, Int>()
            mutableState.update {
                it.copy(
                    order = order,
                    spots = spots,
                    selectedSpotId = selectedSpot?.id,
                    selectedRoutes = selectedRoutes,
                )
            }
            recordEvent(
                "project.applied",
                buildJsonObject { put("spot_count", spots.size) },
            )
        } catch (error: CancellationException) {
            recordEvent("project.cancelled")
            throw error
        } catch (error: Exception) {
            // Only the latest read clears the order and spots. A failure from a superseded read is
            // logged but does not wipe data that a newer read may have loaded.
            if (request == generation) {
                mutableState.update {
                    it.copy(
                        order = null,
                        spots = emptyList(),
                        selectedSpotId = null,
                        error = error.message ?: "购买配置读取失败",
                    )
                }
            }
            recordEvent("project.failed", failureFields(error))
        } finally {
            // Loading is cleared only by the read that owns it; pause and identity reset clear it
            // on their own.
            if (request == generation) {
                mutableState.update { it.copy(loading = false) }
            }
        }
    }

    // Accepts only an id that exists among the loaded spots and is available, and only while
    // selection is not locked. The reason is worked out before the check so the log says which
    // condition blocked it.
    fun selectSpot(id: Int) {
        val firstBlockedReason = if (state.value.selectionLocked) {
            "selection_locked"
        } else {
            "unavailable_or_missing"
        }
        if (state.value.selectionLocked || state.value.spots.none { it.id == id && it.available }) {
            recordEvent(
                "selection.spot_blocked",
                buildJsonObject {
                    put("requested_spot_id", id)
                    put("reason", firstBlockedReason)
                },
            )
            return
        }
        mutableState.update { it.copy(selectedSpotId = id) }
        recordEvent("selection.spot_selected")
    }

    // Routes are chosen per spot. The route must belong to the currently selected spot and be
    // available there.
    fun selectRoute(id: Int) {
        val current = state.value
        val selectedSpot = current.selectedSpot
        val route = selectedSpot?.routes?.firstOrNull { it.id == id && it.available }
        if (selectedSpot == null || current.selectionLocked || route == null) {
            recordEvent(
                "selection.route_blocked",
                buildJsonObject {
                    put("requested_route_id", id)
                    put(
                        "reason",
                        if (current.selectionLocked) "selection_locked" else "unavailable_or_missing",
                    )
                },
            )
            return
        }
        // Adds or replaces the entry for this spot only; the route choices for other spots are
        // kept.
        mutableState.update { it.copy(selectedRoutes = it.selectedRoutes + (selectedSpot.id to id)) }
        recordEvent("selection.route_selected")
    }

    // Reads plane status with live battery data. It has no stale-result log event; an outdated
    // response is silently dropped at the counter check.
    suspend fun refreshPlanes() {
        if (state.value.loadingPlanes) return
        val request = ++planeGeneration
        mutableState.update { it.copy(loadingPlanes = true, planeError = null) }
        try {
            requireIdentity()
            val planes = transport.request(
                "/api/app/airport/plane-status",
                mapOf("scenic_id" to context.scenicId.toString(), "live_battery" to "1"),
                null,
            )
            // The snapshot must name the current scenic and must contain a planes array.
            require(
                JsonFields.number("scenic_id", planes)?.toInt() == context.scenicId &&
                    planes["planes"] is JsonArray,
            ) {
                "设备快照与当前景区不一致"
            }
            // This first pass throws if any plane lacks an id. The non-null assertions in the next
            // check therefore run only after every plane is known to have an id.
            JsonFields.objects("planes", planes).forEach {
                checkNotNull(JsonFields.number("id", it)) { "设备身份缺失" }.toInt()
            }
            // Every id must be positive and unique. Example: ids [3, 3] fail the distinct count
            // and [0] fails the positivity test.
            require(
                JsonFields.objects("planes", planes).map {
                    JsonFields.number("id", it)!!.toInt()
                }.all { it > 0 } &&
                    JsonFields.objects("planes", planes).map {
                        JsonFields.number("id", it)!!.toInt()
                    }.distinct().size == JsonFields.objects("planes", planes).size,
            ) { "设备身份无效" }
            // Stale or identity-changed responses are dropped with no state change and no event.
            if (request != planeGeneration || !sameIdentity()) return
            mutableState.update { it.copy(planes = planes) }
            // The deduplicate key passed to diagnostics is "planes" here and "planes.failure" on
            // failure. Only the recommended plane's status fields are copied into the event, not
            // the whole snapshot.
            recordEvent(
                "planes.applied", buildJsonObject {
                put("connected", planes["connected"] ?: JsonNull)
                put(
                    "recommend",
                    JsonFields.obj("recommend", planes)?.let { recommend ->
                        JsonObject(
                            recommend.filterKeys {
                                it in setOf(
                                    "id",
                                    "work_status",
                                    "online_status",
                                    "can_fly",
                                    "battery_percent",
                                    "battery_label",
                                    "status_text",
                                )
                            },
                        )
                    } ?: JsonNull,
                )
            }, "planes"
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Only the latest read clears the planes and shows the error; older failures are only
            // logged.
            if (request == planeGeneration) {
                mutableState.update { it.copy(planes = null, planeError = error.message) }
            }
            recordEvent("planes.failed", failureFields(error), "planes.failure")
        } finally {
            if (request == planeGeneration) mutableState.update { it.copy(loadingPlanes = false) }
        }
    }

    // Creates a flight task if none exists yet, then sends the summon for that task. A retry after
    // a successful create skips straight to the summon, so the order is not charged twice.
    suspend fun confirmAndSummon() {
        recordEvent("summon.submit_requested")
        // canSubmit and admissionMessage come from the state type. The block reason logged is
        // whatever admission message the state currently reports.
        if (!state.value.canSubmit || !sameIdentity()) {
            recordEvent(
                "summon.submit_blocked",
                buildJsonObject { put("reason", state.value.admissionMessage) },
            )
            return
        }
        val request = ++operationGeneration
        mutableState.update { it.copy(submitting = true, error = null, failure = null) }
        try {
            requireIdentity()
            // A non-null createdTaskId means creation already succeeded in an earlier attempt, so
            // only the summon is repeated.
            var taskId = state.value.createdTaskId
            if (taskId == null) {
                val spot = checkNotNull(state.value.selectedSpot) { "请选择有效拍摄点" }
                val route = checkNotNull(state.value.selectedRoute) { "请选择有效航线" }
                recordEvent("summon.preflight_requested")
                // Re-reads the order right before creating, so the availability checks below use
                // fresh server data rather than the snapshot the user saw.
                val preflight = transport.request(
                    "/api/yf-handset-app/photog/multi-plane/project-info",
                    mapOf(
                        "scenic_id" to context.scenicId.toString(),
                        "project_id" to projectId.toString(),
                        "order_number" to orderNumber,
                    ),
                    null,
                )
                // No stage is pending yet, so returning here has nothing to mark as unknown.
                if (request != operationGeneration || !sameIdentity()) {
                    return
                }
                val freshOrder = RemoteDroneOrder.parse(preflight)
                require(
                    freshOrder.number == orderNumber &&
                        freshOrder.projectId == projectId &&
                        preflight["spot"] is JsonArray,
                ) { "购买快照与订单不一致" }
                val freshSpots = JsonFields.objects("spot", preflight).map(RemoteDronePurchasedSpot::parse)
                // The fresh snapshot replaces spots without re-running selection reconciliation;
                // the check below decides whether the current choice is still valid.
                mutableState.update { it.copy(order = freshOrder, spots = freshSpots) }
                // A missing total or remaining count counts as 0, so it blocks creation. Example:
                // canCreate true, total 5, remaining 0 gives false.
                val canAddTask = freshOrder.canCreate &&
                    (freshOrder.total ?: 0) > 0 &&
                    (freshOrder.remaining ?: 0) > 0
                check(canAddTask) { "当前订单已不可新增拍摄任务，请刷新状态" }
                // The chosen spot and route must both still exist and be available in the fresh
                // snapshot, not only in the one loaded earlier.
                check(
                    freshSpots.any { latest ->
                        latest.id == spot.id &&
                            latest.available &&
                            latest.routes.any { it.id == route.id && it.available }
                    },
                ) { "所选点位或航线已不可用，请重新选择" }
                // Set just before the request, so from here on a failure, cancellation or pause is
                // treated as a possibly applied create rather than a clean failure.
                submittedStage = "create"
                recordEvent("task.create_requested")
                val created = transport.post(
                    "/api/yf-handset-app/photog/multi-plane/tasks/create",
                    buildJsonObject {
                        put("scenic_id", context.scenicId)
                        put("order_number", orderNumber)
                        put("scenic_spot_id", spot.id)
                        put("air_line_id", route.id)
                    },
                )
                recordEvent(
                    "task.create_receipt",
                    buildJsonObject { put("receipt", receiptFields(created)) },
                )
                // A stale response is logged and dropped while submittedStage stays set. This
                // call's later exit paths all check the counter, so the marker is left for the
                // newer owner of the operation.
                if (request != operationGeneration || !sameIdentity()) {
                    recordEvent(
                        "task.create_discarded",
                        buildJsonObject { put("reason", "stale_generation_or_identity") },
                    )
                    return
                }
                val createdOrder = RemoteDroneOrder.parse(created)
                // The lambda throws a FeatureApiException itself rather than returning a message,
                // so the catch below handles this case as that exception type. A task id of 0 or
                // below counts as missing.
                val createdTask = requireNotNull(JsonFields.number("task_id", created)?.takeIf { it.toInt() > 0 }) {
                    throw FeatureApiException(
                        null,
                        "创建回执缺少任务身份，请核对结果",
                        true,
                    )
                }.toInt()
                taskId = createdTask
                // A receipt without a project id is accepted; a receipt that carries one must
                // match. The order number must always match.
                check(
                    createdOrder.number == orderNumber &&
                        (createdOrder.projectId == null || createdOrder.projectId == projectId),
                ) {
                    throw FeatureApiException(
                        null,
                        "创建回执订单或项目不一致，请核对结果",
                        true,
                    )
                }
                mutableState.update {
                    it.copy(
                        order = createdOrder,
                        createdTaskId = taskId,
                    )
                }
                recordEvent("task.created")
                submittedStage = null
            }
            // Throws here if the coroutine was cancelled after creation. No stage is pending at
            // this point, so nothing is marked unknown and the saved task id allows a later
            // summon-only retry.
            currentCoroutineContext().ensureActive()
            requireIdentity()
            // From here on, an unconfirmed summon is reported as having an unknown outcome.
            submittedStage = "summon"
            recordEvent("summon.requested")
            val summon = transport.post(
                "/api/app/airport/shoot",
                buildJsonObject { put("id", taskId); put("restart", false) },
            )
            recordEvent(
                "summon.receipt",
                buildJsonObject { put("receipt", receiptFields(summon)) },
            )
            if (request != operationGeneration || !sameIdentity()) {
                recordEvent(
                    "summon.discarded",
                    buildJsonObject { put("reason", "stale_generation_or_identity") },
                )
                return
            }
            val shootTask = JsonFields.obj("order_flight_task", summon)
            // Each identifying field in the receipt is compared only when present. The top-level
            // task id and the nested id, order number and scenic id must all agree with this task;
            // a receipt with none of them passes.
            check(
                (JsonFields.number("order_flight_task_id", summon)?.toInt() == null || JsonFields.number("order_flight_task_id", summon)!!.toInt() == taskId) &&
                    (shootTask?.let { JsonFields.number("id", it)?.toInt() }?.let { it == taskId }
                        ?: true) &&
                    (shootTask?.let { JsonFields.text("order_number", it) }?.let { it == orderNumber }
                        ?: true) &&
                    (shootTask?.let { JsonFields.number("scenic_id", it)?.toInt() }?.let { it == context.scenicId }
                        ?: true),
            ) {
                throw FeatureApiException(
                    null,
                    "召唤回执任务不一致，请核对原任务",
                    true,
                )
            }
            // Acceptance also clears any earlier summon-unknown flag, since the server has now
            // confirmed the summon.
            mutableState.update { it.copy(summonReceipt = summon, summonUnknown = false, accepted = true) }
            recordEvent(
                "summon.receipt_accepted",
                buildJsonObject { put("receipt", receiptFields(summon)) },
            )
            submittedStage = null
        } catch (error: CancellationException) {
            // Runs before the rethrow so a request already sent is recorded as unknown instead of
            // being lost with the cancellation.
            markUnknownIfSent(request)
            recordEvent("summon.cancelled")
            throw error
        } catch (error: Exception) {
            if (request == operationGeneration) {
                val stage = submittedStage
                // With a stage pending, any non-API exception, or an API exception flagged as
                // outcome unknown, means the request may have been applied. Example: a network
                // error during create sets creationUnknown. A failure before any stage was set is
                // a plain failure.
                val outcomeUnknown = stage != null &&
                    ((error as? FeatureApiException)?.outcomeUnknown == true || error !is FeatureApiException)
                // Only a definite summon failure whose message contains both expected phrases is
                // taken to mean the task changed on the server, and it raises requiresTaskReview.
                val summonChanged = stage == "summon" &&
                    !outcomeUnknown &&
                    error.message.orEmpty().let {
                        "任务已结束" in it && "无法召唤" in it
                    }
                // The unknown and review flags are sticky: they are combined with or, so a later
                // plain failure never clears them.
                mutableState.update {
                    it.copy(
                        creationUnknown = it.creationUnknown || (outcomeUnknown && stage == "create"),
                        summonUnknown = it.summonUnknown || (outcomeUnknown && stage == "summon"),
                        requiresTaskReview = it.requiresTaskReview || summonChanged,
                        error = error.message ?: "操作失败",
                        failure = RemoteDronePreparationFailure.make(
                            stage,
                            error.message ?: "操作失败",
                            outcomeUnknown,
                            (error as? FeatureApiException)?.code,
                        ),
                    )
                }
                recordEvent(
                    "summon.failed_or_unknown",
                    buildJsonObject {
                        failureFields(error).forEach { (key, value) -> put(key, value) }
                        put("stage", stage?.let(::JsonPrimitive) ?: JsonNull)
                        put("outcome_unknown", outcomeUnknown)
                    },
                )
                // Cleared only for the current operation. A superseded call leaves the marker to
                // the operation that now owns it.
                submittedStage = null
            }
        } finally {
            if (request == operationGeneration) mutableState.update { it.copy(submitting = false) }
        }
    }

    // Marks a pending stage as unknown before raising the counters, because markUnknownIfSent
    // matches against the current counter value. The busy flags are cleared here because the
    // in-flight calls' finally blocks will see stale counters and skip that step.
    fun pause() {
        recordEvent("preparation.suspended")
        markUnknownIfSent(operationGeneration)
        generation++
        planeGeneration++
        operationGeneration++
        mutableState.update { it.copy(loading = false, loadingPlanes = false, submitting = false) }
    }

    // Merges the caller's fields into a standard snapshot of ids and state flags. Caller fields
    // are added last, so a key with the same name replaces the snapshot's value.
    fun recordEvent(name: String, fields: JsonObject = JsonObject(emptyMap()), deduplicateKey: String? = null) {
        val current = state.value
        diagnostics.event(
            name,
            buildJsonObject {
                // Read from the state at call time, so an event logged just before a state update
                // shows the values from before it.
                put("task_id", current.createdTaskId?.let(::JsonPrimitive) ?: JsonNull)
                put("project_id", projectId)
                put("selected_spot_id", current.selectedSpotId?.let(::JsonPrimitive) ?: JsonNull)
                put(
                    "selected_route_id",
                    current.selectedRoute?.id?.let(::JsonPrimitive) ?: JsonNull,
                )
                put(
                    "state",
                    buildJsonObject {
                        put("can_submit", current.canSubmit)
                        put("can_open_task", current.canOpenTask)
                        put("loading", current.loading)
                        put("submitting", current.submitting)
                        put("selection_locked", current.selectionLocked)
                        put("accepted", current.accepted)
                        put("creation_unknown", current.creationUnknown)
                        put("summon_unknown", current.summonUnknown)
                        put("requires_task_review", current.requiresTaskReview)
                        put("identity_invalidated", current.identityInvalidated)
                        put("can_create_task", current.order?.canCreate?.let(::JsonPrimitive) ?: JsonNull)
                        put(
                            "remaining_count",
                            current.order?.remaining?.let(::JsonPrimitive) ?: JsonNull,
                        )
                        put("primary_title", current.primaryTitle)
                        put("admission_message", current.admissionMessage)
                    },
                )
                // Spreads caller fields at top level, so receipts are nested under their own key
                // to avoid colliding with task_id here.
                fields.forEach { (key, value) -> put(key, value) }
            },
            deduplicateKey,
        )
    }

    // Logs a request to open the task screen, with a blocked variant when canOpenTask is false.
    // The receipt fields are all JSON null if no summon has been accepted.
    fun recordTaskNavigation(trigger: String) {
        val name = if (state.value.canOpenTask) {
            "navigation.open_task"
        } else {
            "navigation.open_task_blocked"
        }
        recordEvent(
            name,
            buildJsonObject {
                put("trigger", trigger)
                put("receipt", receiptFields(state.value.summonReceipt))
            },
        )
    }
}
