package com.dalnovik.follow.ui.dronedock.remote.home

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject

data class RemoteDronePayCode(
    val projectId: Int,
    val price: String,
    val imageUrl: String,
    val raw: JsonObject,
) {
    /**
     * Empty companion gives extension functions a `RemoteDronePayCode.` receiver.
     */
    companion object
}

/** The pay-code endpoint's answer: project, the price charged and the QR image to show. */
fun RemoteDronePayCode.Companion.parse(raw: JsonObject) = RemoteDronePayCode(
    projectId = JsonFields.number("project_id", raw) ?: error("收款码套餐缺失"),
    price = JsonFields.text("price", raw) ?: error("收款码金额缺失"),
    imageUrl = JsonFields.text("image_url", raw) ?: error("收款码图片缺失"),
    raw = raw,
)
