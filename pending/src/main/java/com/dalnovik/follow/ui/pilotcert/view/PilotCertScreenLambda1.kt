/*
 * Routes one Compose content callback to one of two screen bodies, passing along the captured view
 * model, enabled flag, UI state, context and three nullable Boolean states. The instance holds
 * these values fixed in private vals, so a new instance is needed whenever any of them changes.
 */
package com.dalnovik.follow.ui.pilotcert.view

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertUiState
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel

/**
 * [classId] 0 invokes the column body with a [ColumnScope] receiver,
 * any other value the padded body with [PaddingValues].
 */
internal class PilotCertScreenLambda1(
    private val classId: Int,
    private val model: PilotCertViewModel,
    private val enabled: Boolean,
    private val state: State<PilotCertUiState>,
    private val pickerState: MutableState<Boolean?>,
    private val context: Context,
    private val dateState: MutableState<Boolean?>,
    private val errorState: MutableState<Boolean?>,
) : Function3<Any, Composer, Int, Unit> {
    /**
     * The receiver arrives untyped and is cast per branch, so a receiver of the wrong kind for the
     * chosen branch throws ClassCastException; composer and changed are forwarded untouched.
     */
    override operator fun invoke(
        receiver: Any,
        composer: Composer,
        changed: Int,
    ): Unit =
        when (classId) {
            // Argument order differs between the branches: the padded body takes state before
            // model, so keep each order when editing either call.
            0 ->
                PilotCertScreenStateColumn(
                    model,
                    enabled,
                    state,
                    pickerState,
                    context,
                    dateState,
                    errorState,
                    receiver as ColumnScope,
                    composer,
                    changed,
                )
            else ->
                PilotCertScreenPaddedContent(
                    state,
                    model,
                    enabled,
                    pickerState,
                    context,
                    dateState,
                    errorState,
                    receiver as PaddingValues,
                    composer,
                    changed,
                )
        }
}
