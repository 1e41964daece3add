/*
 * Packs the comparison dialog's captured state into a three-argument function object that fits
 * where a BoxWithConstraintsScope content lambda with a Composer and an Int is expected. Each call
 * forwards every captured handle unchanged to beforeAfterComparisonDialogBody, followed by the
 * three call arguments.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent

/**
 * The state holders are shared by reference, so the body's writes through them reach whoever
 * created them. Only automaticMotionEnabled is a plain value fixed at construction.
 */
private class BeforeAfterComparisonDialogScopeLambda(
    private val onDismiss: Function0<Unit>?,
    private val isDragging: MutableState<Boolean?>?,
    private val content: BeforeAfterComparisonContent?,
    private val automaticMotionSuppressed: MutableState<Boolean?>?,
    private val dividerFraction: MutableState<Float?>?,
    private val isAutoPlaying: MutableState<Boolean?>?,
    private val initialFraction: MutableState<Float?>?,
    private val automaticMotionEnabled: Boolean,
    private val showOriginal: MutableState<Boolean?>?,
    private val controlsVisible: MutableState<Boolean?>?,
    private val animationStartNanos: MutableLongState?,
    private val resetCount: MutableIntState?,
    private val ready: State<Boolean>?,
) : Function3<BoxWithConstraintsScope, Composer?, Int, Unit> {
    override fun invoke(p1: BoxWithConstraintsScope, p2: Composer?, p3: Int) {
        // The argument order must match the body's parameter list exactly, because neighbouring
        // parameters share types and a swap would still compile.
        beforeAfterComparisonDialogBody(onDismiss, isDragging, content, automaticMotionSuppressed, dividerFraction, isAutoPlaying, initialFraction, automaticMotionEnabled, showOriginal, controlsVisible, animationStartNanos, resetCount, ready, p1, p2, p3)
    }
}
