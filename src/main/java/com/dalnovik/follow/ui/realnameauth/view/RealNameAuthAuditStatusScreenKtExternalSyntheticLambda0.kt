/*
 * Starts picking an identity-document image through the view model. A nonzero classId selects the
 * portrait side and zero selects the national emblem side.
 */
package com.dalnovik.follow.ui.realnameauth.view

import android.app.Activity

import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

/**
 * 选择证件图片：classId 为 0 时选国徽面，否则选人像面
 */
class RealNameAuthAuditStatusScreenKtExternalSyntheticLambda0(
    val readOnly: Boolean,
    val activity: Activity?,
    val viewModel: RealNameAuthViewModel,
    val classId: Int
) : () -> Unit {

    override fun invoke() {
        if (classId != 0) {
            // Nothing happens when readOnly is true or activity is null, since both select calls
            // take the Activity.
            if (!readOnly && activity != null) {
                viewModel.onSelectPortraitImage(activity)
            }
        } else if (!readOnly && activity != null) {
            viewModel.onSelectNationalEmblemImage(activity)
        }
    }
}
