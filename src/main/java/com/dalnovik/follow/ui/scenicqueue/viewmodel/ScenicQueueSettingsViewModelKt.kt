/*
 * Shared business-hours values: "HH:mm" and "HH:mm:ss" formats, a default 10:00–20:00 window, and
 * an Int-to-Boolean flag conversion.
 */
@file:JvmName("ScenicQueueSettingsViewModelKt")

package com.dalnovik.follow.ui.scenicqueue.viewmodel

import java.time.LocalTime
import java.time.format.DateTimeFormatter

@JvmField
val BUSINESS_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

@JvmField
val BUSINESS_TIME_RESPONSE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

@JvmField
val DEFAULT_BUSINESS_START_TIME: LocalTime = LocalTime.of(10, 0)

@JvmField
val DEFAULT_BUSINESS_END_TIME: LocalTime = LocalTime.of(20, 0)

fun Int?.toFormSnapshotFlag(): Boolean {
    // Null gives false, and only exactly 1 gives true, so 0, 2 or -1 all give false.
    if (this == null) return false
    return this == 1
}
