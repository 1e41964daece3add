/*
 * Turns a stored date and a one-argument callback into a no-argument click handler, and classId
 * decides whether the callback receives the date, its text, or no call at all when the date is
 * null.
 */
package com.dalnovik.follow.ui.schedule.view

import java.time.LocalDate

/**
 * 以日期回调的无参点击事件：按 classId 传递日期本身或其字符串形式。
 */
class ScheduleScreenLambda2 : Function0<Any?> {
    val classId: Int
    val date: LocalDate?
    val callback: Function1<Any?, Any?>

    constructor(date: LocalDate?, callback: Function1<Any?, Any?>) {
        // classId 4 falls into the else branch, so this form skips the callback when date is null.
        classId = 4
        this.date = date
        this.callback = callback
    }

    constructor(callback: Function1<Any?, Any?>, date: LocalDate?, classId: Int) {
        this.classId = classId
        this.callback = callback
        this.date = date
    }

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // classId 0 forwards the date as it is, null included.
                callback.invoke(date)
                return Unit
            }
            1 -> {
                // classIds 1 and 2 send the ISO yyyy-MM-dd text of the date; a null date throws
                // NullPointerException here, as it does in branch 3.
                val text = date!!.toString()
                callback.invoke(text)
                return Unit
            }
            2 -> {
                val text = date!!.toString()
                callback.invoke(text)
                return Unit
            }
            3 -> {
                val value = date!!
                callback.invoke(value)
                return Unit
            }
            else -> {
                // 日期为空时不回调
                val value = date
                if (value != null) {
                    callback.invoke(value)
                }
                return Unit
            }
        }
    }
}
