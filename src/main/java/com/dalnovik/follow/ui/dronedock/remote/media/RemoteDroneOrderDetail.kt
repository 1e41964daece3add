/*
 * Holds an order's summary counts, its spots, and its upload and confirm flags.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneOrderDetail(
    val number: String,
    val phone: String,
    val projectName: String,
    val orderStatus: Int?,
    val total: Int?,
    val shot: Int?,
    val remaining: Int?,
    val filmCount: Int?,
    val canUpload: Boolean,
    val canConfirm: Boolean,
    val confirmStatus: Int?,
    val confirmedAt: String?,
    val spots: ArrayList<RemoteDroneSpot>,
    val shootStatus: String?,
) { val confirmed: Boolean get() = orderStatus == 30 }
