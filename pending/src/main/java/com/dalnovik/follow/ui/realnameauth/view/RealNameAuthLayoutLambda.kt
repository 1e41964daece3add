/*
 * Bundles the auth screen's model, state, activity and two mutable states into a three-argument
 * Compose lambda. The secondary constructor chosen fixes kind: the one taking state first gives
 * kind 1 and renders the form column, the one taking model first gives kind 0 and renders the
 * scaffold body. invoke casts its arguments to fit that target.
 */
package com.dalnovik.follow.ui.realnameauth.view

import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

class RealNameAuthLayoutLambda private constructor(
    private val kind: Int,
    private val model: RealNameAuthViewModel,
    private val state: State<*>,
    private val activity: Activity?,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
) : (Any?, Any?, Any?) -> Any? {

  constructor(state: State<*>, model: RealNameAuthViewModel, activity: Activity?, state1: MutableState<*>, state2: MutableState<*>) : this(
    1,
    model,
    state,
    activity,
    state1,
    state2
  )

  constructor(model: RealNameAuthViewModel, state: State<*>, activity: Activity?, state1: MutableState<*>, state2: MutableState<*>) : this(
    0,
    model,
    state,
    activity,
    state1,
    state2
  )

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    return when (kind) {
      // Kind 0 expects (PaddingValues, Composer, Int); a ColumnScope here would fail the cast.
      0 -> realNameAuthScaffoldContent(
        model,
        state,
        activity,
        state1,
        state2,
        p1 as PaddingValues,
        p2 as Composer,
        p3 as Int
      )

      else -> realNameAuthFormColumnContent(state, model, activity, state1, state2, p1 as ColumnScope, p2 as Composer, p3 as Int)
    }
  }
}
