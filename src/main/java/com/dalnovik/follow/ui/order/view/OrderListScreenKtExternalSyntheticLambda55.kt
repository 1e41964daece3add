/*
 * Routes a two-argument callback to OrderListViewModel, casting both arguments to the types the
 * chosen method needs. classId 0 updates the date range with nullable LocalDate values, and 1
 * sends a gift with two Ints. classId 2 and any other value pass two Doubles to
 * fetchScenicSpotsAndShowSheet, and a mismatched type throws ClassCastException.
 */
package com.dalnovik.follow.ui.order.view

import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel

import java.time.LocalDate

class OrderListScreenKtExternalSyntheticLambda55(
    val model: OrderListViewModel,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (classId) {
            0 -> {
                // The nullable casts let either end of the range be null.
                val startDate = first as LocalDate?
                val endDate = second as LocalDate?
                model.updateDateRange(startDate, endDate)
                return Unit
            }
            1 -> {
                val firstValue = first as Int
                val secondValue = second as Int
                model.sendGift(firstValue, secondValue)
                return Unit
            }
            2 -> {
                // Branch 0 of OrderListScreenKtExternalSyntheticLambda57 builds this class with
                // classId 2, so location results from getLocationForMultiVerify arrive here.
                val firstValue = first as Double
                val secondValue = second as Double
                model.fetchScenicSpotsAndShowSheet(firstValue, secondValue)
                return Unit
            }
            else -> {
                val firstValue = first as Double
                val secondValue = second as Double
                model.fetchScenicSpotsAndShowSheet(firstValue, secondValue)
                return Unit
            }
        }
    }
}
