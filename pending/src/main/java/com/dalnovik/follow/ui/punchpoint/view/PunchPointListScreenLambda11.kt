/*
 * Picks its action by classId: 0 navigates to the add punch point route, and any other value
 * clears both the loading flag and the refreshing state.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel

class PunchPointListScreenLambda11(
    private val model: PunchPointListViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                model.toPage("punch_point/add_punch_point")
            }

            else -> {
                model.isLoading = false
                model._isRefreshing.value = false
            }
        }
    }
}
