package com.dalnovik.follow.ui.scenicqueue.data

/** One punch spot the queue settings can be kept for: its id and the name shown in the picker. */
data class ScenicQueuePunchSpotOption(
    val id: String,
    val label: String,
)
