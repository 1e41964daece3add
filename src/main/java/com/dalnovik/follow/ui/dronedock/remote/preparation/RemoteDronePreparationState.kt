/*
 * Immutable screen state for preparing a remote drone shot. It holds the purchased order, its
 * spots, the route picked for each spot, plane data, and flags for loading, submitting and
 * uncertain results. Computed properties read these fields to find the current spot and route,
 * build the device status text, and choose the button title, whether submitting or opening the
 * task is allowed, and the guidance message. These getters check the flags in closely matching
 * orders of priority, so changing one of them can make it disagree with the others.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrder
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import kotlinx.serialization.json.JsonObject

data class RemoteDronePreparationState(
    val order: RemoteDroneOrder? = null,
    val spots: List<RemoteDronePurchasedSpot> = emptyList(),
    val selectedSpotId: Int? = null,
    val selectedRoutes: Map<Int?, Int> = emptyMap(),
    val planes: JsonObject? = null,
    val loading: Boolean = false,
    val loadingPlanes: Boolean = false,
    val submitting: Boolean = false,
    val createdTaskId: Int? = null,
    val summonReceipt: JsonObject? = null,
    val creationUnknown: Boolean = false,
    val summonUnknown: Boolean = false,
    val accepted: Boolean = false,
    val requiresTaskReview: Boolean = false,
    val error: String? = null,
    val planeError: String? = null,
    val identityInvalidated: Boolean = false,
    val failure: RemoteDronePreparationFailure? = null,
) {
    val selectedSpot: RemoteDronePurchasedSpot?
        get() = spots.firstOrNull { it.id == selectedSpotId }

    val selectedRoute: RemoteDronePurchasedRoute?
        get() = selectedSpot?.routes?.firstOrNull { it.id == selectedRoutes[selectedSpotId] }

    val selectionLocked: Boolean
        get() = submitting || createdTaskId != null || creationUnknown

    val deviceStatus: String
        get() {
            // A plane read failure overrides any plane data that was loaded.
            if (planeError != null) return "设备状态读取失败"
            var status = "状态待确认"
            val recommend = planes?.let { JsonFields.obj("recommend", it) }
            if (recommend != null) {
                // Prefers status_text, then work_status_label, and keeps the default text if
                // neither is present.
                status = JsonFields.text("status_text", recommend)
                    ?: JsonFields.text("work_status_label", recommend)
                    ?: status
                // A ready-made battery label wins. Otherwise the percent is truncated and kept
                // only within 0..100, so 87.4 gives "电量 87%" and 150 gives no battery text.
                val battery = JsonFields.text("battery_label", recommend)
                    ?: JsonFields.number("battery_percent", recommend)?.toInt()
                        ?.takeIf { it in 0..100 }?.let { "电量 $it%" }
                // The battery is appended only if the status does not already show a percent sign
                // (ASCII or full-width) or the battery text itself.
                return if (
                    battery != null && !status.contains('%') &&
                    !status.contains('％') && !status.contains(battery)
                ) "$status · $battery" else status
            }
            // Without a recommended drone, report an explicitly empty drone list
            if (planes != null && JsonFields.objects("planes", planes)?.isEmpty() == true) status = "暂无无人机"
            return status
        }

    val primaryTitle: String
        get() = when {
            submitting -> "正在确认并召唤…"
            canOpenTask -> "查看拍摄任务"
            creationUnknown -> "创建结果待核对"
            summonUnknown -> "召唤结果待核对"
            createdTaskId != null -> "重试召唤"
            order?.remaining == 0 -> "拍摄次数已用完"
            order != null && !order.canCreate -> "暂不可召唤"
            else -> "确认并召唤"
        }

    val canSubmit: Boolean
        get() {
            if (identityInvalidated || loading || submitting || creationUnknown || summonUnknown || accepted || requiresTaskReview) return false
            // With a task already created, submitting only retries the summon, so the order and
            // selection checks are skipped.
            if (createdTaskId != null) return true
            val currentOrder = order ?: return false
            // A missing total or remaining count is treated as 0, so unknown counts block
            // submission.
            if (!currentOrder.canCreate || (currentOrder.total ?: 0) <= 0 || (currentOrder.remaining ?: 0) <= 0) return false
            if (selectedSpot?.available != true) return false
            return selectedRoute?.available == true
        }

    val canOpenTask: Boolean
        get() = !identityInvalidated && createdTaskId != null && !submitting &&
            !creationUnknown && !summonUnknown && (accepted || requiresTaskReview)

    val admissionMessage: String
        get() {
            if (identityInvalidated) return "登录或景区已变化，请返回工作台"
            if (submitting) {
                return if (createdTaskId == null) "正在核对购买配置并创建任务，请勿重复提交" else "任务已创建，正在提交召唤请求"
            }
            if (accepted) return "召唤请求已提交，实际飞行状态请查看拍摄任务"
            // A recorded failure message takes precedence over the pending, loading and error
            // messages below.
            failure?.let { return it.message }
            if (creationUnknown || summonUnknown) return "结果待核对，请勿重复提交"
            if (createdTaskId != null) return "任务已创建，等待召唤"
            if (loading) return "正在获取拍摄准备信息"
            if (error != null) return error
            val currentOrder = order ?: return "请刷新购买配置"
            // Exactly zero remaining means the order is used up. A null or negative count falls
            // through to the next check, which asks the user to refresh.
            if (currentOrder.remaining == 0) return "当前订单拍摄次数已用完"
            if ((currentOrder.remaining ?: 0) <= 0 || (currentOrder.total ?: 0) <= 0) {
                return "拍摄次数待确认，请刷新状态"
            }
            if (!currentOrder.canCreate) return "当前订单暂不可新增拍摄任务，请刷新状态"
            if (spots.isEmpty()) return "当前暂无可用拍摄点"
            val spot = selectedSpot ?: return "请选择可用拍摄点"
            if (spot.routes.isEmpty()) return "当前拍摄点暂无可用航线"
            if (selectedRoute?.available != true) return "请选择可用航线"
            return "点击后创建任务并召唤无人机"
        }
}
