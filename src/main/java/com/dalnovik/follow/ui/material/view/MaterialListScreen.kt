/*
 * The route connects MaterialListViewModel to a search field, a review-status filter dropdown, a
 * pull-to-refresh list and a bottom upload button. The first load happens once, guarded by a
 * remembered flag. Each time its back stack entry reaches RESUMED, it reads what child pages left
 * behind: first the refresh result, then the id of a deleted material. Paging runs from an effect
 * that restarts whenever the list state, items, canLoadMore or isRefreshing changes. The row
 * composables at the end reuse the sample page's card and statistic views.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.MaterialItemEntity
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.sample.view.SampleItemView
import com.dalnovik.follow.ui.sample.view.StatisticCard
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import org.koin.compose.viewmodel.koinViewModel

/** A row of the material list: the server's material entry. */
typealias MaterialItem = MaterialItemEntity

/** Filter labels in the view model's filter order (all, approved, rejected, pending review). */
private val materialFilters = listOf("全部素材", "已通过", "已拒绝", "待审核")

/**
 * My materials: search, review-status filter, the service-order figures, the paged list with its
 * listing switch, and upload. A child page's result (refresh after an edit or upload, the id of a
 * deleted material) is taken each time this entry comes back to the front.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaterialListRoute(
    backStackEntry: NavBackStackEntry,
    viewModel: MaterialListViewModel = koinViewModel()
) {
    // remember keeps the flag across recompositions but not after the route leaves composition. It
    // is handed to the loader together with the view model.
    val hasLoaded = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { loadMaterialListIfNotLoaded(viewModel, hasLoaded) }
    // Keyed on the entry, so collection lasts as long as this entry is shown. currentStateFlow is
    // a StateFlow and emits its current state first, so an entry that is already resumed runs both
    // handlers at once.
    LaunchedEffect(backStackEntry) {
        backStackEntry.lifecycle.currentStateFlow.collect { state ->
            if (state == Lifecycle.State.RESUMED) {
                // The refresh result is handled before the deleted id on every resume.
                refreshMaterialListFromBackStack(backStackEntry, viewModel)
                removeDeletedMaterialFromBackStack(backStackEntry, viewModel)
            }
        }
    }
    val materials by viewModel.materialItemList.collectAsState()
    val searchText by viewModel.searchText.collectAsState()
    val filterStatus by viewModel.filterStatus.collectAsState()
    val isFilterDropdownShow by viewModel.isFilterDropdownShow.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val canLoadMore by viewModel.canLoadMore.collectAsState()
    val totalOrderCount by viewModel.totalOrderCount.collectAsState()
    val unitPrice by viewModel.unitPrice.collectAsState()
    val refundAmount by viewModel.refundAmount.collectAsState()
    val listState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()
    // Any change to the four keys restarts the effect. For example, after a page is appended,
    // materials changes and the end-of-list check runs again against the longer list.
    LaunchedEffect(listState, materials, canLoadMore, isRefreshing) {
        loadMoreWhenScrolledToEnd(listState, materials, canLoadMore, isRefreshing, viewModel::loadMore)
    }

    Scaffold(
        topBar = { AppTitleBar(title = "我的素材", onBack = viewModel::navigateBack) },
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth().padding(15.dp).height(48.dp),
                text = "上传素材",
                onClick = viewModel::navigateToUploadMaterial
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            Row(
                Modifier.fillMaxWidth().padding(top = 12.dp).height(36.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // decorationBox shows the hint only while the text is empty. field() must still be
                // called, or the typed text and cursor would not be drawn.
                BasicTextField(
                    value = searchText,
                    onValueChange = viewModel::onSearchTextChange,
                    singleLine = true,
                    textStyle = TextStyle(color = TextColor333, fontSize = 13.sp),
                    modifier = Modifier.weight(1f).height(36.dp)
                        .background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp)).padding(horizontal = 12.dp, vertical = 9.dp),
                    decorationBox = { field ->
                        if (searchText.isEmpty()) Text("搜索素材名称", color = TextColor666, fontSize = 13.sp)
                        field()
                    }
                )
                Box {
                    Row(
                        Modifier.height(36.dp).background(Color(0xFFF4F4F4), RoundedCornerShape(4.dp))
                            .clickable(onClick = viewModel::toggleFilterDropdown).padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // getOrElse guards the index: a filterStatus outside 0..3, such as -1 or
                        // 5, shows the first label.
                        Text(materialFilters.getOrElse(filterStatus) { materialFilters[0] }, color = TextColor333, fontSize = 13.sp)
                        Icon(Icons.Default.KeyboardArrowDown, contentDescription = null, tint = TextColor666)
                    }
                    DropdownMenu(expanded = isFilterDropdownShow, onDismissRequest = viewModel::hideFilterDropdown) {
                        materialFilters.forEachIndexed { index, label ->
                            DropdownMenuItem(
                                text = { Text(label, fontSize = 14.sp, color = if (filterStatus == index) Primary else TextColor333) },
                                onClick = { viewModel.setFilterStatus(index) }
                            )
                        }
                    }
                }
            }
            // isRefreshing drives both the pull gesture and the indicator below; a pull calls
            // refreshMaterialList.
            Box(Modifier.fillMaxSize().pullToRefresh(isRefreshing, pullState, onRefresh = viewModel::refreshMaterialList)) {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Receives the items, the three header figures and two actions built from the
                    // view model: one for the listing switch and one for opening a material's
                    // details.
                    materialListBlock(
                        materials, totalOrderCount, unitPrice, refundAmount,
                        materialToggleEnabledAction(viewModel), materialDetailNavigationAction(viewModel)
                    )
                }
                // Placed in the same Box as the list and aligned to the top centre, so the
                // indicator draws over the list instead of pushing it down.
                PullToRefreshDefaults.Indicator(pullState, isRefreshing, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}

/** The service-order figures above the list: order count, average order amount, refunds. */
@Composable
fun MaterialListHeader(headerCount: Int, headerTitle: String, headerSubtitle: String) {
    // The three cards share the row equally through weight(1f).
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // headerCount is turned into text with toString, while headerTitle and headerSubtitle are
        // shown as given, as the second and third cards' values.
        listOf("服务订单" to headerCount.toString(), "客单价" to headerTitle, "退款金额" to headerSubtitle).forEach { (title, value) ->
            StatisticCard(title, value, Color.White, Primary, Modifier.weight(1f))
        }
    }
}

/** One material row; the switch reports the material's id and the new listing state, a tap its id. */
@Composable
fun LazyItemScope.MaterialListItem(material: MaterialItem, onToggleEnabled: (Int, Boolean) -> Unit, onItemClick: (Int) -> Unit) =
    MaterialListItemContent(listOf(material), { item, checked -> onToggleEnabled(item.id, checked as Boolean) }, { onItemClick(it.id) })(this, 0)

/** A material card: cover, name, project and spot, review state, listing switch and counts. */
@Composable
fun MaterialItemView(material: MaterialItemEntity, onSelectMaterial: (Any?) -> Unit, onMaterialClick: () -> Unit) =
    SampleItemView(material, onSelectMaterial, onMaterialClick)
