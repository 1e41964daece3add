/*
 * Data for a scenic promotion board: name, subtitle, QR code title and spots.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

data class ScenicPromotionBoard(
    val scenicName: String,
    val subtitle: String,
    val qrCodeTitle: String,
    val spots: List<ScenicPromotionSpot>,
)
