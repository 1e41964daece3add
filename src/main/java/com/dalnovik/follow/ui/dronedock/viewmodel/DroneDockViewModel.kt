/*
 * Drives the drone-dock screens from one StateFlow of DroneDockState, seeded with demo orders and
 * devices and changed only by update calls that copy values. Preparation steps such as
 * selectPoint, selectRoute and setPreparationScenario write a per-order DronePreparation through
 * updatePreparation. summon is gated by admissionReason, and confirmSummon turns a pending or
 * unresolved summon into a DroneTask and opens the task page. Task commands go out through send
 * after canSend and are resolved by acknowledge, rejectPendingCommand or commandUnknown. Every
 * task change reaches the selected order in the current context through updateTask and
 * updateOrder. injectEvent and applyWorkbenchScenario map menu labels onto these same methods to
 * simulate device events and demo setups.
 */
package com.dalnovik.follow.ui.dronedock.viewmodel

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.ui.dronedock.data.DroneCommand
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.data.DroneDockAction
import com.dalnovik.follow.ui.dronedock.data.DroneDockContext
import com.dalnovik.follow.ui.dronedock.data.DroneDockDevice
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneDockPage
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.data.DroneNotice
import com.dalnovik.follow.ui.dronedock.data.DroneOrderFilter
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.data.DronePreparationScenario
import com.dalnovik.follow.ui.dronedock.data.DroneShootingResult
import com.dalnovik.follow.ui.dronedock.data.DroneTask
import com.dalnovik.follow.ui.dronedock.data.DroneTaskPhase
import com.dalnovik.follow.ui.dronedock.data.DroneTelemetry
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DroneDockViewModel : ViewModel() {
    /**
     * Starts from the demo orders for a default DroneDockContext and the demo devices, with
     * today's ISO date as the workbench date; no other code can write this flow, so every change
     * below goes through update.
     */
    private val mutableState = MutableStateFlow(
        DroneDockState(orders = demoOrders(DroneDockContext()), devices = demoDevices(), workbenchDate = LocalDate.now().toString())
    )
    val state: StateFlow<DroneDockState> = mutableState.asStateFlow()
    /**
     * Fixed shooting points, each with at least one route, which selectPoint relies on when it
     * takes the first route. Only point-sanhuang passes the range check in admissionReason.
     */
    val points: List<DronePoint> = listOf(
        DronePoint("point-sanhuang", "三皇寨", "范围内", listOf("经典航线", "环绕专线", "远景拉升", "全景环绕", "高空俯瞰", "山峰渐远", "峡谷穿行", "山脊侧拍")),
        DronePoint("point-jinque", "金阙云宫", "800 m", listOf("云宫环绕", "金顶渐远", "云海全景")),
        DronePoint("point-shaoshi", "少室山", "1.2 km", listOf("山峦全景", "山间渐远")),
        DronePoint("point-yingke", "迎客峰", "1.8 km", listOf("迎客环绕", "山峰远景", "山谷俯瞰"))
    )

    /**
     * Routes are stored per point id, so a route chosen here survives switching to another point
     * and back. Unknown points, routes the current point does not offer and changes during a
     * summon are ignored.
     */
    fun selectRoute(route: String) {
        val preparation = state.value.preparation
        val point = points.find { it.id == preparation.pointId } ?: return
        if (route !in point.routes) return
        updatePreparation { if (it.summoning || it.summonUnknown) it else it.copy(selectedRoutes = it.selectedRoutes + (it.pointId to route)) }
    }

    /**
     * Returns null when a summon may go ahead. Otherwise it returns the first refusal in this
     * order: no selected order, an existing task, a summon unresolved or pending, no shots left,
     * the scenario's own reason, another order with an active task, another order's pending or
     * unresolved summon, no route for the point, and last a point other than point-sanhuang.
     */
    fun admissionReason(): String? {
        val current = state.value
        val order = current.selectedOrder ?: return "当前订单不可用，请返回工作台"
        val preparation = current.preparation
        // Example: take a selected order with shots left, no scenario reason, no other busy order,
        // pointId point-jinque and a route chosen for it. It passes every earlier check and gets
        // the range message.
        return when {
            order.activeTask != null -> "本订单已有当前任务，请查看原任务"
            preparation.summonUnknown -> "召唤结果待确认，请同步原任务，勿重复召唤"
            preparation.summoning -> "等待设备确认召唤结果，请勿重复发送指令"
            order.remainingCount == 0 -> "当前订单拍摄次数已用完"
            else -> preparation.scenario.reason ?: current.currentOrders
                .any { it.id != order.id && it.activeTask != null }
                .takeIf { it }?.let { "无人机占用中，请稍后再试" }
                ?: current.preparations
                .any { (id, value) -> id != order.id && (value.summoning || value.summonUnknown) }
                .takeIf { it }?.let { "无人机占用中，请稍后再试" }
                ?: if (!preparation.selectedRoutes.containsKey(preparation.pointId)) "请选择一条有效航线"
                else if (preparation.pointId != "point-sanhuang") "请先进入所选拍摄点的范围"
                else null
        }
    }

    /**
     * Scenario changes are frozen while a summon is pending or unresolved, like the point and
     * route choices.
     */
    fun setPreparationScenario(scenario: DronePreparationScenario) = updatePreparation { preparation ->
        if (preparation.summoning || preparation.summonUnknown) preparation
        else preparation.copy(
            scenario = scenario
        )
    }

    fun summon() {
        // A refused summon keeps its reason for the preparation page.
        val reason = admissionReason()
        if (reason != null) return updatePreparation { it.copy(admissionError = reason) }
        // Success clears an earlier refusal; the task itself is only created later by
        // confirmSummon.
        updatePreparation { it.copy(summoning = true, admissionError = null) }
    }

    /**
     * Moves a pending summon to the unresolved state, and without a pending summon nothing
     * changes. Either flag keeps admissionReason refusing until confirmSummon clears both.
     */
    fun summonUnknown() = updatePreparation { preparation ->
        if (!preparation.summoning) preparation
        else preparation.copy(summoning = false, summonUnknown = true)
    }

    /**
     * Drops the task's pending command from the command map and keeps the message for display; the
     * next successful send clears it.
     */
    fun rejectPendingCommand(message: String = "设备拒绝执行，请检查设备后手动重试") {
        updateTask { task ->
            val command = task.pendingCommand ?: return@updateTask task
            task.copy(
                commands = task.commands - command,
                commandRejection = message
            )
        }
    }

    fun confirmSynchronization() {
        // The outstanding commands are read before acknowledging, since each acknowledge removes
        // its own entry.
        val actedCommands = state.value.selectedOrder?.task?.commands?.keys?.toSet().orEmpty()
        // The fixed order matters because each acknowledge sees the previous one's result. With
        // START and RETURN outstanding on an ARRIVED, NOT_STARTED task, START gives SHOOTING and
        // IN_PROGRESS, then RETURN gives RETURNING and UNKNOWN.
        listOf(DroneCommand.START, DroneCommand.PAUSE, DroneCommand.RESUME, DroneCommand.RETURN)
            .filter { it in actedCommands }
            .forEach(::acknowledge)
        // The map is then emptied and the phone link set to CONNECTED, which canSend requires
        // before anything can be sent again.
        updateTask {
            it.copy(
                commands = emptyMap(),
                phone = DroneConnection.CONNECTED
            )
        }
    }

    fun confirmSummon() {
        val order = state.value.selectedOrder ?: return
        val preparation = state.value.preparation
        // Because && binds tighter than ||, this returns when neither summon flag is set or the
        // order already has an active task.
        if (!preparation.summoning && !preparation.summonUnknown || order.activeTask != null) return
        // The point must still exist and have a remembered route, or nothing changes and the
        // summon flags stay set.
        val point = points.find { it.id == preparation.pointId } ?: return
        val route = preparation.selectedRoutes[point.id] ?: return
        // The random UUID suffix gives each confirmed summon its own task id.
        val task = DroneTask(
            id = "demo-task-${UUID.randomUUID()}",
            pointId = point.id,
            pointName = point.name,
            routeName = route
        )
        // The order gets the task before the summon flags are cleared and the TASK page opens.
        updateOrder(order.id) { it.copy(task = task) }
        updatePreparation { it.copy(summoning = false, summonUnknown = false) }
        mutableState.update { it.copy(page = DroneDockPage.TASK) }
    }

    /**
     * Applies the device's confirmation of an outstanding command; a command not in the map is
     * ignored. Once flightFinished is set, phase and result are kept as they are, but the command
     * is still removed.
     */
    fun acknowledge(command: DroneCommand) = updateTask { task ->
        if (command !in task.commands) return@updateTask task
        // returning covers both return phases; result is true once the shot has a final outcome.
        val returning = task.phase in setOf(DroneTaskPhase.RETURNING, DroneTaskPhase.RETURN_PAUSED)
        val result = task.result in setOf(DroneShootingResult.SUCCEEDED, DroneShootingResult.FAILED)
        // Example: PAUSE while NAVIGATING gives SHOOTING_PAUSED with phaseBeforePause NAVIGATING,
        // and a later RESUME restores NAVIGATING. RESUME while RETURN_PAUSED gives RETURNING, as
        // RETURN does.
        val phase = if (task.flightFinished) task.phase else when {
            command == DroneCommand.START && (returning || result) -> task.phase
            command == DroneCommand.START -> DroneTaskPhase.SHOOTING
            command == DroneCommand.PAUSE -> if (returning) DroneTaskPhase.RETURN_PAUSED else DroneTaskPhase.SHOOTING_PAUSED
            command == DroneCommand.RESUME && !returning -> task.phaseBeforePause ?: DroneTaskPhase.SHOOTING
            else -> DroneTaskPhase.RETURNING
        }
        task.copy(
            commands = task.commands - command,
            phase = phase,
            result = when {
                result -> task.result
                task.flightFinished -> task.result
                else -> when {
                    // Returning in the middle of a shot leaves its outcome unknown, and START
                    // while returning does not set the shot back to IN_PROGRESS.
                    command == DroneCommand.RETURN && task.result == DroneShootingResult.IN_PROGRESS -> DroneShootingResult.UNKNOWN
                    command == DroneCommand.START && !returning -> DroneShootingResult.IN_PROGRESS
                    else -> task.result
                }
            },
            phaseBeforePause = when (command) {
                // PAUSE remembers the phase it interrupted, and RESUME clears it after use.
                DroneCommand.PAUSE -> task.phase
                DroneCommand.RESUME -> null
                else -> task.phaseBeforePause
            }
        )
    }

    /**
     * Marks the pending command's entry true but keeps it in the map, so canSend still refuses to
     * send that command again.
     */
    fun commandUnknown() = updateTask {
        val command = it.pendingCommand ?: return@updateTask it
        it.copy(commands = it.commands + (command to true))
    }

    /**
     * Queues the command with value false and clears an earlier rejection; nothing happens when
     * canSend refuses.
     */
    fun send(command: DroneCommand) {
        if (!canSend(command)) return
        updateTask { task ->
            task.copy(commands = task.commands + (command to false), commandRejection = null)
        }
    }

    /**
     * Requires a selected task whose flight is not finished, a CONNECTED phone link and the
     * command not already in the map.
     */
    fun canSend(command: DroneCommand): Boolean {
        val task = state.value.selectedOrder?.task ?: return false
        if (task.flightFinished) return false
        if (task.flightFinished &&
            task.result != DroneShootingResult.UNKNOWN &&
            task.result != DroneShootingResult.IN_PROGRESS
        ) return false
        if (task.phone != DroneConnection.CONNECTED || command in task.commands) return false
        val phase = task.phase
        // RETURN and PAUSE are decided here even while other commands are outstanding. RETURN is
        // refused only while returning, return-paused or unconfirmed, and PAUSE only while paused
        // or unconfirmed.
        if (command == DroneCommand.RETURN) return phase !in setOf(
            DroneTaskPhase.RETURNING,
            DroneTaskPhase.RETURN_PAUSED,
            DroneTaskPhase.UNCONFIRMED
        )
        if (command == DroneCommand.PAUSE) return phase !in setOf(
            DroneTaskPhase.SHOOTING_PAUSED,
            DroneTaskPhase.RETURN_PAUSED,
            DroneTaskPhase.UNCONFIRMED
        )
        // START and RESUME also need an empty command map. START is allowed only from ARRIVED
        // before any result, and RESUME only from either paused phase.
        return task.commands.isEmpty() && when (command) {
            DroneCommand.START -> phase == DroneTaskPhase.ARRIVED &&
                task.result == DroneShootingResult.NOT_STARTED
            DroneCommand.PAUSE -> phase in setOf(
                DroneTaskPhase.NAVIGATING,
                DroneTaskPhase.SHOOTING,
                DroneTaskPhase.RETURNING
            )
            DroneCommand.RESUME -> phase in setOf(
                DroneTaskPhase.SHOOTING_PAUSED,
                DroneTaskPhase.RETURN_PAUSED
            )
            DroneCommand.RETURN -> true
        }
    }

    /**
     * Marks the shot failed with a warning notice unless a success was already recorded; the
     * success count is not touched.
     */
    fun fail() = updateTask {
        if (it.successRecorded) return@updateTask it
        it.copy(
            result = DroneShootingResult.FAILED,
            notice = DroneNotice("拍摄失败", "本次未扣次数", warning = true)
        )
    }

    fun succeed() {
        val order = state.value.selectedOrder ?: return
        val task = order.task ?: return
        // A recorded success or a failure blocks counting the shot again.
        if (task.successRecorded || task.result == DroneShootingResult.FAILED) return
        // The count and the task change in one update. successCount is capped at totalCount, so an
        // order with 5 of 5 used stays at 5.
        updateOrder(order.id) {
            it.copy(
                successCount = (it.successCount + 1).coerceAtMost(it.totalCount),
                task = task.copy(result = DroneShootingResult.SUCCEEDED, successRecorded = true, notice = DroneNotice("拍摄成功", ok = true))
            )
        }
    }

    /**
     * Freezes the task: acknowledge then keeps phase and result, canSend refuses every command,
     * and pending commands are dropped.
     */
    fun finishFlight() = updateTask {
        it.copy(
            flightFinished = true,
            deviceReady = true,
            commands = emptyMap()
        )
    }

    fun prepareAgain() {
        val task = state.value.selectedOrder?.task ?: return
        // Only a finished flight with the device ready and a failed shot leads back to
        // preparation; the task stays on the order.
        if (!task.flightFinished || !task.deviceReady || task.result != DroneShootingResult.FAILED) return
        mutableState.update { it.copy(page = DroneDockPage.PREPARATION) }
    }

    fun protectiveReturn() = updateTask {
        // Forces RETURNING outside the command flow. A shot with no final outcome becomes UNKNOWN,
        // while SUCCEEDED or FAILED stay as they are.
        val paid = it.result in setOf(DroneShootingResult.SUCCEEDED, DroneShootingResult.FAILED)
        it.copy(
            phase = DroneTaskPhase.RETURNING,
            result = if (paid) it.result else DroneShootingResult.UNKNOWN,
            protectiveReason = "安全保护返航"
        )
    }

    /**
     * Direct setters used by the simulated events; they bypass the rules in canSend and
     * acknowledge.
     */
    fun setPhase(phase: DroneTaskPhase) = updateTask { it.copy(phase = phase) }
    fun setFeed(connection: DroneConnection) = updateTask { it.copy(feed = connection) }
    fun setPhone(connection: DroneConnection) = updateTask { it.copy(phone = connection) }

    // Label of the last simulated phase picked in the task menu.
    var statusText: String = ""

    /** Simulated task events by their menu label; any other label is taken as a phase title. */
    fun injectEvent(name: String) {
        // Confirmation labels go through acknowledge, so each is ignored unless that command is
        // outstanding on the selected task. A label matching no case and no phase title changes
        // nothing.
        when (name) {
            "模拟到达" -> setPhase(DroneTaskPhase.ARRIVED)
            "确认开始拍摄" -> acknowledge(DroneCommand.START)
            "拍摄成功" -> succeed()
            "拍摄失败" -> fail()
            "确认暂停" -> acknowledge(DroneCommand.PAUSE)
            "确认继续" -> acknowledge(DroneCommand.RESUME)
            "确认返航" -> acknowledge(DroneCommand.RETURN)
            "保护性返航" -> protectiveReturn()
            "同步已确认" -> confirmSynchronization()
            "图传中断" -> setFeed(DroneConnection.DISCONNECTED)
            "图传已恢复" -> setFeed(DroneConnection.CONNECTED)
            "手机断网" -> setPhone(DroneConnection.DISCONNECTED)
            "指令未执行（设备拒绝）" -> rejectPendingCommand()
            "指令结果待确认" -> commandUnknown()
            "飞行结束 · 设备可用" -> finishFlight()
            else -> DroneTaskPhase.entries.firstOrNull { it.title == name }?.let(::setPhase)
        }
    }

    // The phone link goes to synchronizing, the picture to reconnecting.
    fun reconnect(phone: Boolean) =
        if (phone) setPhone(DroneConnection.SYNCHRONIZING) else setFeed(DroneConnection.RECONNECTING)

    /**
     * START and COMPLETE both go to openShooting, which picks the preparation or task page; REVIEW
     * opens delivery read-only.
     */
    fun handleAction(order: DroneDockOrder, action: DroneDockAction) = when (action) {
        DroneDockAction.START, DroneDockAction.COMPLETE -> openShooting(order.id)
        DroneDockAction.MATERIALS -> openMaterials(order.id)
        DroneDockAction.DELIVERY -> openDelivery(order.id)
        DroneDockAction.REVIEW -> openDelivery(order.id, reviewOnly = true)
    }

    /** Marks the order current and selects it; an order that cannot be set current is refused. */
    fun setCurrentOrder(order: DroneDockOrder) {
        if (!order.canSetCurrent) return
        // Clears isCurrent on every other order, including orders of other contexts, so only an
        // order matching both id and current context is flagged.
        mutableState.update { current ->
            current.copy(
                selectedOrderId = order.id,
                orders = current.orders.map { it.copy(isCurrent = it.id == order.id && it.context == current.context) }
            )
        }
    }

    // The workbench notice is dismissed from its card.
    fun entryNotice() = mutableState.update { it.copy(workbenchNotice = null) }

    fun backToWorkbench() = mutableState.update { it.copy(page = DroneDockPage.WORKBENCH) }

    fun openOrders() = mutableState.update { it.copy(page = DroneDockPage.ORDERS) }

    fun selectFilter(filter: DroneOrderFilter) = mutableState.update { it.copy(filter = filter) }

    fun openMaterials(orderId: String, pointId: String? = null) =
        mutableState.update {
            // Remembers the page it was opened from for closeMedia; pointId defaults to null.
            it.copy(
                page = DroneDockPage.MATERIALS,
                selectedOrderId = orderId,
                mediaReturnPage = it.page,
                mediaPointId = pointId
            )
        }

    fun selectPoint(id: String) {
        // Unknown ids are ignored, and so is any change during a summon.
        if (points.none { it.id == id }) return
        updatePreparation { preparation ->
            if (preparation.summoning || preparation.summonUnknown) preparation
            else preparation.copy(
                pointId = id,
                selectedRoutes = if (id in preparation.selectedRoutes) {
                    preparation.selectedRoutes
                } else {
                    preparation.selectedRoutes + (id to points.first { it.id == id }.routes.first())
                }
            )
        }
    }

    fun openShooting(orderId: String) {
        val order = state.value.currentOrders.find { it.id == orderId } ?: return
        // An order with no active task and no shots left is not opened. An order with an active
        // task opens the task page even with no shots left.
        if (order.activeTask == null && order.remainingCount == 0) return
        mutableState.update {
            it.copy(
                page = if (order.activeTask == null) DroneDockPage.PREPARATION else DroneDockPage.TASK,
                selectedOrderId = orderId
            )
        }
    }

    /**
     * Returns to the page stored by openMaterials or openDelivery; both write the same field, so
     * the later opening decides.
     */
    fun closeMedia() = mutableState.update { current ->
        current.copy(
            page = current.mediaReturnPage
        )
    }

    /**
     * reviewOnly is what tells REVIEW apart from DELIVERY in handleAction.
     */
    fun openDelivery(orderId: String, reviewOnly: Boolean = false) =
        mutableState.update { current ->
            current.copy(
                page = DroneDockPage.DELIVERY,
                selectedOrderId = orderId,
                mediaReturnPage = current.page,
                deliveryReviewOnly = reviewOnly
            )
        }

    fun updateDelivery(orderId: String, count: Int, confirmed: Boolean) =
        updateOrder(orderId) {
            it.copy(
                deliveredCount = count.coerceAtLeast(0),
                visitorConfirmed = confirmed
            )
        }

    fun dismissNotice() = updateTask { it.copy(notice = null) }

    /**
     * Rebuilds orders and devices from the demo data for the current context and replaces the
     * whole state. Page, selection, preparations and every other field not passed take their
     * constructor defaults, whatever the name.
     */
    fun applyWorkbenchScenario(name: String) {
        val context = state.value.context
        var orders: List<DroneDockOrder> = demoOrders(context)
        var devices = demoDevices()
        // Index 4 is the fifth demo order, with 1 of 1 shots used; index 2 is the third order,
        // with 2 of 5 used.
        when (name) {
            "单架无人机" -> devices = devices.take(1)
            "暂无无人机" -> devices = emptyList()
            "次数用完 · 仍在返航" -> orders = orders.mapIndexed { index, order ->
                if (index == 4) order.copy(task = DroneTask("demo-returning", "point-sanhuang", "三皇寨", "经典航线", DroneTaskPhase.RETURNING, DroneShootingResult.SUCCEEDED, successRecorded = true)) else order
            }
            "暂无订单" -> orders = emptyList()
            "遥测未知" -> devices = listOf(DroneDockDevice("01号无人机", "状态待确认", DroneTelemetry.Unknown))
            // Any other name selects the task phase whose title matches it.
            else -> DroneTaskPhase.entries.find { it.title == name }?.let { phase ->
                orders = orders.mapIndexed { index, order ->
                    if (index == 2) order.copy(task = DroneTask("demo-active", "point-sanhuang", "三皇寨", "经典航线", phase, DroneShootingResult.IN_PROGRESS)) else order
                }
            }
        }
        mutableState.update {
            DroneDockState(context, orders, devices, workbenchDate = LocalDate.now().toString())
        }
    }

    /**
     * Changes the selected order's task only when it has one; without a selected order or task
     * nothing changes.
     */
    private fun updateTask(transform: (DroneTask) -> DroneTask) {
        val orderId = state.value.selectedOrderId ?: return
        updateOrder(orderId) { order -> order.task?.let { order.copy(task = transform(it)) } ?: order }
    }

    /**
     * Demo order ids repeat for every context, so the context must match as well as the id.
     */
    private fun updateOrder(orderId: String, transform: (DroneDockOrder) -> DroneDockOrder) = mutableState.update { current ->
        val context = current.context
        current.copy(
            orders = current.orders.map { if (it.id == orderId && it.context == context) transform(it) else it }
        )
    }

    /**
     * Writes the transformed preparation back under the selected order's id; with no order
     * selected the state is returned unchanged.
     */
    private fun updatePreparation(transform: (DronePreparation) -> DronePreparation) = mutableState.update { current ->
        val orderId = current.selectedOrderId ?: return@update current
        current.copy(
            preparations = current.preparations + (orderId to transform(current.preparation))
        )
    }

    companion object {
        /**
         * Six devices covering idle, busy, unknown telemetry, low battery and no signal.
         */
        fun demoDevices(): List<DroneDockDevice> = listOf(
            DroneDockDevice("01号无人机", "空闲", DroneTelemetry()),
            DroneDockDevice("02号无人机", "占用中", DroneTelemetry(battery = 72, temperature = "20.1°C", wind = "1.2m/s", satellites = 32)),
            DroneDockDevice("03号无人机", "未连接", DroneTelemetry.Unknown),
            DroneDockDevice("04号无人机", "低电量", DroneTelemetry(battery = 18, temperature = "19.8°C", wind = "0.6m/s", satellites = 34)),
            DroneDockDevice("05号无人机", "空闲", DroneTelemetry(battery = 88, temperature = "20.3°C", wind = "0.8m/s", satellites = 35)),
            DroneDockDevice("06号无人机", "无信号", DroneTelemetry(null, null, null, null, "无信号", null))
        )

        /**
         * Builds eight orders from parallel lists indexed by position, so each list needs one
         * entry per phone number.
         */
        fun demoOrders(context: DroneDockContext): ArrayList<DroneDockOrder> {
            val totalCounts = listOf(5, 1, 5, 5, 1, 5, 5, 3)
            val successCounts = listOf(3, 0, 2, 5, 1, 5, 5, 3)
            val materialStatuses = listOf(
                "上传中",
                "暂无拍摄素材",
                "上传失败",
                "上传完成",
                "上传中",
                "上传完成",
                "上传完成",
                "部分上传完成"
            )
            return listOf(
                "158****8888",
                "136****2806",
                "139****5192",
                "137****6628",
                "180****4075",
                "185****5736",
                "188****3160",
                "135****2026"
            ).mapIndexedTo(ArrayList()) { index, user ->
                val number = index + 1
                // The order number is the fixed prefix plus the number padded to two digits, so
                // the third order ends in 03. The hour is 13 minus the index, giving 13 for the
                // first order and 6 for the last.
                DroneDockOrder(
                    "demo-songshan-demo-photographer-order-$number", context, user,
                    "HT2026102000${number.toString().padStart(2, '0')}", "10-20 ${13 - index}:18",
                    totalCounts[index], successCounts[index], materialStatuses[index],
                    when (index) {
                        // The remaining arguments give 2 for the sixth order, 3 for the seventh
                        // and 0 otherwise, then true only for the seventh, then null.
                        5 -> 2
                        6 -> 3
                        else -> 0
                    },
                    index == 6, null
                )
            }
        }
    }
}
