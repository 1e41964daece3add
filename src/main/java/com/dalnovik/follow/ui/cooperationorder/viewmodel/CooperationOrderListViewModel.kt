/*
 * Backs a two-tab list screen where tab 0 shows referral leads and tab 1 shows acquisition orders,
 * each fetched from the repository in pages of ten. Each tab keeps its own page number and server
 * total. The refreshing, loading-more and can-load-more flags are shared, so load callbacks only
 * change them while their own tab is still selected. A refresh resets a tab to page 1 and replaces
 * its list, while loadMore advances the page and appends.
 */
package com.dalnovik.follow.ui.cooperationorder.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.SaleUserAcquisitionOrder
import com.dalnovik.follow.network.model.response.SaleUserReferralLead
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn

class CooperationOrderListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    /**
     * Index of the active tab; 0 means leads, and any other value is handled as the orders tab by
     * loadMore and refreshCurrentTab.
     */
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    private val _leads = MutableStateFlow<List<SaleUserReferralLead>>(emptyList())
    val leads: StateFlow<List<SaleUserReferralLead>> = _leads.asStateFlow()

    private val _orders = MutableStateFlow<List<SaleUserAcquisitionOrder>>(emptyList())
    val orders: StateFlow<List<SaleUserAcquisitionOrder>> = _orders.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    private val pageSize = "10"
    private var leadsPage = 1
    private var leadsTotal = 0
    private var ordersPage = 1
    private var ordersTotal = 0

    fun onTabSelected(index: Int) {
        // Re-selecting the current tab returns early, so it does not start a second refresh.
        if (_selectedTab.value == index) return
        _selectedTab.value = index
        refreshCurrentTab()
    }

    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    // Search only applies to the acquisition orders tab.
    fun onSearch() {
        if (_selectedTab.value != 1) return
        refreshAcquisitionOrders()
    }

    fun loadMore() {
        // Blocks overlapping requests through the shared flags and stops once the loaded list has
        // reached the server total.
        if (_isRefreshing.value || _isLoadingMore.value || !_canLoadMore.value) return
        _isLoadingMore.value = true
        // The counter advances before the request, so the load fetches the next page, for example
        // moving from 1 to 2.
        if (_selectedTab.value == 0) {
            leadsPage++
            loadLeads()
        } else {
            ordersPage++
            loadAcquisitionOrders()
        }
    }

    fun onCooperationAcquirerClick() {
        toPage("cooperation_order/acquirer")
    }

    fun refreshCurrentTab() =
        if (_selectedTab.value == 0) refreshLeads() else refreshAcquisitionOrders()

    fun refreshLeads() {
        leadsPage = 1
        _isRefreshing.value = true
        // The refresh takes over from any load-more in progress, and isRefreshing then blocks
        // loadMore until onFinish.
        _isLoadingMore.value = false
        loadLeads()
    }

    fun refreshAcquisitionOrders() {
        ordersPage = 1
        _isRefreshing.value = true
        _isLoadingMore.value = false
        loadAcquisitionOrders()
    }

    /**
     * The page is captured when the request starts, so page 1 replaces the list and later pages
     * append to it.
     */
    private fun loadLeads() = leadsPage.let { page ->
        repository.saleUserReferralLeads(page.toString(), pageSize)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                onSuccess = { data ->
                    leadsTotal = data.total
                    _leads.value = if (page == 1) data.list else _leads.value + data.list
                    if (_selectedTab.value == 0) _canLoadMore.value = _leads.value.size < leadsTotal
                },
                onFinish = {
                    if (_selectedTab.value == 0) {
                        _isRefreshing.value = false
                        _isLoadingMore.value = false
                    }
                }
            )
    }

    private fun loadAcquisitionOrders() {
        // Blank or whitespace-only text is sent as null, and the current text is read for every
        // page, including load-more requests.
        val name = _searchText.value.trim().ifEmpty { null }
        val page = ordersPage
        repository.saleUserAcquisitionOrders(name, page.toString(), pageSize)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                onSuccess = { data ->
                    ordersTotal = data.total
                    _orders.value =
                        if (page == 1) data.list else _orders.value + data.list
                    if (_selectedTab.value == 1) _canLoadMore.value = _orders.value.size < ordersTotal
                },
                onFinish = {
                    if (_selectedTab.value == 1) {
                        _isRefreshing.value = false
                        _isLoadingMore.value = false
                    }
                }
            )
    }
}
