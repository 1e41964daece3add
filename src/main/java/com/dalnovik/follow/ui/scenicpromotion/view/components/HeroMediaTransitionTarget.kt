/*
 * Pairs one ScenicPromotionMedia item with an Int index, so both travel together as a single
 * value.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia

data class HeroMediaTransitionTarget(
    val media: ScenicPromotionMedia,
    val index: Int
)
