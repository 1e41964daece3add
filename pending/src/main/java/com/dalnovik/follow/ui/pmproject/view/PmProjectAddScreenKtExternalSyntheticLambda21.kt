/*
 * Forwards the held activity to the view model's cover picker when classId is 0, and to its
 * carousel picker for any other id. If the activity is null, nothing happens.
 */
package com.dalnovik.follow.ui.pmproject.view

import android.app.Activity
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel

// classId picks which of the merged lambda bodies runs.
class PmProjectAddScreenKtExternalSyntheticLambda21(val activity: Activity?, val model: PmProjectAddViewModel, val classId: Int) : () -> Unit {
    override fun invoke(): Unit {
        when(classId) {
            0 -> {
                activity?.let(model::selectCover)
                return Unit
            }
            else -> {
                activity?.let(model::selectCarousel)
                return Unit
            }
        }
    }
}
