package com.dalnovik.follow.ui.dronedock.remote.home

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject

/**
 * routes is a mutable ArrayList, so copies sharing it see each other's changes.
 */
data class RemoteDronePurchasedSpot(
    val id: Int,
    val name: String,
    val available: Boolean,
    val cover: String?,
    val routes: ArrayList<RemoteDronePurchasedRoute>
) {
    companion object {
        /** A purchased spot of the project snapshot, with its `air_line` routes; a missing id fails. */
        fun parse(json: JsonObject) = RemoteDronePurchasedSpot(
            id = JsonFields.number("id", json) ?: error("拍摄点身份缺失"),
            name = JsonFields.text("name", json) ?: "拍摄点",
            available = JsonFields.flag("available", json) != false,
            cover = JsonFields.text("cover", json),
            routes = JsonFields.objects("air_line", json).mapTo(ArrayList()) { route ->
                RemoteDronePurchasedRoute(
                    id = JsonFields.number("id", route) ?: error("航线身份缺失"),
                    name = JsonFields.text("name", route) ?: "航线",
                    available = JsonFields.flag("available", route) != false,
                    reason = JsonFields.text("reason", route),
                    samples = JsonFields.objects("samples", route).map {
                        RemoteDronePurchaseSample(JsonFields.text("url", it).orEmpty(), JsonFields.text("cover", it))
                    },
                )
            },
        )
    }
}

/** A sample film of a route: its media url and cover. */
data class RemoteDronePurchaseSample(val url: String, val cover: String?)
