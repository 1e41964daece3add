/*
 * Wraps view-model callbacks as one-argument lambdas: kind 0 flips the long-term toggle and
 * ignores its argument, kind 1 passes a JsonElement, any other kind a RealNameAuthResponse, to
 * static handlers.
 */
package com.dalnovik.follow.ui.realnameauth.view

import com.dalnovik.follow.network.model.response.RealNameAuthResponse
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import kotlinx.serialization.json.JsonElement

class RealNameAuthToggleLambda(
  private val model: RealNameAuthViewModel,
  private val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> {
        model.onLongTermToggle()
        Unit
      }
      1 -> RealNameAuthViewModel.handleJsonResponse(model, p1 as JsonElement)
      else -> RealNameAuthViewModel.handleRealNameAuthResponse(model, p1 as RealNameAuthResponse)
    }
  }
}
