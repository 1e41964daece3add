/*
 * Formats a picked date as yyyy-MM-dd, sends it to the start or end date, then sets the shared
 * Boolean state to false.
 */
package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class RealNameAuthDateLambda(
  private val model: RealNameAuthViewModel,
  private val state: MutableState<Boolean>,
  private val kind: Int,
) : (LocalDate) -> Unit {
  override fun invoke(date: LocalDate) {
    val dateStr = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    // Kinds 0 and 1 both set the start date.
    when (kind) {
      0 -> model.onStartDateChange(dateStr)
      1 -> model.onStartDateChange(dateStr)
      else -> model.onEndDateChange(dateStr)
    }
    state.value = false
  }
}
