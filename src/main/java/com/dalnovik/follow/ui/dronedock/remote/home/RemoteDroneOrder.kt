/*
 * Wraps one order row and derives its counters, permission flags, material status text and primary
 * action label from the raw JSON on every read, with nothing cached.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.ui.dronedock.remote.media.isActiveDroneOrderStatus
import kotlinx.serialization.json.JsonObject

data class RemoteDroneOrder(
    val number: String,
    val projectId: Int?,
    val raw: JsonObject,
) {
    val total: Int? get() = JsonFields.number("shoot_count", raw)
    val used: Int? get() = JsonFields.number("shot_count", raw)
    val remaining: Int? get() = JsonFields.number("remaining_count", raw)
    val canCreate: Boolean get() = JsonFields.flag("can_create_task", raw) == true && projectId != null
    /**
     * A missing shot_count counts as -1 and fails. Example: shoot_count 5 with shot_count 5 gives
     * true; shot_count 4 gives false.
     */
    val canInvite: Boolean get() = JsonFields.flag("can_confirm", raw) == true && (total ?: 0) > 0 && (used ?: -1) >= (total ?: 0)
    val canUploadFilm: Boolean get() {
        val status = JsonFields.number("order_status", raw)
        // Status 30 allows upload whatever the flag says; otherwise the status must be missing or
        // active, and can_upload_film true.
        return if (status == 30) true else (status == null || status.isActiveDroneOrderStatus()) && JsonFields.flag("can_upload_film", raw) == true
    }
    val viewableActiveTaskId: Int? get() = JsonFields.number("active_task_id", raw)?.takeIf { it > 0 && JsonFields.number("active_task_status", raw) == 20 }
    val showMaterialNotice: Boolean get() = materialStatusIsUploading || JsonFields.number("material_status", raw) == 3
    /**
     * active_task_status 25 takes precedence over any material_status value.
     */
    val materialStatus: String get() = when {
        JsonFields.number("active_task_status", raw) == 25 -> "素材上传中"
        JsonFields.number("material_status", raw) == 2 -> "上传中"
        JsonFields.number("material_status", raw) == 3 -> "上传失败"
        JsonFields.number("material_status", raw) == 1 -> "上传完成"
        JsonFields.number("material_status", raw) == 0 -> "未开始上传"
        else -> "素材状态待确认"
    }
    val materialStatusIsUploading: Boolean get() = JsonFields.number("active_task_status", raw) == 25 || JsonFields.number("material_status", raw) == 2
    /**
     * Branches are tried in order; the last reads can_upload_film directly, without the status
     * test canUploadFilm applies.
     */
    val primary: String? get() = when {
        viewableActiveTaskId != null -> "继续查看任务"
        canCreate -> "开始拍摄"
        canInvite -> "邀请确认"
        JsonFields.flag("can_upload_film", raw) == true -> "查看素材"
        else -> null
    }

    companion object {
        /**
         * A missing order_number becomes an empty string.
         */
        fun parse(raw: JsonObject) = RemoteDroneOrder(
            JsonFields.text("order_number", raw).orEmpty(),
            JsonFields.number("project_id", raw),
            raw,
        )
    }
}
