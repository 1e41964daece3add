/*
 * Starts material or cover picking on the view model for the stored activity. Kind 0 calls
 * selectMaterials and any other kind calls selectCoverImage. With a null activity, nothing
 * happens.
 */
package com.dalnovik.follow.ui.sample.view

import android.app.Activity

import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel

/**
 * 选择素材或封面图的动作
 */
class UploadSampleSelectAction(
    val activity: Activity?,
    val model: UploadSampleViewModel,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> activity?.let { model.selectMaterials(it) }
            else -> activity?.let { model.selectCoverImage(it) }
        }
    }
}
