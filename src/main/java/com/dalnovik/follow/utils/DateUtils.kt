/*
 * Formats a LocalTime as 24-hour time, for example 09:05:30, dropping fractions of a second; it
 * needs API 26.
 */
package com.dalnovik.follow.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object DateUtils {
    @RequiresApi(Build.VERSION_CODES.O)
    fun localTime2Str(date: LocalTime): String {
        val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
        return date.format(formatter)
    }
}
