package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState

internal class TaskDetailLambda2(
    private val key: Int,
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            // Toggles the selection: selecting the current key again clears it.
            0, 1, 4, 5 -> {
                // In these modes state must hold an Int or null, or the cast throws.
                val current = state.value as Int?
                state.value = if (current != key) key else null
            }
            // Sets the key unconditionally, so selecting the same key again keeps it selected.
            2, 3, 6 -> state.value = key
            // Increments the counter stored for the key.
            else -> {
                @Suppress("UNCHECKED_CAST") val map = state.value as Map<Int, Int>
                val currentCount = map[key] ?: 0
                // A key not yet in the map counts as zero, so its first increment stores 1.
                state.value = (state.value as Map<Int, Int>) + (key to currentCount + 1)
            }
        }
    }
}
