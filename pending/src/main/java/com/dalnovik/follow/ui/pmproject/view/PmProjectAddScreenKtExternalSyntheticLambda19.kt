/*
 * Maps classId to a single no-argument call on the held view model. Ids 0 and 1 both go back, and
 * 2 opens the film package dialog. Ids 3 and 5 show loading, while 4 and any higher id hide it.
 */
package com.dalnovik.follow.ui.pmproject.view

import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel

// classId picks which of the merged lambda bodies runs.
class PmProjectAddScreenKtExternalSyntheticLambda19(val model: PmProjectAddViewModel, val classId: Int) : () -> Unit {
    override fun invoke(): Unit {
        when(classId) {
            0 -> {
                model.onBack()
                return Unit
            }
            1 -> {
                model.onBack()
                return Unit
            }
            2 -> {
                model.showFilmPackageDialog()
                return Unit
            }
            3 -> {
                model.showLoading()
                return Unit
            }
            4 -> {
                model.hideLoading()
                return Unit
            }
            5 -> {
                model.showLoading()
                return Unit
            }
            else -> {
                model.hideLoading()
                return Unit
            }
        }
    }
}
