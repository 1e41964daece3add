package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthUiState
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

// Every kind behaves the same: step 2 goes back to step 1, otherwise the screen is left.
class RealNameAuthBackAction(
  private val state: State<*>,
  private val model: RealNameAuthViewModel,
  @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
  override fun invoke() {
    // The cast throws ClassCastException if state holds anything but RealNameAuthUiState. The kind
    // is ignored.
    if ((state.value as RealNameAuthUiState).currentStep == 2) model.onBackToStep1() else model.navigateBack()
  }
}
