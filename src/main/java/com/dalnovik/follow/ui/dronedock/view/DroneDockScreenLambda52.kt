/*
 * Opens materials for one task of an order, passing the order id and the task's point id, both
 * read at invocation. Every classId makes the same openMaterials call.
 */
package com.dalnovik.follow.ui.dronedock.view

import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneTask
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class DroneDockScreenLambda52(
    val model: DroneDockViewModel,
    val order: DroneDockOrder,
    val task: DroneTask,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val id = order.id
                val pointId = task.pointId
                model.openMaterials(id, pointId)
                Unit
            }
            else -> {
                val id = order.id
                val pointId = task.pointId
                model.openMaterials(id, pointId)
                Unit
            }
        }
    }
}
