/*
 * Loads the collection records for the current scenic spot once, at construction, and exposes them
 * grouped by day. The server returns a flat record list plus per-date summaries. Each summary
 * becomes one group that holds the records whose createDate matches its date. Loading is hidden on
 * both success and error.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PaymentCollectionRecordViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * Group order follows the server's summary list. Given summaries for dates A and B and records
     * dated A, A and C, the result is A with two records and B with none, and the C record is
     * dropped.
     */
    private val _data = MutableStateFlow<List<RepaymentCollectionRecordGroup>>(emptyList())
    val data: StateFlow<List<RepaymentCollectionRecordGroup>> = _data.asStateFlow()

    init {
        // Runs on construction, so the screen needs no separate load call.
        getRecord()
    }

    private fun getRecord() {
        showLoading()
        handleResultWithData(
            repository.repaymentCollectionRecord(appStore.getCurrentScenicId()).asResult(),
            onSuccess = { data ->
                hideLoading()

                val grouped =
                    data.list.groupBy { it.createDate }
                _data.value = data.analyse.map { server ->
                    RepaymentCollectionRecordGroup(
                        analyse = server,
                        items = grouped[server.date] ?: emptyList()
                    )
                }
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

}
