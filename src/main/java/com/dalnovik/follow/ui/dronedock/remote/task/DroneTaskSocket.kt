package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * The realtime channel of one drone task: subscribes with a socket ticket and emits the raw text
 * frames until the connection ends.
 */
interface DroneTaskSocket {
    suspend fun messages(taskId: Int, ticket: String): Flow<String>
}

/**
 * The task snapshot a socket frame carries: a success envelope whose data names this task; null
 * for the welcome frame, acks and frames of other tasks.
 */
internal fun String.snapshotCandidate(taskId: Int, orderNumber: String): DroneTaskSnapshot? {
    val envelope = runCatching { Json.parseToJsonElement(this) as? JsonObject }.getOrNull() ?: return null
    val data = JsonFields.obj("data", envelope) ?: return null
    if (JsonFields.number("code", envelope) != 100000 || JsonFields.text("ack", data) != null) return null
    if (JsonFields.number("order_flight_task_id", data) != taskId) return null
    return DroneTaskSnapshot(data).takeIf { JsonFields.text("order_number", data).let { it == null || it == orderNumber } }
}
