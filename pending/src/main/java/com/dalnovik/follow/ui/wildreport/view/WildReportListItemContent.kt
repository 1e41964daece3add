/*
 * Renders one report card in a paged lazy list and drives paging from inside the item. It reads
 * the shared UI state to decide whether this card shows as sharing. It remembers open and share
 * callbacks that forward to the view model. When the item is the last loaded report, it starts an
 * effect that asks the view model for the next page.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.dalnovik.follow.ui.wildreport.model.WildReportRecord
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportListUiState
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportListViewModel

internal class WildReportListItemContent(
    private val items: List<WildReportRecord>,
    private val viewModel: WildReportListViewModel,
    private val state: State<WildReportListUiState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val record = items[index]
        // The card shows as sharing only while the state's sharingReportId equals this record's
        // serverId, so at most the matching card is flagged.
        val areEqual = state.value.sharingReportId == record.serverId
        // Keyed on viewModel and record, so the card gets the same lambda across recompositions
        // until the record changes.
        val onDetail = remember(
            viewModel,
            record,
        ) {
            { viewModel.toDetail(record) }
        }
        val onShare = remember(
            viewModel,
            record,
        ) {
            { viewModel.share(record) }
        }
        WildReportRecordCard(
            record = record,
            isSharing = areEqual,
            onOpen = onDetail,
            onShare = onShare,
        )
        // Reaching the last record triggers loading of the next page.
        if (record == state.value.reports.last()) {
            // Keys make this run once per last record and hasMore value: a new last record after a
            // page arrives, or a change in hasMore, restarts the effect. Note that reports.last()
            // above throws on an empty list.
            LaunchedEffect(
                record.serverId,
                state.value.hasMore,
            ) {
                viewModel.loadMore()
            }
        }
    }
}
