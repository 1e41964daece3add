/*
 * Holds every argument of one TaskListScreen call so the screen can be called again with identical
 * inputs when its recompose scope restarts; invoke ignores p2 and returns Unit.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import java.time.LocalDate

/** Restarts [TaskListScreen] with its captured arguments on recomposition. */
class TaskListLambda36(
  val `$onAction`: () -> Unit,
  val `$captainName`: String,
  val `$onNameChange`: (String) -> Unit,
  val `$onDismissCreate`: () -> Unit,
  val `$loading`: Int,
  val `$onLimitPersonCountChange`: (String) -> Unit,
  val `$reminderValue`: Boolean,
  val `$reminderEnabled`: Boolean,
  val `$onConfirm`: () -> Unit,
  val `$onCancel`: () -> Unit,
  val `$startDate`: LocalDate?,
  val `$endDate`: LocalDate?,
  val `$errorMessage`: List<*>,
  val `$onShowDatePicker`: () -> Unit,
  val `$onDismissDatePicker`: () -> Unit,
  val `$onDateRangeSelected`: (Pair<Long?, Long?>) -> Unit,
  val `$onExportVehicleExcel`: () -> Unit,
  val `$onNavigateBack`: () -> Unit,
  val `$content`: (Any?, Any?) -> Any?,
  val `$$changed`: Int,
  val `$$changed1`: Int,
  val `$default`: Int,
) : Function2<Any?,Any?,Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // p1 must be the Composer of the restart; any other value makes the cast throw.
    val `$composer` = p1 as Composer
    // Bit 0 is forced on in the first flag word only, which the Compose runtime treats as a forced
    // call. updateChangedFlags adjusts both words, and $default is passed unchanged so defaulted
    // parameters stay defaulted.
    TaskListScreen(
        `$onAction`,
        `$captainName`,
        `$onNameChange`,
        `$onDismissCreate`,
        `$loading`,
        `$onLimitPersonCountChange`,
        `$reminderValue`,
        `$reminderEnabled`,
        `$onConfirm`,
        `$onCancel`,
        `$startDate`,
        `$endDate`,
        `$errorMessage`,
        `$onShowDatePicker`,
        `$onDismissDatePicker`,
        `$onDateRangeSelected`,
        `$onExportVehicleExcel`,
        `$onNavigateBack`,
        `$content`,
        `$composer`,
        RecomposeScopeImplKt.updateChangedFlags(`$$changed` or 1),
        RecomposeScopeImplKt.updateChangedFlags(`$$changed1`),
        `$default`)
    return Unit
  }
}
