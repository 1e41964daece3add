package com.dalnovik.follow.utils

/**
 * A default instance is the SOURCE phase with every count at zero.
 */
data class PickerProgress(
    val phase: PickerPhase = PickerPhase.SOURCE,
    val done: Int = 0,
    val total: Int = 0,
    val failed: Int = 0
)
