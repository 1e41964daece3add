/*
 * Immutable snapshot of one day's offline collection screen: the selected and server dates, the
 * pending dates, the loaded details, progress flags, and an error or message text.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse

data class OfflineCollectionDailyState(
    val selectedDate: String,
    val serverToday: String,
    val pendingDates: Set<String>,
    val details: OfflineCollectionDetailsResponse?,
    val loading: Boolean,
    val settling: Boolean,
    val error: String?,
    val message: String?,
)
