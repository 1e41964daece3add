package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity

/** Sort option label in the toolbar menu, highlighted when it is the current sort. */
@Composable
private fun albumToolbarSortLabel(option: SortOption, selectedValue: Int) {
    Text(
        text = option.label,
        color = if (selectedValue == option.value) TravelAlbumDetailColors.Primary else TravelAlbumDetailColors.TextPrimary
    )
}

@Composable
private fun albumToolbarSortCheck(selectedValue: Int, option: SortOption) {
    // Unselected options render nothing here.
    if (selectedValue == option.value) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "当前排序",
            tint = TravelAlbumDetailColors.Primary
        )
    }
}

@Composable
private fun MaterialGrid(
    modifier: Modifier,
    list: List<TravelAlbumMaterialEntity>,
    selectMode: Boolean,
    selectedIds: Set<Int>,
    onItemClick: (TravelAlbumMaterialEntity) -> Unit,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    onIndexChanged: (Int) -> Unit
) {
    val state = rememberLazyGridState()
    val pullState = rememberPullToRefreshState()
    // Reports the first visible item index as the grid scrolls.
    LaunchedEffect(state) {
        // snapshotFlow emits only when the index actually changes. The effect is keyed only on
        // state, so it keeps calling the onIndexChanged from first composition.
        snapshotFlow { state.firstVisibleItemIndex }.collect { onIndexChanged(it) }
    }
    // The pull modifier sits on the container, so overscroll from the grid at its top drives
    // pullState.
    val gridModifier = modifier.fillMaxWidth().pullToRefresh(isRefreshing = refreshing, state = pullState, onRefresh = onRefresh)
    // Rebuilt only when one of these keys changes, so onItemClick should be a stable reference; a
    // new lambda on every recomposition rebuilds the grid content each time.
    val items: LazyGridScope.() -> Unit = remember(list, selectMode, selectedIds, onItemClick) {
        {
            // Keying by materialId keeps item state with the same material when the list is
            // re-sorted; each materialId must be unique within list, because the lazy grid rejects
            // duplicate keys.
            itemsIndexed(list, key = { _, entity -> entity.materialId }) { _, entity ->
                MaterialItem(
                    entity = entity,
                    isSelectMode = selectMode,
                    isSelected = entity.materialId in selectedIds,
                    onClick = { onItemClick(entity) }
                )
            }
        }
    }
    Box(modifier = gridModifier, contentAlignment = Alignment.TopStart) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(top = 14.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = items
        )
        // Declared after the grid so it draws on top of it.
        PullToRefreshDefaults.Indicator(
            state = pullState,
            isRefreshing = refreshing,
            modifier = Modifier.align(Alignment.TopCenter),
            color = TravelAlbumDetailColors.Primary
        )
    }
}
