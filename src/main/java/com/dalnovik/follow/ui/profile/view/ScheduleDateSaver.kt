/*
 * Guards a single SavedStateHandle write of the schedule date.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.lifecycle.SavedStateHandle

/**
 * 将日期写入 SavedStateHandle，key 为 schedule_date
 * 日期为空时不写入
 */
fun SavedStateHandle.saveScheduleDate(scheduleDate: String) {
    // Skipping an empty date leaves any date saved earlier under the same key in place rather than
    // clearing it.
    if (scheduleDate.isNotEmpty()) {
        set("schedule_date", scheduleDate)
    }
}
