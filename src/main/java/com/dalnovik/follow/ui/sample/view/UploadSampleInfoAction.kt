/*
 * Calls onInfoClick with the scenic info captured at construction. Both branches make the same
 * call, so kind does not change the outcome.
 */
package com.dalnovik.follow.ui.sample.view

import com.dalnovik.follow.network.model.response.ScenicInfo

/**
 * 以景区信息调用 onInfoClick 的动作
 */
class UploadSampleInfoAction(
    val onInfoClick: (ScenicInfo) -> Unit,
    val selectedScenic: ScenicInfo,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> onInfoClick(selectedScenic)
            else -> onInfoClick(selectedScenic)
        }
    }
}
