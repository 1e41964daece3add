/*
 * Acts as a click callback that updates a shared MutableIntState counter and a
 * MutableState<Boolean> loading flag. classId picks the action: 0 resets the counter to 0 and sets
 * the flag, 1 clears the flag and increments, and any other id sets the counter to 1 and sets the
 * flag.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * 多个点击回调共用的实现，由 [classId] 选择执行的操作
 */
class AddScheduleScreenLambda16 private constructor(
    private val classId: Int,
    private val planned: MutableIntState,
    private val showLoading: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Lets the caller choose any classId; arguments arrive in a different order from the private
     * constructor.
     */
    constructor(planned: MutableIntState, showLoading: MutableState<Boolean>, classId: Int) :
        this(classId, planned, showLoading)

    /**
     * Always builds the increment action (id 1), with the two states taken in swapped order.
     */
    constructor(showLoading: MutableState<Boolean>, planned: MutableIntState) :
        this(1, planned, showLoading)

    override fun invoke() {
        when (classId) {
            0 -> {
                planned.intValue = 0
                showLoading.value = true
            }
            1 -> {
                showLoading.value = false
                // Adds one to the current value, for example 2 becomes 3. No upper bound is
                // applied, so Int.MAX_VALUE wraps to Int.MIN_VALUE.
                planned.intValue = planned.intValue + 1
            }
            else -> {
                planned.intValue = 1
                showLoading.value = true
            }
        }
    }
}
