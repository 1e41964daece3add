/*
 * Invoke is untyped with two arguments, so callers must pass argument types that match classId or
 * the casts throw ClassCastException.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

/**
 * Edit material dialog: classId 0 renders its content, any other id applies the edit and closes the dialog.
 */
internal class SpotSettingsMaterialLambda(
    private val viewModel: ScenicPromotionSettingsViewModel,
    private val material: ScenicPromotionManagedMaterial,
    private val editDialog: MutableState<ScenicPromotionManagedMaterial?>,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        // For rendering, p1 must be a Composer and p2 an Int. The result of
        // editMaterialDialogContent is returned unchanged.
        0 -> editMaterialDialogContent(viewModel, material, editDialog, p1 as Composer, p2 as Int)
        else -> {
            // In the apply branch, p1 and p2 are the edited title and description strings, in that
            // order.
            val title = p1 as String
            val description = p2 as String
            // The dialog state is cleared before the edit request, so the dialog is already
            // dismissed if editMaterial throws.
            editDialog.value = null
            viewModel.editMaterial(material, title, description)
            Unit
        }
    }
}
