/*
 * A no-argument callback that calls onDismiss and then onSelect with the stored entity. Both
 * classId branches do the same, so classId does not change the result.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.network.model.entity.OrderNumberEntity

import kotlin.Unit

class AddTaskModalLambda1(
    val onDismiss: () -> Unit,
    val onSelect: (OrderNumberEntity) -> Unit,
    val entity: OrderNumberEntity,
    val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                onDismiss()
                onSelect(entity)
                return Unit
            }
            else -> {
                onDismiss()
                onSelect(entity)
                return Unit
            }
        }
    }
}
