/*
 * Serves as a two-argument Compose lambda with two routes chosen by classId. Route 0 calls
 * addScheduleFormContent and route 1 calls remoteDroneMaterialsPlayerContent with an ExoPlayer.
 * The two String fields and the Boolean keep real types; the rest are Any? and are cast back at
 * call time by the target's parameter types.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneMaterialsPlayerContent
import java.time.LocalDate
import java.time.LocalTime

/**
 * 两个 Compose lambda 共用的实现，由 [classId] 选择调用的目标
 */
class AddScheduleScreenLambda15 private constructor(
    private val classId: Int,
    private val scheduleName: String,
    private val effectiveTime: Any?,
    private val availableAirports: Any?,
    private val plannedOff: Any?,
    private val scheduleRemark: String,
    private val onRefreshClick: Any?,
    private val planned: Any?,
    private val showLoading: Boolean,
) : (Any?, Any?) -> Any? {

    /**
     * Route 0. The order of invoke's arguments equals this declaration order, so onRefreshClick
     * carries the second String (s2) and planned carries the Function1.
     */
    constructor(
        s: String,
        time: LocalTime,
        time1: LocalTime,
        date: LocalDate,
        s1: String,
        s2: String,
        function: Function1<*, *>,
        z: Boolean,
    ) : this(
        classId = 0,
        scheduleName = s,
        effectiveTime = time,
        availableAirports = time1,
        plannedOff = date,
        scheduleRemark = s1,
        onRefreshClick = s2,
        planned = function,
        showLoading = z,
    )

    /**
     * Route 1. invoke hands showLoading on first and then follows this declaration order, so the
     * ExoPlayer comes from effectiveTime and the three states from availableAirports, plannedOff
     * and planned.
     */
    constructor(
        z: Boolean,
        s: String,
        function: Function0<*>,
        player: ExoPlayer,
        s1: String,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableIntState,
    ) : this(
        classId = 1,
        scheduleName = s,
        effectiveTime = player,
        availableAirports = state,
        plannedOff = state1,
        scheduleRemark = s1,
        onRefreshClick = function,
        planned = state2,
        showLoading = z,
    )

    /**
     * The caller supplies the Composer first and the Int second. Both casts throw on a mismatch
     * or, for the Int, on null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId other than 0 runs the drone materials player route.
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                return addScheduleFormContent(
                    scheduleName, effectiveTime.castTo(), availableAirports.castTo(), plannedOff.castTo(),
                    scheduleRemark, onRefreshClick.castTo(), planned.castTo(), showLoading, composer, intValue,
                )
            }
            else -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                return remoteDroneMaterialsPlayerContent(
                    showLoading, scheduleName, onRefreshClick.castTo(), effectiveTime.castTo(), scheduleRemark,
                    availableAirports.castTo(), plannedOff.castTo(), planned.castTo(), composer, intValue,
                )
            }
        }
    }
}

// 共用字段按调用目标的参数类型取出
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.castTo(): T = this as T
