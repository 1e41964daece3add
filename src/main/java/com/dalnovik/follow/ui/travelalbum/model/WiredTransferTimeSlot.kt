/*
 * Describes one slot with its id, display labels and photo count.
 */
package com.dalnovik.follow.ui.travelalbum.model

data class WiredTransferTimeSlot(
    val id: String,
    val dateLabel: String,
    val slotStartLabel: String,
    val photoCount: Int
)
