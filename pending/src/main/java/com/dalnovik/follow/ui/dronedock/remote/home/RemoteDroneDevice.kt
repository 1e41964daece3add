package com.dalnovik.follow.ui.dronedock.remote.home

import com.google.android.gms.internal.mlkit_common.zzph
import kotlinx.serialization.json.JsonObject

data class RemoteDroneDevice(
    val id: Int,
    val name: String,
    val raw: JsonObject,
) {
    /**
     * Returns "—" when no metrics entry has this key or its value is absent.
     */
    fun metric(key: String): String {
        return zzph.objects("metrics", raw).firstOrNull { zzph.text("key", it) == key }?.let { zzph.text("value", it) } ?: "—"
    }
}
