/*
 * Binds one material to a click callback so that a tile action can be passed around as a
 * no-argument function.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial

/**
 * Material tile action lambda.
 */
internal class SpotSettingsMaterialActionLambda(
    private val onClick: (ScenicPromotionManagedMaterial) -> Unit,
    private val material: ScenicPromotionManagedMaterial,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Every branch makes the same call, so classId does not change what happens.
        when (classId) {
            0 -> onClick(material)
            1 -> onClick(material)
            2 -> onClick(material)
            3 -> onClick(material)
            else -> onClick(material)
        }
    }
}
