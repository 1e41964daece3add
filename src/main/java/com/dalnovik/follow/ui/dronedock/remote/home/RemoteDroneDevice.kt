/*
 * Wraps one parsed device row from JSON; metric finds the metrics entry whose key matches and
 * returns its value, or a dash.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject

data class RemoteDroneDevice(
    val id: Int,
    val name: String,
    val raw: JsonObject,
) {
    fun metric(key: String): String {
        return JsonFields.objects("metrics", raw).firstOrNull { JsonFields.text("key", it) == key }?.let { JsonFields.text("value", it) } ?: "—"
    }
}
