/*
 * Wraps an order entity and text as a composable function of (Composer, Int), calling
 * addTaskModalOrderItem for classId 0 and taskAddScreenOrderItem for every other id.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.entity.OrderNumberEntity

class AddTaskModalLambda0(
    val entity: OrderNumberEntity,
    val text: String,
    val classId: Int,
) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, changed: Int): Any? {
        return when (classId) {
            0 -> addTaskModalOrderItem(entity, text, composer, changed)
            else -> taskAddScreenOrderItem(entity, text, composer, changed)
        }
    }
}
