/*
 * Single-argument callback that turns a tile move or a picker result into a view model request for
 * pointId. classId decides how p1 is cast and which request is sent.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

internal class SpotSettingsMaterialCallback(
    private val viewModel: ScenicPromotionSettingsViewModel,
    private val pointId: Long,
    private val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            // classIds 0 and 1 move by -1, while 2 and any unlisted id move by +1. In all of these
            // cases p1 must be a material.
            0 -> viewModel.moveMaterial(pointId, (p1 as ScenicPromotionManagedMaterial).id, -1)
            1 -> viewModel.moveMaterial(pointId, (p1 as ScenicPromotionManagedMaterial).id, -1)
            2 -> viewModel.moveMaterial(pointId, (p1 as ScenicPromotionManagedMaterial).id, 1)
            // A single picked video string is wrapped in a one-element list so that both upload
            // kinds share uploadMaterials.
            3 -> viewModel.uploadMaterials(pointId, ScenicPromotionUploadKind.VIDEO, listOf(p1 as String))
            // The unchecked cast only verifies that p1 is a List. A non-string element fails
            // later, where it is read.
            4 -> viewModel.uploadMaterials(pointId, ScenicPromotionUploadKind.IMAGE, p1 as List<String>)
            else -> viewModel.moveMaterial(pointId, (p1 as ScenicPromotionManagedMaterial).id, 1)
        }
    }
}
