package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope

val ScenicSecondary = Color(0xFF8490A5)
/**
 * Shows month and day only, such as "03.05". The year is left out.
 */
val DateTitleFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MM.dd")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RemoteScenicMaterialsTopBar(onBack: () -> Unit) {
    CenterAlignedTopAppBar(
        title = { Text("选择风景素材") },
        navigationIcon = { RemoteScenicBackButton(onBack) },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White),
    )
}

@Composable
private fun RemoteScenicBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
    }
}

@Composable
private fun RemoteDownloadFooterContent(
    onDownload: () -> Unit,
    viewModel: RemoteScenicMaterialsViewModel,
    uiState: State<RemoteScenicMaterialsState>,
) {
    // The footer gets the current state value and the view model's cancel and continue actions as
    // callbacks.
    RemoteDownloadFooter(
        uiState.value,
        onDownload,
        viewModel::cancelDownload,
        viewModel::continueSelecting,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RemoteScenicMaterialsContent(
    onRefresh: () -> Unit,
    uiState: State<RemoteScenicMaterialsState>,
    viewModel: RemoteScenicMaterialsViewModel,
    hasFilters: Boolean,
    filtersEnabled: Boolean,
    routeMenuOpen: MutableState<Boolean>,
    dateMenuOpen: MutableState<Boolean>,
    pickerOpen: MutableState<Boolean>,
    listState: LazyListState,
    padding: PaddingValues,
    scope: CoroutineScope,
) {
    Column(Modifier.fillMaxSize().padding(padding)) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // If no route matches query.routeId, including when it is null, the label falls back
            // to "all routes".
            val selectedRoute = uiState.value.routes.firstOrNull { it.id == uiState.value.query.routeId }
            val from = uiState.value.query.from
            // A single day shows one date, a range shows "from – to".
            val dateText = from?.let {
                // For example, from and to both on March 5 read "03.05". From March 5 to March 9
                // reads "03.05 – 03.09".
                var text = it.format(DateTitleFormat)
                if (it != uiState.value.query.to) {
                    text = text + " \u2013 " + uiState.value.query.to?.format(DateTitleFormat)
                }
                text
            } ?: "全部时间"
            RemoteFilter(
                selectedRoute?.name ?: "全部航线",
                filtersEnabled,
                Modifier.weight(1f).testTag("scenic.remote.routeFilter"),
            ) { routeMenuOpen.value = true }
            RemoteFilter(
                dateText,
                filtersEnabled,
                Modifier.weight(1f).testTag("scenic.remote.dateFilter"),
            ) { dateMenuOpen.value = true }
        }
        PullToRefreshBox(
            isRefreshing = uiState.value.loading && uiState.value.groups.isNotEmpty(),
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize(),
        ) { BoxContent(listState, uiState, onRefresh, viewModel, hasFilters, pickerOpen, scope) }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BoxScope.BoxContent(
    listState: LazyListState,
    uiState: State<RemoteScenicMaterialsState>,
    onRefresh: () -> Unit,
    viewModel: RemoteScenicMaterialsViewModel,
    hasFilters: Boolean,
    pickerOpen: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        modifier = Modifier.fillMaxSize().testTag("scenic.remote.list"),
    ) {
        uiState.value.groups.forEach { group ->
            stickyHeader(key = group.dateText) {
                DateSectionHeader(
                    group,
                    uiState.value.retentionDays,
                    uiState.value.selectedPreviewIds.size,
                ) { pickerOpen.value = it }
            }
            // fileKey is the item key across the whole list, not just this group, so it must be
            // unique over all groups. Selection is also matched by fileKey.
            items(group.items, key = { it.fileKey }) { item ->
                val selected = item.fileKey in uiState.value.selectedPreviewIds
                // Any availability other than Downloadable shows the card as disabled.
                val unavalibel = item.availability != MaterialAvailability.Downloadable
                RemoteCard(item, selected, !unavalibel, viewModel::togglePreview)
            }
        }
        // The retention tip is always the last row, even when there are no groups.
        item {
            Box(Modifier.fillMaxWidth().heightIn(min = 36.dp), Alignment.CenterStart) {
                Text(
                    uiState.value.retentionTips,
                    color = ScenicSecondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
    // The empty state waits until loading ends, so a fetch in progress never flashes it. It is
    // drawn over the list, centered in the refresh box.
    if (uiState.value.groups.isEmpty() && !uiState.value.loading) {
        ScenicEmptyState(
            uiState.value,
            hasFilters,
            onRefresh,
            viewModel::resetFilters,
            Modifier.align(Alignment.Center),
        )
    }
}
