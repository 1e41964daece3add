package com.dalnovik.follow.ui.pilotcert.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import kotlinx.coroutines.flow.update

/**
 * [classId] 0 renders the screen content; 1 and other values handle a
 * (message, error) callback of the view model.
 */
internal class PilotCertScreenLambda4(
    private val model: PilotCertViewModel,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override operator fun invoke(
        first: Any?,
        second: Any?,
    ) {
        // Arguments are cast per branch. Branch 0 expects (Composer, Int) and branch 1 expects
        // (String, Throwable); a mismatch throws ClassCastException. Other classIds ignore both
        // arguments.
        when (classId) {
            0 -> PilotCertScreenContent(model, first as Composer, second as Int)
            1 -> model.onError(first as String, second as Throwable)
            else -> model._uiState.update { it.copy(certInfo = null) }
        }
    }
}
