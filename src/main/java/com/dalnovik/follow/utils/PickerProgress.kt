package com.dalnovik.follow.utils

/**
 * A default instance is the SOURCE phase with every count at zero. [skipped] counts selected items
 * that could not be imported; [error] is the message of an ERROR phase.
 */
data class PickerProgress(
    val phase: PickerPhase = PickerPhase.SOURCE,
    val done: Int = 0,
    val total: Int = 0,
    val skipped: Int = 0,
    val error: String? = null,
)
