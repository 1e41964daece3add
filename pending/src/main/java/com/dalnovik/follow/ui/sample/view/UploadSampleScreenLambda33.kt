package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.pmproject.view.settlementSpotOptionContent

// Spot option content of two screens shares this class; id selects which one runs.
class UploadSampleScreenLambda33(
    val spot: ScenicSpotItem,
    val spotSettlementSelected: ScenicSpotItem?,
    val id: Int
) : Function2<Composer, Int, Any?> {

    /**
     * Id 0 builds the scenic spot option; any other id builds the settlement one.
     * spotSettlementSelected may be null.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        return when (id) {
            0 -> scenicSpotOptionContent(spot, spotSettlementSelected, composer, changed)
            else -> settlementSpotOptionContent(spot, spotSettlementSelected, composer, changed)
        }
    }
}
