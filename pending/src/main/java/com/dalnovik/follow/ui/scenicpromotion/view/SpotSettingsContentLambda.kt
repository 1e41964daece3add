/*
 * Captures a material section's kind, list, enabled flag and callbacks in a function object that
 * can be invoked with a Composer. On invocation it forwards all of them to materialSectionContent.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind

/**
 * Material section list.
 */
internal class SpotSettingsContentLambda(
    private val kind: ScenicPromotionUploadKind,
    private val list: List<ScenicPromotionManagedMaterial>,
    private val enabled: Boolean,
    private val onAdd: () -> Unit,
    private val onEdit: (ScenicPromotionManagedMaterial) -> Unit,
    private val onRemove: (ScenicPromotionManagedMaterial) -> Unit,
    private val onMoveUp: (ScenicPromotionManagedMaterial) -> Unit,
    private val onMoveDown: (ScenicPromotionManagedMaterial) -> Unit,
    private val onPreview: (Int) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The p2 argument is ignored. The changed value fixed at construction is passed on instead, so
     * it must match the captured arguments.
     */
    override fun invoke(p1: Composer, p2: Int) {
        materialSectionContent(kind, list, enabled, onAdd, onEdit, onRemove, onMoveUp, onMoveDown, onPreview, p1, changed)
    }
}
