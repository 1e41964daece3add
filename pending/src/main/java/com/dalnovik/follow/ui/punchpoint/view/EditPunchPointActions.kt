/*
 * Acts as a no-argument callback in which classId picks the view model action: 0 fits bounds with
 * padding 56, 1 runs performAction, and any other id hides loading and clears the submitting flag.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel

class EditPunchPointActions(
    private val model: EditPunchPointViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> model.fitBoundsWithPadding(56)
            1 -> model.performAction()
            else -> {
                model.hideLoading()
                model._isSubmitting.value = false
            }
        }
    }
}
