/*
 * Guards a single SavedStateHandle write of the schedule name.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

/**
 * 将日程名称写入 SavedStateHandle，key 为 schedule_name
 * 名称为空时不写入
 */
fun SavedStateHandle.saveScheduleName(name: MutableState<String>) {
    // The state is read at call time. An empty name keeps any earlier saved name instead of
    // overwriting it.
    if (name.value.isEmpty()) return
    set("schedule_name", name.value)
}
