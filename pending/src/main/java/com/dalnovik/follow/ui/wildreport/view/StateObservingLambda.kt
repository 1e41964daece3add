/*
 * Each branch reads the single captured State when invoked, and classId decides what that read
 * drives: list items from a WildReportHomeUiState, a dispose result, a semantics description from
 * a RemoteScenicMaterialsState, or a Boolean answer for a SheetValue. The cast of state.value
 * differs per branch, so the state must hold the type its classId expects. Since the value is read
 * at call time and not at construction, every call sees the state's current value.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsState
import com.dalnovik.follow.ui.transfer.view.TransferItemContentTypeLambda
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeUiState

/**
 * 按 classId 分派的、读取同一个 State 的回调。
 */
class StateObservingLambda(private val state: State<*>, private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = obj as LazyListScope
                // The checks go in order: loading, then error, then empty, so if isLoading and
                // isError are both true only the loading item shows.
                if ((state.value as WildReportHomeUiState).isLoading) {
                    scope.item(content = WildReportComposableSingletons.loadingItem)
                } else if ((state.value as WildReportHomeUiState).isError) {
                    scope.item(content = WildReportComposableSingletons.errorItem)
                } else if ((state.value as WildReportHomeUiState).ruleGroups.isEmpty()) {
                    scope.item(content = WildReportComposableSingletons.emptyItem)
                } else {
                    // ruleGroups is read once and used for both the item count and the content, so
                    // both are built from the same list.
                    val ruleGroups = (state.value as WildReportHomeUiState).ruleGroups
                    scope.items(
                        ruleGroups.size,
                        null,
                        TransferItemContentTypeLambda(ruleGroups, 10) as (Int) -> Any?,
                        composableLambdaInstance(
                            802480018,
                            true,
                            RuleGroupItemContent(ruleGroups)
                        ) as (@Composable LazyItemScope.(Int) -> Unit)
                    )
                }
                return Unit
            }
            1 -> {
                obj as DisposableEffectScope
                // Returns the effect's dispose result, built from the same state; the effect does
                // no other setup.
                return `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(state, 5)
            }
            2 -> {
                val receiver = obj as SemanticsPropertyReceiver
                val moreError = (state.value as RemoteScenicMaterialsState).moreError
                // A null moreError leaves stateDescription unset, so no description is announced.
                if (moreError != null) {
                    receiver.stateDescription = moreError
                }
                return Unit
            }
            3 -> {
                val value = obj as SheetValue
                // Returns false only for Hidden while the state is true; for example, Hidden with
                // false gives true, and Expanded with true gives true.
                return value != SheetValue.Hidden || !(state.value as Boolean)
            }
            4 -> {
                // Branch 4 and the default branch ignore the sheet value and return the negated
                // Boolean state.
                obj as SheetValue
                return !(state.value as Boolean)
            }
            else -> {
                obj as SheetValue
                return !(state.value as Boolean)
            }
        }
    }
}
