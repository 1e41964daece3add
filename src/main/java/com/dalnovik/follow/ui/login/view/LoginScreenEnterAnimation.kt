package com.dalnovik.follow.ui.login.view

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState

// Shows the content and, on the first run, marks the enter animation as played.
suspend fun playLoginScreenEnterAnimation(
    contentVisible: MutableTransitionState<Boolean>,
    startedEnterAnim: MutableState<Boolean>
) {
    // Both paths set targetState to true, but only the first run sets startedEnterAnim.
    if (!startedEnterAnim.value) {
        contentVisible.targetState = true
        startedEnterAnim.value = true
    } else {
        contentVisible.targetState = true
    }
}
