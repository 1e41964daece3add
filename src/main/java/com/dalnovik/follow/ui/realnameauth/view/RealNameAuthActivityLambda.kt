/*
 * Starts an image selection for the held activity: kind 0 the national emblem image, other kinds
 * the portrait.
 */
package com.dalnovik.follow.ui.realnameauth.view

import android.app.Activity
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

class RealNameAuthActivityLambda(
  private val activity: Activity?,
  private val model: RealNameAuthViewModel,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    // A null activity makes the call a no-op.
    val activity = this.activity ?: return
    when (kind) {
      0 -> model.onSelectNationalEmblemImage(activity)
      else -> model.onSelectPortraitImage(activity)
    }
  }
}
