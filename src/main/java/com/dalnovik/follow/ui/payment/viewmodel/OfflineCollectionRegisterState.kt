/*
 * Snapshot of the offline collection registration screen with no defaults, so every field, from
 * amount to display names, must be given.
 */
package com.dalnovik.follow.ui.payment.viewmodel

data class OfflineCollectionRegisterState(
    val amount: String,
    val payMethod: Int,
    val submitting: Boolean,
    val message: String?,
    val successDate: String?,
    val successAmount: String?,
    val todayTotalAmount: String?,
    val todayPendingAmount: String?,
    val collectorName: String,
    val storeName: String,
    val scenicName: String
)
