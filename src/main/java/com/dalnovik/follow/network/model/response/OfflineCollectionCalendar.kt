/*
 * Builds Monday-first date grids and shifts a date by months or weeks, capped at a maximum date.
 * The month grid feeds selectedWeekRowIndex, which splits it into rows of seven days. canMoveMonth
 * and canMoveWeek report whether a forward move stays in range, while moveMonth and moveWeek clamp
 * the result.
 */
package com.dalnovik.follow.network.model.response

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.TemporalAdjusters

internal object OfflineCollectionCalendar {

    fun month(date: LocalDate): List<LocalDate> {
        val firstDayOfMonth = date.withDayOfMonth(1)
        val firstDay = firstDayOfMonth.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        return (0L..41L).map { firstDay.plusDays(it) }
    }

    fun week(date: LocalDate): List<LocalDate> {
        val firstDay = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        return (0L..6L).map { firstDay.plusDays(it) }
    }

    fun selectedWeekRowIndex(date: LocalDate): Int {
        // Divides the date's grid position by seven, e.g. index 15 gives row 2.
        return (month(date).indexOf(date).coerceAtLeast(0) / 7)
    }

    fun canMoveMonth(
        date: LocalDate,
        offset: Long,
        maximum: LocalDate
    ): Boolean {
        if (offset == 0L) return false
        // Backward moves always pass; forward ones compare whole months, so any day in maximum's
        // month counts.
        return offset < 0L || YearMonth.from(date).plusMonths(offset) <= YearMonth.from(maximum)
    }

    fun moveMonth(
        date: LocalDate,
        offset: Long,
        maximum: LocalDate
    ): LocalDate {
        val targetMonth = YearMonth.from(date).plusMonths(offset)
        // Clamps the day to the target month's length, e.g. 2023-01-31 plus one month gives
        // 2023-02-28.
        val moved = targetMonth.atDay(date.dayOfMonth.coerceAtMost(targetMonth.lengthOfMonth()))
        return minOf(moved, maximum)
    }

    fun canMoveWeek(
        date: LocalDate,
        offset: Long,
        maximum: LocalDate
    ): Boolean {
        if (offset == 0L) return false
        if (offset < 0L) return true

        // Checks the target week's Monday, so a week that starts on or before maximum passes even
        // if its later days exceed it.
        val targetWeek = date.plusWeeks(offset).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        return targetWeek <= maximum
    }

    fun moveWeek(
        date: LocalDate,
        offset: Long,
        maximum: LocalDate
    ): LocalDate = minOf(date.plusWeeks(offset), maximum)
}
