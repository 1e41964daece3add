/*
 * Three composable-function classes capture a screen's state and callbacks as fields and, when
 * Compose invokes them with a receiver scope or padding, forward everything to one content
 * function. Each invoke passes its captured values by position and appends the scope or padding
 * last, so field order and the callee's parameter order must stay in step. These are plain classes
 * rather than data classes, so two instances built from equal values are never equal to each
 * other.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.locationreport.history.view.locationReportHistoryContent
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.payment.view.offlineCollectionRedesignContent
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import com.dalnovik.follow.ui.travelalbum.viewmodel.AutoRetouchSettingState

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the auto-retouch sheet's column; the constructor order differs from the callee's
 * order, so invoke reorders the arguments instead of passing them as declared.
 */
class AutoRetouchSettingSheetColumnLambda(
    private val state: AutoRetouchSettingState,
    private val title: String,
    private val visible: Boolean,
    private val subtitle: String,
    private val enabled: Boolean,
    private val onHide: () -> Unit,
    private val onSelect: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val gridState: LazyGridState,
    private val onLoadMore: (Int) -> Unit,
    private val context: Context,
    private val comparisonContent: MutableState<BeforeAfterComparisonContent?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The order here starts with visible, onDismiss, state to match the callee; swapping two
        // lambdas of the same type, such as onDismiss and onConfirm, would still compile but would
        // wire up the wrong action.
        autoRetouchSettingSheetColumnContent(
            visible, onDismiss, state, title, enabled, subtitle, onConfirm, onSelect, onHide, gridState,
            onLoadMore, context, comparisonContent, scope,
        )
    }
}

/**
 * Location report history body for a slot that supplies PaddingValues; filterMenuExpanded is a
 * MutableState, so the callee can both read the menu state and toggle it.
 */
class LocationReportHistoryContentLambda(
    private val startDate: LocalDate?,
    private val endDate: LocalDate?,
    private val isRefreshing: Boolean,
    private val pullToRefreshState: PullToRefreshState,
    private val onRefresh: () -> Unit,
    private val filterType: LocationReportFilterType,
    private val onFilterTypeChange: (LocationReportFilterType) -> Unit,
    private val onPickDate: () -> Unit,
    private val filterMenuExpanded: MutableState<Boolean>,
    private val onLoadMore: () -> Unit,
    private val records: List<Any?>,
    private val listState: LazyListState,
    private val hasMore: Boolean,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        locationReportHistoryContent(
            startDate, endDate, isRefreshing, pullToRefreshState, onRefresh, filterType, onFilterTypeChange,
            onPickDate, filterMenuExpanded, onLoadMore, records, listState, hasMore, padding,
        )
    }
}

/**
 * Offline collection content for a column; expandedState and selectionState are MutableState
 * objects owned by the caller, so any writes the callee makes are seen by whoever created them.
 */
class OfflineCollectionRedesignContentLambda(
    private val pagerState: PagerState,
    private val initialDate: LocalDate?,
    private val coroutineScope: CoroutineScope,
    private val isExpanded: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val isEditable: Boolean,
    private val selectionState: MutableState<Boolean>,
    private val summaryState: State<Any?>,
    private val startDate: LocalDate?,
    private val endDate: LocalDate?,
    private val keyword: String?,
    private val selectedIds: Set<Any?>,
    private val onSelectionChange: (Set<Any?>) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        offlineCollectionRedesignContent(
            pagerState, initialDate, coroutineScope, isExpanded, expandedState, isEditable, selectionState,
            summaryState, startDate, endDate, keyword, selectedIds, onSelectionChange, scope,
        )
    }
}
