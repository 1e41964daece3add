/*
 * Adapts either of two column composables to the Function3<ColumnScope, Composer, Int> shape. The
 * constructor that is called fixes classId and fills two untyped value slots and two flags. invoke
 * casts the slots back and forwards them with the scope, the composer and the Int argument.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneNearbyState
import com.dalnovik.follow.ui.dronedock.remote.delivery.droneNearbyPanel

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// 两种列内容共用同一个类：classId 0 为本页面的选项列，classId 1 为无人机近场面板
class ScenicPromotionScreenLambda2 : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Only the constructors set this value: the nearby-state constructor sets 1 and the callback
     * constructor sets 0. invoke sends any value other than 0 to the nearby panel.
     */
    val classId: Int
    /**
     * Holds the DroneNearbyState when classId is 1 and the first change callback when it is 0.
     * secondValue likewise holds either the label string or the second callback.
     */
    val firstValue: Any?
    val secondValue: Any?
    val firstFlag: Boolean
    val secondFlag: Boolean

    /**
     * firstFlag becomes submitPopup and secondFlag becomes canSend.
     */
    constructor(state: DroneNearbyState, dryRunMacLabel: String, submitPopup: Boolean, canSend: Boolean) {
        classId = 1
        firstValue = state
        secondValue = dryRunMacLabel
        firstFlag = submitPopup
        secondFlag = canSend
    }

    constructor(
        firstFlag: Boolean,
        onFirstChange: Function1<Boolean, Unit>,
        secondFlag: Boolean,
        onSecondChange: Function1<Boolean, Unit>,
    ) {
        classId = 0
        this.firstFlag = firstFlag
        firstValue = onFirstChange
        this.secondFlag = secondFlag
        secondValue = onSecondChange
    }

    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        when (classId) {
            // Flags and callbacks are passed in pairs: the first flag with the first callback, and
            // the second flag with the second callback.
            0 -> scenicPromotionOptionsColumn(
                this.firstFlag,
                this.firstValue as Function1<Boolean, Unit>,
                this.secondFlag,
                this.secondValue as Function1<Boolean, Unit>,
                p1,
                p2,
                p3)
            else -> droneNearbyPanel(state = this.firstValue as DroneNearbyState,
                dryRunMacLabel = this.secondValue as String,
                submitPopup = this.firstFlag,
                canSend = this.secondFlag,
                p1,
                p2,
                p3)
        }
    }
}
