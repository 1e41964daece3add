/*
 * Routes a Compose slot call to one of four bar content functions picked by kind, forwarding
 * state, model, composer and flags unchanged.
 */
package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

class RealNameAuthContentLambda(
  private val state: State<*>,
  private val model: RealNameAuthViewModel,
  private val kind: Int,
) : (Composer, Int) -> Any? {
  override fun invoke(p1: Composer, p2: Int): Any? {
    // Kinds outside 0–2, e.g. 3 or -1, render the real-name bottom bar.
    return when (kind) {
      0 -> realNameAuthTopBarContent(state, model, p1, p2)
      1 -> auditStatusTopBarContent(state, model, p1, p2)
      2 -> auditStatusBottomBarContent(state, model, p1, p2)
      else -> realNameAuthBottomBarContent(state, model, p1, p2)
    }
  }
}
