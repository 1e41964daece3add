/*
 * Forwards a Composer and Int to the classic daily details summary for classId 0, or to the
 * redesigned summary otherwise, with the captured response and state.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse

// Shared lambda class; classId selects which composable the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda48(
    val response: OfflineCollectionDetailsResponse,
    val state: State<*>,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> dailyDetailsSummary(response, state, p1 as Composer, p2 as Int)
        else -> dailyRedesignDetailsSummary(response, state, p1 as Composer, p2 as Int)
    }
}
