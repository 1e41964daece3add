/*
 * Reads one server JSON snapshot of a remote drone shooting task and derives the task phase, the
 * flight-control state, which operator commands are allowed, and the title and message to show.
 * Each property is a getter that re-reads the JSON on every access, so nothing is cached. Parsing
 * of the flight_control block feeds the phase logic. Phase logic in turn feeds the completion,
 * live-stop, start, restart and message decisions. Metrics kept by the caller from an earlier
 * snapshot can be passed in to replace the ones in the JSON.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.network.modules.DroneBusinessContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

data class DroneTaskSnapshot(
    val data: JsonObject,
    val retainedMetrics: List<JsonObject>,
    val retainedMetricsStale: Boolean,
) {
    /**
     * Builds a snapshot with no retained metrics and no stale mark, so metrics and metricsStale
     * come from the JSON alone.
     */
    constructor(data: JsonObject) : this(data, emptyList(), false)

    /**
     * When JsonFields.obj returns null the section falls back to an empty object, so later lookups
     * on ui, task, flight and gate yield null instead of failing.
     */
    val ui get() = JsonFields.obj("ui", data) ?: JsonObject(emptyMap())
    val task get() = JsonFields.obj("task", data) ?: JsonObject(emptyMap())
    val flight get() = JsonFields.obj("order_flight_task", data) ?: JsonObject(emptyMap())
    /**
     * Task comes first, then order_flight_task; messageFor relies on this order when it takes the
     * first result_message.
     */
    val tasks get() = listOf(task, flight)
    val gate get() = JsonFields.obj("execute_gate", data) ?: JsonObject(emptyMap())
    /**
     * Returns null when the block is absent or inconsistent. Phase treats a present but rejected
     * block as UNKNOWN, so each rejection below downgrades the whole phase.
     */
    val flightControl: DroneFlightControl? get() {
        val value = JsonFields.obj("flight_control", data) ?: return null
        // The block must belong to the current run: its execution_batch must be positive and equal
        // the top-level execution_batch. For example, 3 against 3 passes, while 3 against 4, or
        // against a missing top-level value, gives null.
        val batch = JsonFields.number("execution_batch", value)?.takeIf { it > 0 && it == batch } ?: return null
        // Any state text outside the six known values, including a missing one, rejects the block.
        val state = when (JsonFields.text("state", value)) {
            "executing" -> DroneFlightControlState.EXECUTING
            "paused" -> DroneFlightControlState.PAUSED
            "returning" -> DroneFlightControlState.RETURNING
            "returned" -> DroneFlightControlState.RETURNED
            "starting" -> DroneFlightControlState.STARTING
            "unknown" -> DroneFlightControlState.UNKNOWN
            else -> return null
        }
        // This local holds the drone_in_dock text, not return_reason; it becomes droneInDock
        // below, while the returnReason field is read separately from return_reason.
        val returnReason = JsonFields.text("drone_in_dock", value)
        // RETURNED is accepted only with drone_in_dock "inside" and is_airborne not true;
        // conversely "inside" rejects every state except RETURNED and STARTING.
        if (state == DroneFlightControlState.RETURNED && returnReason != "inside") return null
        val airborne = JsonFields.flag("is_airborne", value)
        if (state == DroneFlightControlState.RETURNED && airborne == true) return null
        if (state !in setOf(DroneFlightControlState.RETURNED, DroneFlightControlState.STARTING) && returnReason == "inside") return null
        val pauseReason = JsonFields.text("pause_reason", value)
        // PAUSED requires pause_reason "manual", and EXECUTING must not carry it.
        if (state == DroneFlightControlState.PAUSED && pauseReason != "manual") return null
        if (state == DroneFlightControlState.EXECUTING && pauseReason == "manual") return null
        // A pending command is built only when command_id is non-blank and both command and status
        // are present; client_request_id may be null.
        val pending = JsonFields.obj("pending_command", value)?.let {
            val commandId = JsonFields.text("command_id", it)?.takeIf(String::isNotBlank)
            val clientRequestId = JsonFields.text("client_request_id", it)
            val command = JsonFields.text("command", it)
            val status = JsonFields.text("status", it)
            if (commandId != null && command != null && status != null) {
                DronePendingCommand(commandId, clientRequestId, command, status)
            } else null
        }
        // hasPendingCommand is true for any non-null pending_command value, so it can be true
        // while pendingCommand is null for an incomplete entry; each can* flag counts only an
        // explicit true.
        return DroneFlightControl(
            state = state,
            isAirborne = airborne,
            pauseReason = pauseReason,
            pendingCommand = pending,
            hasPendingCommand = value["pending_command"] != null && value["pending_command"] !is JsonNull,
            resumePhase = JsonFields.text("resume_phase", value),
            returnReason = JsonFields.text("return_reason", value),
            canPause = JsonFields.flag("can_pause", value) == true,
            canResume = JsonFields.flag("can_resume", value) == true,
            canReturnHome = JsonFields.flag("can_return_home", value) == true,
            droneInDock = returnReason,
            executionBatch = batch,
        )
    }
    /**
     * Statuses from task and flight merge into one set, with missing values dropped; equal
     * statuses collapse to one entry, and an empty set means neither carries a status.
     */
    val statuses get() = tasks.mapNotNull { JsonFields.number("status", it) }.toSet()
    val waylines get() = tasks.mapNotNull { JsonFields.number("wayline_status", it) }.toSet()
    val batch get() = JsonFields.number("execution_batch", data)
    val version get() = JsonFields.number("state_version", data)
    /**
     * Retained metrics win whenever the list is non-empty; otherwise the JSON metrics are used.
     */
    val metrics get() = retainedMetrics.ifEmpty { JsonFields.objects("metrics", data) }
    /**
     * A missing metrics_stale flag counts as not stale unless the caller marked the retained
     * metrics stale.
     */
    val metricsStale get() = retainedMetricsStale || JsonFields.flag("metrics_stale", data) == true
    /**
     * Missing values count as 0, so batch, state_version, at least one task id and the current
     * plane id must all be positive.
     */
    val hasBoundTaskAndPlane: Boolean get() {
        val boundBatch = batch ?: 0
        val boundVersion = version ?: 0
        val taskId = tasks.any { (JsonFields.number("id", it) ?: 0) > 0 }
        val planeId = JsonFields.obj("current_plane", data)?.let { JsonFields.number("id", it) } ?: 0
        return boundBatch > 0 && boundVersion > 0 && taskId && planeId > 0
    }
    /**
     * True only when nothing blocks, conflicts or interrupts, flight_control is absent or parses,
     * no status is 40 and no wayline is 29, 39, 49 or 91, and one of three shapes holds. Example:
     * statuses {30}, phase missing and waylines {24} give true.
     */
    val recordingDone get() = !hardBlocked && !conflictingStatus && !interruptedReturn &&
        (!data.containsKey("flight_control") || flightControl != null) &&
        40 !in statuses && waylines.none { it in setOf(29, 39, 49, 91) } && (
            (JsonFields.text("phase", ui) == "post_shoot_uploading" && statuses.all { it in setOf(20, 25) }) ||
            (JsonFields.text("phase", ui) == "manual_paused" &&
                flightControl?.returnReason == "normal_complete" &&
                statuses.any { it in setOf(25, 30) } &&
                waylines.any { it in setOf(24, 30, 40, 50) }) ||
            (30 in statuses && JsonFields.text("phase", ui) in setOf(null, "completed", "blocked"))
        )
    /**
     * Because && binds tighter than ||, the wayline 39 or 49 test applies only to the FAILED
     * phase.
     */
    val stopLive get() = recordingDone ||
        phase in setOf(RemoteTaskPhase.MEDIA_FAILED, RemoteTaskPhase.RETURNED) ||
        phase == RemoteTaskPhase.FAILED && waylines.any { it in setOf(39, 49) }
    /**
     * Status 50 or 60 in either task, or wayline 90, blocks regardless of the UI phase text.
     */
    val hardBlocked get() = statuses.any { it in setOf(50, 60) } || 90 in waylines
    val interruptedReturn get() = manualReturn || flightControl?.returnReason == "abnormal"
    val manualReturn get() = tasks.any { JsonFields.text("result_code", it) == "return_home" } ||
        flightControl?.returnReason == "manual"
    // 任务与整单子任务须共享同一状态，且只接受已知状态码。
    val conflictingStatus get() = statuses.size > 1 || statuses.any {
        it !in setOf(10, 20, 25, 30, 40, 50, 60)
    }
    /**
     * Checks run in a fixed order and the first match wins, so reordering changes results. The
     * order is consistency checks, then flight-control STARTING and PAUSED, hard blocks, clean
     * completion, media failure, the remaining flight-control facts, and last the UI phase text.
     */
    val phase: RemoteTaskPhase get() {
        val rawPhase = JsonFields.text("phase", ui)
        // 状态冲突或飞行控制字段无法解析时，状态待确认。
        if (conflictingStatus) return RemoteTaskPhase.UNKNOWN
        // A flight_control key whose block is rejected makes the phase unknown rather than falling
        // back to the UI text.
        if (data.containsKey("flight_control") && flightControl == null) {
            return RemoteTaskPhase.UNKNOWN
        }
        // The local copy parses the block once for the rest of this getter and lets the when below
        // use it without null checks.
        val flightControl = flightControl
        // A manual return paired with a normal_complete reason is contradictory, so neither is
        // trusted.
        if (manualReturn && flightControl?.returnReason == "normal_complete") {
            return RemoteTaskPhase.UNKNOWN
        }
        // These wayline codes also count as executing further down.
        val activeLineBlocked = waylines.any { it in setOf(29, 39, 49, 91) }
        // These returns come before hardBlocked, so a starting or paused drone is reported even
        // when statuses include 50 or 60.
        if (flightControl?.state == DroneFlightControlState.STARTING) return RemoteTaskPhase.TRAVELLING
        if (flightControl?.state == DroneFlightControlState.PAUSED) return RemoteTaskPhase.PAUSED
        if (hardBlocked) return RemoteTaskPhase.BLOCKED
        // Clean processing and completion are reachable only without an interrupted return, status
        // 40 or a blocked wayline, which mirrors the first and third shapes in recordingDone.
        if (!interruptedReturn && 40 !in statuses && !activeLineBlocked) {
            if (rawPhase == "post_shoot_uploading" && statuses.all { it in setOf(20, 25) }
            ) return RemoteTaskPhase.PROCESSING
            if (30 in statuses && rawPhase in setOf(null, "completed", "blocked")
            ) return RemoteTaskPhase.COMPLETED
        }
        // Status 30 that failed the checks above stays unknown, for example with phase shooting or
        // after an interrupted return.
        if (30 in statuses) return RemoteTaskPhase.UNKNOWN
        // Outside a manual return, an upload-failed phase gives MEDIA_FAILED. Wayline 39 or 49
        // gives it too, unless the phase is failed_restartable.
        if (!manualReturn &&
            (rawPhase == "post_shoot_upload_failed" ||
                rawPhase != "failed_restartable" && waylines.any { it in setOf(39, 49) })
        ) return RemoteTaskPhase.MEDIA_FAILED
        // A flight-control state decides the phase only when its branch gives a non-null fact;
        // otherwise the UI text decides below.
        if (flightControl != null) {
                val onlyActiveWork = statuses.isNotEmpty() && statuses.all { it in setOf(20, 25) }
                val fact = when (flightControl.state) {
                    DroneFlightControlState.STARTING ->
                        RemoteTaskPhase.TRAVELLING
                    DroneFlightControlState.EXECUTING ->
                        if (interruptedReturn) RemoteTaskPhase.UNKNOWN
                        else null
                    DroneFlightControlState.RETURNING ->
                        RemoteTaskPhase.RETURNING
                    DroneFlightControlState.PAUSED ->
                        if (onlyActiveWork || interruptedReturn && flightControl.resumePhase == "returning") {
                            RemoteTaskPhase.PAUSED
                        } else {
                            null
                        }
                    DroneFlightControlState.RETURNED ->
                        if (interruptedReturn) RemoteTaskPhase.RETURNED else null
                    DroneFlightControlState.UNKNOWN -> RemoteTaskPhase.UNKNOWN
                }
                if (fact != null) return fact
            }
        // A manual return not resolved above stays unknown, so the UI text is never used for it.
        if (manualReturn) return RemoteTaskPhase.UNKNOWN
        // Status 40 or a blocked wayline means work is still under way, so only the failure
        // mapping at the end applies.
        val executing = 40 in statuses || activeLineBlocked
        if (!executing) {
            // A phase text that is missing or absent from this table makes the result UNKNOWN.
            // Because manual_paused and returning_home also map to UNKNOWN, pause and return
            // phases here come only from flight_control.
            val mapped = mapOf(
                "going_to_spot" to RemoteTaskPhase.TRAVELLING,
                "navigating" to RemoteTaskPhase.TRAVELLING,
                "arrived_pending_start" to RemoteTaskPhase.READY,
                "shooting" to RemoteTaskPhase.SHOOTING,
                "post_shoot_uploading" to RemoteTaskPhase.PROCESSING,
                "post_shoot_upload_failed" to RemoteTaskPhase.MEDIA_FAILED,
                "completed" to RemoteTaskPhase.COMPLETED,
                "failed_restartable" to RemoteTaskPhase.FAILED,
                "failed" to RemoteTaskPhase.FAILED,
                "manual_paused" to RemoteTaskPhase.UNKNOWN,
                "returning_home" to RemoteTaskPhase.UNKNOWN,
                "blocked" to RemoteTaskPhase.BLOCKED,
                "waiting_summon" to RemoteTaskPhase.BLOCKED,
            )[rawPhase] ?: return RemoteTaskPhase.UNKNOWN
            // 任务已有状态时，不直接采信 completed。
            if (mapped == RemoteTaskPhase.COMPLETED &&
                statuses.isNotEmpty()
            ) return RemoteTaskPhase.UNKNOWN
            // When the gate allows execution but names a primary action other than start_shoot,
            // READY is not trusted; a missing primary action keeps READY.
            if (mapped == RemoteTaskPhase.READY && JsonFields.flag("can_execute", gate) == true) {
                val primaryAction = JsonFields.text("primary_action", gate)
                if (primaryAction != null && primaryAction != "start_shoot") {
                    return RemoteTaskPhase.UNKNOWN
                }
            }
            // 暂停态下 gate 仍标记 blocked 时，状态待确认。
            if (mapped == RemoteTaskPhase.PAUSED &&
                JsonFields.flag("can_execute", gate) == true &&
                JsonFields.text("primary_action", gate) == "blocked") return RemoteTaskPhase.UNKNOWN
            else return mapped
        }
        // While executing, the result is always a failure. Upload failure and restartable failure
        // map by text, and any other text, including a missing one, depends on wayline 39 or 49.
        return when (rawPhase) {
            "post_shoot_upload_failed" -> RemoteTaskPhase.MEDIA_FAILED
            "failed_restartable" -> RemoteTaskPhase.FAILED
            else ->
                if (waylines.any { it in setOf(39, 49) }) RemoteTaskPhase.MEDIA_FAILED
                else RemoteTaskPhase.FAILED
        }
    }
    /**
     * Starting needs an airborne drone in EXECUTING, phase READY, a gate that allows execution
     * with primary action start_shoot, and a bound task and plane.
     */
    val canStart get() = flightControl?.isAirborne == true &&
        flightControl?.state == DroneFlightControlState.EXECUTING &&
        phase == RemoteTaskPhase.READY &&
        JsonFields.flag("can_execute", gate) == true &&
        JsonFields.text("primary_action", gate) == "start_shoot" &&
        hasBoundTaskAndPlane
    /**
     * Gives false when current_plane is absent, since the let then yields null.
     */
    val canRestart get() = JsonFields.obj("current_plane", data)?.let { plane ->
        // 连接状态缺失时不阻止重新开始。
        val offline = when (JsonFields.number("work_status", plane)) {
            0 -> true
            1, 2 -> false
            else -> JsonFields.number("online_status", plane)?.let { it != 1 }
                // 在线状态缺失时按状态文案判断。
                ?: (JsonFields.text("work_status_label", plane) == "离线")
        }
        // Beyond the offline test, work_status must be exactly 1, so 2 still fails here. A missing
        // plane_status or connected flag does not block, but restart_gate must explicitly allow
        // the restart.
        flightControl?.state == DroneFlightControlState.RETURNED &&
            phase in setOf(RemoteTaskPhase.FAILED, RemoteTaskPhase.RETURNED) &&
            hasBoundTaskAndPlane &&
            JsonFields.obj("restart_gate", data)?.let { JsonFields.flag("can_restart", it) } == true &&
            JsonFields.obj("plane_status", data)?.let { JsonFields.flag("connected", it) } != false &&
            !offline && JsonFields.number("work_status", plane) == 1
        } == true
    /**
     * Every command needs a bound task and plane, no status conflict and a parsed flight-control
     * block; a null block or an unrecognised command gives false.
     */
    fun permits(command: String) = hasBoundTaskAndPlane && !conflictingStatus &&
        flightControl?.let { control ->
        val returnToDock = command == "return_home"
        val returnCommandAccepted = control.canReturnHome
        val state = control.state
        // During STARTING only return_home can pass, checked against canReturnHome alone; other
        // commands fall into the when and fail, because none of its branches accepts STARTING.
        if (returnToDock && state == DroneFlightControlState.STARTING) {
            return@let returnCommandAccepted
        }
        when (command) {
            "flighttask_recovery" -> state == DroneFlightControlState.PAUSED &&
                control.resumePhase in setOf("going_to_spot", "arrived_pending_start", "shooting", "returning") &&
                control.canResume
            "flighttask_pause" -> state in setOf(DroneFlightControlState.EXECUTING, DroneFlightControlState.RETURNING) &&
                control.canPause
            "return_home" -> state in setOf(DroneFlightControlState.EXECUTING, DroneFlightControlState.PAUSED) &&
                returnCommandAccepted
            else -> false
        }
    } == true
    /**
     * At least one id must be present, and all present ids must equal id. Order numbers and scenic
     * ids are compared only where present, so empty lists pass, and a missing store_id is not a
     * mismatch. Example: ids [12, 12], no order numbers and no store_id match id 12.
     */
    fun matches(context: DroneBusinessContext, id: Int, orderNumber: String): Boolean {
        val ids = listOfNotNull(
            JsonFields.number("order_flight_task_id", data),
            JsonFields.number("id", task),
            JsonFields.number("id", flight),
        )
        val orders = listOfNotNull(
            JsonFields.text("order_number", data),
            JsonFields.obj("header", data)?.let { JsonFields.text("order_number", it) },
            JsonFields.text("order_number", task),
            JsonFields.text("order_number", flight),
        )
        val scenics = listOfNotNull(
            JsonFields.obj("scenic", data)?.let { JsonFields.number("id", it) },
            JsonFields.number("scenic_id", task),
            JsonFields.number("scenic_id", flight),
            JsonFields.obj("plane_status", data)?.let { JsonFields.number("scenic_id", it) },
        )
        val storeId = JsonFields.number("store_id", flight)
        // 所有已知的任务、订单、景区与门店标识都须与当前业务一致。
        return ids.isNotEmpty() &&
            ids.all { it == id } &&
            orders.all { it == orderNumber } &&
            scenics.all { it == context.scenicId } &&
            (storeId == null || storeId == context.storeId)
    }
    /**
     * The PROCESSING text also checks the snapshot's own phase, so it can differ from the value
     * passed in.
     */
    fun messageFor(value: RemoteTaskPhase) = when (value) {
        // The gate message is shown only while can_execute is not true; otherwise, or when there
        // is no message, the fixed prompt is used.
        RemoteTaskPhase.READY -> JsonFields.text("message", gate)?.takeIf { JsonFields.flag("can_execute", gate) != true }
            ?: "确认游客站位与取景后开始"
        RemoteTaskPhase.TRAVELLING ->
            "无人机正在前往拍摄点，请留意现场。"
        RemoteTaskPhase.SHOOTING ->
        "请关注现场及实时画面。\n请勿关闭本页或息屏。"
        // The returning text needs shoot_complete_returning not false in data or ui, plus a true
        // flag or the stage shoot_done_returning. Otherwise the text is chosen by wayline 30, then
        // 40, then the generic line.
        RemoteTaskPhase.PROCESSING -> if (
            phase == RemoteTaskPhase.PROCESSING &&
            waylines.none { it in setOf(30, 40, 50) } &&
            JsonFields.flag("shoot_complete_returning", data) != false &&
            JsonFields.flag("shoot_complete_returning", ui) != false &&
            (
                JsonFields.flag("shoot_complete_returning", data) == true ||
                JsonFields.flag("shoot_complete_returning", ui) == true ||
                    JsonFields.text("wayline_stage", ui) == "shoot_done_returning"
                )
        ) {
            "无人机正在返航，请留意现场。"
        } else if (30 in waylines) "素材上传中，可在素材库查看进度。"
            else if (40 in waylines) "素材渲染中，可在素材库查看进度。"
            else "素材处理中，可在素材库查看进度。"
        RemoteTaskPhase.COMPLETED -> "本次拍摄已结束，可前往查看素材。"
        // Prefers the first result_message from task, then flight, then the ui message, then a
        // fixed fallback.
        RemoteTaskPhase.FAILED, RemoteTaskPhase.MEDIA_FAILED -> tasks
            .firstNotNullOfOrNull { JsonFields.text("result_message", it) }
            ?: JsonFields.text("message", ui) ?: "服务端暂未提供具体原因"
        RemoteTaskPhase.PAUSED ->
            if (flightControl?.resumePhase == "returning") "当前悬停待命。\n确认安全后，继续任务将恢复返航。"
            else "当前悬停待命。\n确认安全后，可继续任务或立即返航。"
        RemoteTaskPhase.RETURNING ->
        "本次拍摄已中断。请留意实时画面与无人机状态。"
        RemoteTaskPhase.RETURNED ->
            "无人机已返回机巢，可在满足条件后重新召唤。"
        RemoteTaskPhase.BLOCKED -> "请核对当前任务状态后再操作。"
        // The unknown text differs while a manual return awaits confirmation.
        RemoteTaskPhase.UNKNOWN -> if (manualReturn)
            "等待设备确认已返回机巢后再重新召唤。"
            else "正在核对设备状态，请稍后刷新。"
    }

    companion object {
        /**
         * JvmStatic exposes titleFor as a static method to Java callers. Titles depend on the
         * phase alone, and PROCESSING and COMPLETED share one.
         */
        @JvmStatic
        fun titleFor(value: RemoteTaskPhase) = when (value) {
            RemoteTaskPhase.TRAVELLING -> "无人机正在赶来"
            RemoteTaskPhase.READY -> "无人机已到达"
            RemoteTaskPhase.SHOOTING -> "无人机正在拍摄中"
            RemoteTaskPhase.PROCESSING, RemoteTaskPhase.COMPLETED -> "拍摄已完成"
            RemoteTaskPhase.MEDIA_FAILED -> "素材处理失败"
            RemoteTaskPhase.FAILED -> "任务执行失败"
            RemoteTaskPhase.PAUSED -> "无人机已暂停"
            RemoteTaskPhase.RETURNING -> "无人机正在返航"
            RemoteTaskPhase.RETURNED -> "本次拍摄已中断"
            RemoteTaskPhase.BLOCKED -> "当前任务暂不可操作"
            RemoteTaskPhase.UNKNOWN -> "状态待确认"
        }
    }
}
