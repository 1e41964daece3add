package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

/**
 * 将日程备注写入 SavedStateHandle，key 为 schedule_remark
 */
fun SavedStateHandle.saveScheduleRemark(remark: MutableState<String>) {
    set("schedule_remark", remark.value)
}
