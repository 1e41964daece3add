/*
 * Wraps the auto-retouch sheet content as a no-argument composable and hands all thirteen captured
 * values to autoRetouchSettingSheetContent in the order the constructor declares them.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState

class AutoRetouchSettingSheetContentLambda(
    private val state: AutoRetouchSettingState,
    private val title: String,
    private val visible: Boolean,
    private val subtitle: String,
    private val enabled: Boolean,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onSelect: (Int) -> Unit,
    private val onHide: () -> Unit,
    private val gridState: LazyGridState,
    private val onLoadMore: (Int) -> Unit,
    private val context: Context,
    private val comparisonContent: MutableState<BeforeAfterComparisonContent?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // No scope is passed here, and comparisonContent is passed as the MutableState itself
        // rather than its value, so the callee can both read and write it.
        autoRetouchSettingSheetContent(
            state, title, visible, subtitle, enabled, onDismiss, onConfirm, onSelect,
            onHide, gridState, onLoadMore, context, comparisonContent,
        )
    }
}
