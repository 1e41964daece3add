/*
 * Writes a control's title, subtitle, enabled and loading flags into the JSON object builder it is
 * invoked with, for use as a nested block of a diagnostics payload.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

class DroneTaskPresentationLambda22(
    private val title: String?,
    private val subtitle: String?,
    private val enabled: Boolean,
    private val loading: Boolean,
    private val classId: Int,
) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        // Both branches write the same four keys, so the output does not depend on classId; a null
        // title or subtitle becomes JSON null.
        when (classId) {
            0 -> {
                builder.put("title", title)
                builder.put("subtitle", subtitle)
                builder.put("enabled", enabled)
                builder.put("loading", loading)
            }
            else -> {
                builder.put("title", title)
                builder.put("subtitle", subtitle)
                builder.put("enabled", enabled)
                builder.put("loading", loading)
            }
        }
    }
}
