/*
 * Binds a spot to a click handler that takes a spot, producing a no-argument callback that reports
 * that spot when it fires.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot

internal class ScenicPromotionComponentsLambda28(
    private val onClick: (ScenicPromotionSpot) -> kotlin.Unit,
    private val spot: ScenicPromotionSpot,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Both branches make the same call, so any classId results in onClick(spot).
        when (classId) {
            0 -> onClick(spot)
            else -> onClick(spot)
        }
    }
}
