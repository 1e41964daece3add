/*
 * Holds the whole dock screen state: every order, devices, page, selection, filter, per-order
 * preparations and workbench loading flags. Derived lists first narrow orders to the current
 * context, then filter by remaining shots or by the chosen filter.
 */
package com.dalnovik.follow.ui.dronedock.data

// 机巢总状态。
data class DroneDockState(
    // 订单按当前 context 筛选。
    val context: DroneDockContext = DroneDockContext(),
    // 全部订单；当前上下文的订单由下面的派生属性筛出。
    val orders: List<DroneDockOrder>,
    // 无人机设备列表。
    val devices: List<DroneDockDevice>,
    val page: DroneDockPage = DroneDockPage.WORKBENCH,
    val selectedOrderId: String? = null,
    val filter: DroneOrderFilter = DroneOrderFilter.ALL,
    val preparations: Map<String, DronePreparation> = emptyMap(),
    val mediaReturnPage: DroneDockPage = DroneDockPage.WORKBENCH,
    val mediaPointId: String? = null,
    val deliveryReviewOnly: Boolean = false,
    val loadingWorkbench: Boolean = false,
    val workbenchDate: String = "",
    val workbenchNotice: String? = null,
    val workbenchError: String? = null,
) {
    /**
     * Keeps orders whose context equals the current one and sorts them by createdAt as a plain
     * string.
     */
    val currentOrders: List<DroneDockOrder> get() = orders.filter { it.context == context }.sortedBy { it.createdAt }
    val workbenchOrders: List<DroneDockOrder> get() = currentOrders.filter { it.remainingCount > 0 }
    /**
     * ALL keeps every current order; any other value must equal the order's own derived filter.
     */
    val filteredOrders: List<DroneDockOrder> get() = currentOrders.filter { filter == DroneOrderFilter.ALL || it.filter == filter }
    /**
     * Searches all orders but also requires the current context, so an id from another context
     * yields null.
     */
    val selectedOrder: DroneDockOrder? get() = orders.firstOrNull { it.id == selectedOrderId && it.context == context }
    // 选中订单没有准备数据时，使用默认点位和航线。
    val preparation: DronePreparation get() = preparations[selectedOrderId] ?: DronePreparation(
        "point-sanhuang",
        mapOf("point-sanhuang" to "经典航线"),
        DronePreparationScenario.READY,
        false,
        false,
    )
}
