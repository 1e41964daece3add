/*
 * Builds the scaffold body: it passes the PaddingValues, Composer and Int it receives, plus the
 * captured state, view model and response, to the classic daily body for classId 0 or the
 * redesigned body otherwise.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Shared scaffold body lambda; classId selects the classic or redesigned daily body.
class OfflineCollectionScreensKtExternalSyntheticLambda44(
    val classId: Int,
    val state: State<*>,
    val response: OfflineCollectionDetailsResponse,
    val viewModel: OfflineCollectionDailyViewModel,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Both bodies take state, view model and response in that order, which differs from the
     * constructor, where classId comes first. Call sites must follow the constructor order.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> dailyRouteScaffoldBody(
            state,
            viewModel,
            response,
            p1 as PaddingValues,
            p2 as Composer,
            p3 as Int,
        )
        else -> dailyRedesignScaffoldBody(
            state,
            viewModel,
            response,
            p1 as PaddingValues,
            p2 as Composer,
            p3 as Int,
        )
    }
}
