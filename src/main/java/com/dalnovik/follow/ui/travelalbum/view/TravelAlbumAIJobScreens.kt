/*
 * Renders the AI retouch job list and one job's detail from their view models' ui state flows.
 * Each route loads once on entry, starts polling when it enters composition and stops polling on
 * dispose, so polling runs only while the screen is shown. The list pages further through a scroll
 * observer and opens a detail by batch id. The detail lists each target's result, previews one
 * result in a dialog, and links to the album.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobFilter
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSummary
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel
import org.koin.compose.viewmodel.koinViewModel

/** AI retouch jobs: filter tabs, a card per job (cursor paging at the end), polled while shown. */
@Composable
fun TravelAlbumAIJobListRoute(viewModel: TravelAlbumAIJobListViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on Unit, so the initial load runs once each time the route enters composition, not on
    // every state change.
    LaunchedEffect(Unit) { loadJobListAction(viewModel)() }
    DisposableEffect(Unit) {
        viewModel.startPolling()
        onDispose { viewModel.stopPolling() }
    }
    // Restarts whenever the list state or the ui state changes, so the observer always works from
    // the current state before it calls loadMore.
    LaunchedEffect(listState, state) { observeAIJobListScroll(listState, state, viewModel::loadMore) }
    Column(Modifier.fillMaxSize().background(Color(0xFFF7F7F7))) {
        // The tab index is the filter's ordinal, so the tabs must be drawn in
        // TravelAlbumAIJobFilter.entries order, as the loop below does.
        TabRow(selectedTabIndex = state.selectedFilter.ordinal) {
            TravelAlbumAIJobFilter.entries.forEach { filter ->
                Tab(selected = filter == state.selectedFilter, onClick = { viewModel.selectFilter(filter) }, text = { Text(filter.title) })
            }
        }
        // Tapping the error reloads the first page with true, the same call a refresh makes.
        state.errorMessage?.let { message ->
            Text(message, Modifier.fillMaxWidth().clickable(onClick = refreshJobListAction(viewModel)).padding(16.dp))
        }
        // The empty message is held back while a load runs, so the first load does not flash it.
        if (state.items.isEmpty() && !state.isLoading) Text("暂无修图任务", Modifier.padding(16.dp))
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // Tapping a card opens that job's detail by its aiRetouchBatchId.
            AIJobListItemContent(state.items) { viewModel.openDetail(it.aiRetouchBatchId) }
        }
    }
}

/** One job: album, status, progress and failure summary. */
@Composable
internal fun AIJobSummaryCard(summary: TravelAlbumAIJobSummary, onClick: () -> Unit) {
    // The outer padding spaces the cards apart, the background fills inside it, and the inner
    // padding sits inside the clickable area, so a tap anywhere on the white card registers.
    Column(
        Modifier.fillMaxWidth().padding(12.dp, 6.dp).background(Color.White).clickable(onClick = onClick).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // A blank album name falls back to 相册 followed by the travel id.
            Text(summary.album.name.ifBlank { "相册 ${summary.userEquityTravelId}" })
            // The status text carries semantics built from the job status, not just its title.
            Text(summary.jobStatus.title, Modifier.semantics(properties = jobStatusSemantics(summary.jobStatus)))
        }
        Text("${summary.progress.completed}/${summary.progress.total} 张 · ${summary.createdAt}", color = Color(0xFF6E6E73))
        LinearProgressIndicator(progress = { summary.progress.fraction }, modifier = Modifier.fillMaxWidth())
        summary.displayFailureSummary?.let { Text(it, color = Color(0xFFE5484D)) }
    }
}

/** One job's detail: status and progress, each output with its result, and the album it belongs to. */
@Composable
fun TravelAlbumAIJobDetailRoute(viewModel: TravelAlbumAIJobDetailViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(Unit) { loadJobDetailAction(viewModel)() }
    LaunchedEffect(Unit) { observeNotFound(viewModel, context) }
    DisposableEffect(Unit) {
        viewModel.startPolling()
        onDispose { viewModel.stopPolling() }
    }
    val detail = state.detail
    val resultPreview by viewModel.resultPreview.collectAsState()
    // While a result is picked, the dialog shows that single project at index 0 with the chosen
    // kind; dismissing it clears the pick through the view model.
    resultPreview?.let {
        TravelAlbumPhotoPreviewDialog(listOf(it.project), 1, 0, it.kind, true, viewModel::dismissResultPreview)
    }
    LazyColumn(Modifier.fillMaxSize().background(Color(0xFFF7F7F7)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Until a detail exists, only one line is shown: the error if there is one, else a loading
        // text. Tapping that line reloads with true, and return@LazyColumn skips the rest of the
        // list.
        if (detail == null) {
            item { Text(state.errorMessage ?: "加载中…", Modifier.clickable(onClick = refreshJobDetailAction(viewModel))) }
            return@LazyColumn
        }
        item {
            Text("${detail.album.name} · ${detail.jobStatus.title}", Modifier.semantics(properties = jobStatusSemantics(detail.jobStatus)))
            LinearProgressIndicator(progress = { detail.progress.fraction }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
        }
        // One row per target; the 查看 button appears only for targets that have a result asset.
        items(detail.targets) { target ->
            Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Column(Modifier.weight(1f)) {
                    // A target without a template shows an empty name before its status.
                    Text("${target.template?.name.orEmpty()} · ${target.jobStatus.title}")
                    target.displayFailureMessage?.let { Text(it, color = Color(0xFFE5484D)) }
                }
                if (target.resultAsset != null) Button(onClick = { viewModel.openResult(target) }) { Text("查看") }
            }
        }
        // This button is the last item and appears only once the detail has loaded.
        item { Button(onClick = viewModel::openAlbum, modifier = Modifier.fillMaxWidth()) { Text("查看相册") } }
    }
}
