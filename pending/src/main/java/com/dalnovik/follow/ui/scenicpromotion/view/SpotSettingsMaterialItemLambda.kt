/*
 * Captures one material tile's data, its first and last position flags, its enabled state and five
 * action callbacks. When invoked with a Composer, it replays them all into materialTileContent.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial

/**
 * Material tile.
 */
internal class SpotSettingsMaterialItemLambda(
    private val material: ScenicPromotionManagedMaterial,
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val enabled: Boolean,
    private val onEdit: (ScenicPromotionManagedMaterial) -> Unit,
    private val onDelete: (ScenicPromotionManagedMaterial) -> Unit,
    private val onMoveUp: (ScenicPromotionManagedMaterial) -> Unit,
    private val onMoveDown: (ScenicPromotionManagedMaterial) -> Unit,
    private val onPreview: (ScenicPromotionManagedMaterial) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // p2 is not used; the changed value stored at construction is passed instead. onPreview
        // here takes the material itself, unlike the Int-based preview callback of the section
        // lambda.
        materialTileContent(material, isFirst, isLast, enabled, onEdit, onDelete, onMoveUp, onMoveDown, onPreview, p1, changed)
    }
}
