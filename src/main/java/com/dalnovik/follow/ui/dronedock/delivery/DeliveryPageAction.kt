/*
 * Runs one click action chosen by classId, pairing a model call with a change to pageState: 0
 * starts and shows QUEUE, 1 makes a new batch on METHOD, 2 and 3 set false, and others make a new
 * batch on POINT.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.runtime.MutableState

private class DeliveryPageAction(
    private val model: DroneDeliveryViewModel,
    private val pageState: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                model.start()
                pageState.value = DeliveryPage.QUEUE
            }
            1 -> {
                model.newBatch()
                pageState.value = DeliveryPage.METHOD
            }
            2 -> {
                // pageState is typed Any?, so it can hold a page or false; in branches 2 and 3 it
                // is cleared before the model is called.
                pageState.value = false
                model.pause()
            }
            3 -> {
                pageState.value = false
                model.failNext()
            }
            else -> {
                model.newBatch()
                pageState.value = DeliveryPage.POINT
            }
        }
    }
}
