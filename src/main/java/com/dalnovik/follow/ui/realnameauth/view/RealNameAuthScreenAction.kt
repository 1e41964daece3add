/*
 * Maps a click action to a view-model call by kind: 0–1 request an OTP, 2 and 6 advance a step, 3
 * and 7 submit, 4 and 8 toggle agreement, 9–10 delete images, 5 and others toggle long-term.
 */
package com.dalnovik.follow.ui.realnameauth.view

import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

class RealNameAuthScreenAction(
  private val model: RealNameAuthViewModel,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> model.requestOtp()
      1 -> model.requestOtp()
      2 -> model.onNextStep()
      3 -> model.submit()
      4 -> model.onToggleAgree()
      5 -> model.onLongTermToggle()
      6 -> model.onNextStep()
      7 -> model.submit()
      8 -> model.onToggleAgree()
      9 -> model.onDeleteNationalEmblemImage()
      10 -> model.onDeletePortraitImage()
      else -> model.onLongTermToggle()
    }
  }
}
