package com.dalnovik.follow.ui.dronedock.remote.media

import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Order detail and shooting tasks with their files, read for the materials and delivery pages. */
class RemoteDroneMediaApi(private val transport: FeatureTransport) {

    private fun params(context: DroneBusinessContext, orderNumber: String) = mapOf(
        "scenic_id" to context.scenicId.toString(),
        "store_id" to context.storeId.toString(),
        "order_number" to orderNumber,
    )

    suspend fun detail(context: DroneBusinessContext, orderNumber: String): RemoteDroneOrderDetail {
        val json = transport.request("/api/app/airport/media/detail", params(context, orderNumber))
        return RemoteDroneOrderDetail(
            number = JsonFields.text("order_number", json) ?: orderNumber,
            phone = JsonFields.text("user_phone", json).orEmpty(),
            projectName = JsonFields.text("project_name", json).orEmpty(),
            orderStatus = JsonFields.number("order_status", json),
            total = JsonFields.number("shoot_count", json),
            shot = JsonFields.number("shot_count", json),
            remaining = JsonFields.number("remaining_count", json),
            filmCount = JsonFields.number("film_count", json),
            canUpload = JsonFields.flag("can_upload_film", json) == true,
            canConfirm = JsonFields.flag("can_confirm", json) == true,
            confirmStatus = JsonFields.number("confirm_status", json),
            confirmedAt = JsonFields.text("confirmed_at", json),
            spots = JsonFields.objects("spot", json).mapNotNullTo(ArrayList()) { spot ->
                JsonFields.number("id", spot)?.let { RemoteDroneSpot(it, JsonFields.text("name", spot).orEmpty()) }
            },
            shootStatus = JsonFields.text("shoot_status", json),
        )
    }

    suspend fun tasks(context: DroneBusinessContext, orderNumber: String, spotId: Int? = null): List<RemoteDroneMediaTask> {
        val query = params(context, orderNumber) + (spotId?.let { mapOf("spot_id" to it.toString()) } ?: emptyMap())
        return JsonFields.objects("list", transport.request("/api/app/airport/media/tasks", query)).map(::task)
    }

    /** Asks for the visitor's delivery confirmation code of the order. */
    suspend fun confirmation(context: DroneBusinessContext, orderNumber: String): RemoteDroneConfirmation {
        val json = transport.post("/api/app/airport/media/confirmation", buildJsonObject {
            params(context, orderNumber).forEach { (key, value) -> put(key, value) }
        })
        return RemoteDroneConfirmation(
            JsonFields.text("order_number", json) ?: orderNumber,
            requireNotNull(JsonFields.text("image_url", json)) { "确认码生成失败" },
        )
    }

    /** Saves an uploaded film [url] as the film of shooting task [taskId]. */
    suspend fun saveFilm(context: DroneBusinessContext, taskId: Int, url: String, name: String): RemoteDroneFilm {
        val json = transport.post("/api/app/airport/media/save-film", buildJsonObject {
            put("scenic_id", context.scenicId)
            put("store_id", context.storeId)
            put("task_id", taskId)
            put("url", url)
            put("name", name)
        })
        return RemoteDroneFilm(JsonFields.number("id", json) ?: 0, JsonFields.number("task_id", json) ?: taskId, JsonFields.text("name", json) ?: name, JsonFields.text("url", json) ?: url, JsonFields.text("cover", json))
    }

    private fun task(json: JsonObject): RemoteDroneMediaTask {
        val id = requireNotNull(JsonFields.number("id", json)) { "任务缺少编号" }
        return RemoteDroneMediaTask(
            id = id,
            number = JsonFields.text("task_number", json).orEmpty(),
            spotId = JsonFields.number("spot_id", json) ?: 0,
            spotName = JsonFields.text("spot_name", json).orEmpty(),
            route = JsonFields.text("air_line_name", json).orEmpty(),
            sequence = JsonFields.number("sequence", json),
            flightStatus = JsonFields.number("flight_status", json),
            materialStatus = JsonFields.number("material_status", json),
            createdAt = JsonFields.text("created_at", json).orEmpty(),
            files = JsonFields.objects("files", json).mapNotNullTo(ArrayList()) { file ->
                JsonFields.number("id", file)?.let {
                    RemoteDroneFile(
                        id = it,
                        taskId = JsonFields.number("task_id", file) ?: id,
                        name = JsonFields.text("name", file).orEmpty(),
                        type = JsonFields.number("type", file),
                        size = JsonFields.text("size", file)?.toLongOrNull(),
                        cover = JsonFields.text("cover", file),
                        url = JsonFields.text("url", file),
                        uploadStatus = JsonFields.number("upload_status", file),
                        failure = JsonFields.text("failure", file),
                    )
                }
            },
            film = JsonFields.obj("film", json)?.let { film ->
                JsonFields.number("id", film)?.let {
                    RemoteDroneFilm(it, JsonFields.number("task_id", film), JsonFields.text("name", film).orEmpty(), JsonFields.text("url", film), JsonFields.text("cover", film))
                }
            },
        )
    }
}
