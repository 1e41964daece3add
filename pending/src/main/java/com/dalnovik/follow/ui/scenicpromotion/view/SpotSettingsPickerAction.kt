/*
 * Builds no-argument actions for a spot's materials: picking a single video, picking images, or
 * selecting an existing material for pointId. The first constructor takes an explicit classId and
 * a possibly null Activity. The second fixes classId at 2 and stores the material in the same
 * target field. Pickers receive a SpotSettingsMaterialCallback whose classId 3 or 4 uploads the
 * result for pointId.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import android.app.Activity
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.utils.ToastUtils

internal class SpotSettingsPickerAction : Function0<Any?> {
    /**
     * Holds an Activity for classIds 0 and 1 and a ScenicPromotionManagedMaterial otherwise.
     * invoke casts it according to classId.
     */
    private val target: Any?
    private val viewModel: ScenicPromotionSettingsViewModel
    private val pointId: Long
    private val classId: Int

    internal constructor(
        activity: Activity?,
        viewModel: ScenicPromotionSettingsViewModel,
        pointId: Long,
        classId: Int,
    ) {
        this.target = activity
        this.viewModel = viewModel
        this.pointId = pointId
        this.classId = classId
    }

    internal constructor(
        viewModel: ScenicPromotionSettingsViewModel,
        pointId: Long,
        material: ScenicPromotionManagedMaterial,
    ) {
        this.classId = 2
        this.viewModel = viewModel
        this.pointId = pointId
        this.target = material
    }

    /**
     * Any classId other than 0 or 1 delegates to the view model's static selectMaterial and
     * returns its result.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> {
            val activity = target as Activity?
            if (activity == null) {
                Toaster.show("无法打开媒体选择器")
            } else {
                // Callback classId 3 wraps the single string result and uploads it as VIDEO.
                ToastUtils.pickSingleVideo(activity, SpotSettingsMaterialCallback(viewModel, pointId, 3))
            }
            Unit
        }
        1 -> {
            val activity = target as Activity?
            if (activity == null) {
                Toaster.show("无法打开媒体选择器")
            } else {
                // 9 is passed with the activity. Callback classId 4 treats the result as a list of
                // strings to upload as IMAGE.
                ToastUtils.pickMultipleImages(activity, 9, SpotSettingsMaterialCallback(viewModel, pointId, 4))
            }
            Unit
        }
        else -> ScenicPromotionSettingsViewModel.selectMaterial(viewModel, pointId, target as ScenicPromotionManagedMaterial)
    }
}
