/*
 * Builds the course screen's lazy list: one header item keyed course.header, followed by the
 * document body. A PDF document with known pages gets one item per page, each drawn by
 * TrainingCourseScreenItemLambda variant 0 with its index. Anything else, including a missing
 * document or a PDF without pages, gets a single web item.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalnovik.follow.ui.home.view.HomeTabScreenContentLambda
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModelKeyLambda
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.data.TrainingPreviewFormat
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

import kotlinx.coroutines.CoroutineScope

/** Fills the course list: a header, then either one item per PDF page or a single web item. */
class TrainingCourseScreenListLambda(
    val document: TrainingPreviewDocument?,
    val pdfPages: TrainingPdfPages?,
    val keyDocument: TrainingPreviewDocument?,
    val uiState: State<TrainingReadingState>,
    val pageRendered: SnapshotStateMap<Int, Boolean>,
    val viewModel: TrainingReadingViewModel,
    val webContentReady: MutableState<Boolean>,
    val onOpenLink: (String) -> Unit,
    val coroutineScope: CoroutineScope,
    val listState: LazyListState,
    val sectionTabCenterY: MutableIntState,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        scope.item(key = "course.header") {
            TrainingExamScreenContentLambda(uiState, 20).invoke(this, currentComposer, 0)
        }
        val format = document?.format
        val pages = pdfPages
        if (format == TrainingPreviewFormat.PDF && pages != null) {
            // The item count equals the number of entries in pageSizes, and page keys come from
            // MsgViewModelKeyLambda with document and 19.
            scope.items(count = pages.pageSizes.size, key = MsgViewModelKeyLambda(document, 19)) { index ->
                TrainingCourseScreenItemLambda(0, pages, pageRendered, viewModel, document)
                    .invoke(this, index, currentComposer, 0)
            }
        } else {
            // The key uses keyDocument, not document; a null keyDocument gives document.null.web.
            // Keys starting with document.<requestId>. are what the visibility check matches.
            scope.item(key = "document.${keyDocument?.requestId}.web") {
                // The web body receives the same eight arguments, in the same order, as
                // TrainingCourseScreenContentLambda variant 0, with webContentReady in the second
                // slot.
                HomeTabScreenContentLambda(
                    document,
                    webContentReady,
                    viewModel,
                    onOpenLink,
                    coroutineScope,
                    listState,
                    sectionTabCenterY,
                    uiState,
                ).invoke(this, currentComposer, 0)
            }
        }
    }
}
