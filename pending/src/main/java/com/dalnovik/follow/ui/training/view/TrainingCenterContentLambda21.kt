/*
 * Keeps every argument of one TrainingCenterContent call so that, when it is invoked as a
 * (Composer?, Int) -> Unit, it calls TrainingCenterContent again with the same state, texts and
 * callbacks. The stored flagsA and flagsB are passed through updateChangedFlags, and the changed
 * argument given to invoke is ignored.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.training.data.TrainingTaskInfoResponse
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterTab

// 重组时以相同参数重新调用 TrainingCenterContent。
class TrainingCenterContentLambda21(
    val state: TrainingCenterState,
    val title: String,
    val subtitle: String,
    val onBack: () -> Unit,
    val onTabChange: (TrainingCenterTab) -> Unit,
    val onRefresh: (String) -> Unit,
    val onSearch: (String) -> Unit,
    val onOpen: () -> Unit,
    val onEdit: () -> Unit,
    val onSelect: (TrainingTaskSummary, Boolean) -> Unit,
    val onDelete: (TrainingTaskInfoResponse) -> Unit,
    val flagsA: Int,
    val flagsB: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        // flagsA is OR-ed with 1 before updateChangedFlags, which sets its lowest bit (for example
        // 6 becomes 7), while flagsB goes through unchanged.
        TrainingCenterContent(
            state,
            title,
            subtitle,
            onBack,
            onTabChange,
            onRefresh,
            onSearch,
            onOpen,
            onEdit,
            onSelect,
            onDelete,
            composer,
            updateChangedFlags(flagsA or 1),
            updateChangedFlags(flagsB)
        )
    }
}
