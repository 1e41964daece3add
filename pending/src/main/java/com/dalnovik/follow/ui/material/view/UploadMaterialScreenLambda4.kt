/*
 * Callback that sends a tap to either material selection or cover-image selection on the view
 * model, depending on classId.
 */
package com.dalnovik.follow.ui.material.view

import android.app.Activity

import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel

/**
 * UploadMaterialScreen 中的 lambda 表达式
 * 参数:
 * - activity: 当前 Activity，为空时不执行任何操作
 * - viewModel: 上传素材 ViewModel
 * - classId: 0 时选择素材，其他值时选择封面图片
 */
class UploadMaterialScreenLambda4(private val activity: Activity?, private val viewModel: UploadMaterialViewModel, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // Only 0 picks materials. Any other value, negatives included, picks a cover, and a null
        // activity skips both branches.
        when (classId) {
            0 -> {
                activity?.let { activity -> viewModel.selectMaterials(activity) }
            }
            else -> {
                activity?.let { activity -> viewModel.selectCoverImage(activity) }
            }
        }
    }
}
