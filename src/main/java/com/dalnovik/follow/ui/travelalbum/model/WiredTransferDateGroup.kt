/*
 * Groups slots of unspecified element type under one date label.
 */
package com.dalnovik.follow.ui.travelalbum.model

data class WiredTransferDateGroup(
    val dateLabel: String,
    val slots: ArrayList<*>,
)
