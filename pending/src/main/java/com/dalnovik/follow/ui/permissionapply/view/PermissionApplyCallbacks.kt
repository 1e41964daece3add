/*
 * Two-argument callback whose classId picks one view model call and casts both untyped arguments
 * to that call's parameter types, so an argument of the wrong type throws ClassCastException.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel

class PermissionApplyCallbacks(
    private val model: PermissionApplyViewModel,
    private val classId: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (classId) {
            // Branches 0 and 1 return Unit; branches 2 and above return whatever their callee
            // returns.
            0 -> {
                model.toggleScenicSelection(first as Int, second as String)
                Unit
            }
            1 -> {
                // The cast checks only that second is a List; the element type is not checked at
                // runtime.
                model.showScenicListDialog(first as String, second as List<TravelApplyData>)
                Unit
            }
            2 -> {
                lambdaCallbackA(model, first as Composer, second as Int)
            }
            3 -> {
                model.lambdaErrorA(first as String, second as Throwable)
            }
            4 -> {
                model.lambdaErrorB(first as String, second as Throwable)
            }
            else -> {
                model.lambdaErrorC(first as String, second as Throwable)
            }
        }
    }
}
