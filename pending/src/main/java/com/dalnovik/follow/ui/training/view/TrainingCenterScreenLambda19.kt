/*
 * Renders trainingCenterBody when classId is 0 and trainingCenterBodyAlt for any other value. Both
 * get the same enabled flag, tab-change callback, state, composer and changed flags.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterTab

// 培训中心的可组合内容：classId 为 0 时渲染第一种内容，否则渲染另一种。
class TrainingCenterScreenLambda19(
    val enabled: Boolean,
    val onTabChange: (TrainingCenterTab) -> Unit,
    val state: TrainingCenterState,
    val classId: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        when (classId) {
            0 -> trainingCenterBody(enabled, onTabChange, state, composer, changed)
            else -> trainingCenterBodyAlt(enabled, onTabChange, state, composer, changed)
        }
    }
}
