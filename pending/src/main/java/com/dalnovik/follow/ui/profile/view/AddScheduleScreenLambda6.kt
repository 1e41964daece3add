/*
 * Stores every argument of one AddScheduleScreen call together with its two changed masks and its
 * defaults mask. When invoked with a Composer, it repeats that exact call. The changedFlags passed
 * to invoke is ignored; only the saved masks are used.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.LocalDate
import java.time.LocalTime

/**
 * 重组时以保存的参数重新调用 [AddScheduleScreen]
 */
class AddScheduleScreenLambda6(
    private val onBack: () -> Unit,
    private val scheduleName: String,
    private val onScheduleNameChange: (String) -> Unit,
    private val reminderDateRange: String,
    private val onReminderDateRangeChange: (String) -> Unit,
    private val effectiveTime: LocalTime,
    private val onEffectiveTimeChange: (LocalTime) -> Unit,
    private val reminderEffectiveTime: LocalTime,
    private val onReminderEffectiveTimeChange: (LocalTime) -> Unit,
    private val scheduleDate: LocalDate,
    private val onScheduleDateChange: (LocalDate) -> Unit,
    private val scheduleRemark: String,
    private val onScanBarCode: () -> Unit,
    private val onScheduleRemarkChange: (String) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // OR-ing 1 sets bit 0 of the first mask, which Compose reads as a forced re-run; for
        // example, 0b0110 becomes 0b0111. updateChangedFlags then adjusts the stored per-parameter
        // bits for reuse in a new call.
        val updatedChanged = updateChangedFlags(changed or 1)
        // The second mask only gets the same adjustment, without the forced bit, and defaults is
        // passed through as saved.
        val updatedChanged1 = updateChangedFlags(changed1)
        AddScheduleScreen(
            onBack,
            scheduleName,
            onScheduleNameChange,
            reminderDateRange,
            onReminderDateRangeChange,
            effectiveTime,
            onEffectiveTimeChange,
            reminderEffectiveTime,
            onReminderEffectiveTimeChange,
            scheduleDate,
            onScheduleDateChange,
            scheduleRemark,
            onScanBarCode,
            onScheduleRemarkChange,
            composer,
            updatedChanged,
            updatedChanged1,
            defaults,
        )
    }
}
