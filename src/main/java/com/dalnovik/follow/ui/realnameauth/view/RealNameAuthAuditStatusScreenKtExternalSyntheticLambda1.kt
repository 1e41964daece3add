/*
 * Deletes one identity-document image through the view model. A classId of 0 deletes the national
 * emblem side and any other value deletes the portrait side. Nothing is deleted when readOnly is
 * true.
 */
package com.dalnovik.follow.ui.realnameauth.view

import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

/**
 * 删除证件图片：classId 为 0 时删国徽面，否则删人像面
 */
class RealNameAuthAuditStatusScreenKtExternalSyntheticLambda1(
    val classId: Int,
    val viewModel: RealNameAuthViewModel,
    val readOnly: Boolean
) : () -> Unit {

    override fun invoke() {
        if (classId == 0) {
            if (!readOnly) {
                viewModel.onDeleteNationalEmblemImage()
            }
        } else if (!readOnly) {
            viewModel.onDeletePortraitImage()
        }
    }
}
