/*
 * Keeps a paged list of live entries for the current scenic id, with the actions a user can take
 * on each one. The UI observes the StateFlows. getAliveList does all loading and is started from
 * init, from getFirstList (refresh) and from loadMore. currentPage and totalCount are shared
 * between those calls to decide whether another page exists. Start, stop, finish and add each send
 * one repository request and, on success, reload page one with the loading indicator.
 */
package com.dalnovik.follow.ui.alive.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn

class AliveManageViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context
) : BaseViewModel(navigator, appState) {
    private val _isAddAliveModalShow = MutableStateFlow(false)
    val isAddAliveModalShow: StateFlow<Boolean> = _isAddAliveModalShow

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(true)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    private val _aliveList = MutableStateFlow<List<AliveEntity>>(emptyList())
    val aliveList: StateFlow<List<AliveEntity>> = _aliveList

    private var currentPage = 1
    private var totalCount = 0

    init {
        loadInitialData()
    }

    private fun loadInitialData() {
        currentPage = 1
        totalCount = 0
        // loadMore is ignored until the first page arrives and sets this flag from the real total.
        _canLoadMore.value = false
        getAliveList(true)
    }

    /**
     * When isLoading is false, the pull-to-refresh flag is shown instead of the loading indicator,
     * and onComplete clears it.
     */
    fun getFirstList(isLoading: Boolean = false) {
        currentPage = 1
        if (!isLoading) {
            _isRefreshing.value = true
        }
        getAliveList(isLoading)
    }

    fun loadMore() {
        if (!_canLoadMore.value) return

        currentPage++
        getAliveList(false)
    }

    private fun getAliveList(isLoading: Boolean = false) {
        if (isLoading) showLoading()

        val scenicId = appStore.currentScenicId
        // The page is captured now so later callbacks can compare it with currentPage, which may
        // have moved on by the time the response arrives.
        val page = currentPage
        handleResultWithData(
            repository.aliveList(page, scenicId).asResult(),
            onSuccess = { data ->
                if (page > currentPage) return@handleResultWithData
                totalCount = data.total
                val newList = data.items

                if (page == 1) {
                    // Page one replaces the list, so a refresh drops entries from earlier pages.
                    _aliveList.value = newList
                } else {
                    // Later pages append. For example, 20 entries plus a 10-item page 3 gives 30
                    // entries.
                    _aliveList.value = _aliveList.value + newList
                }

                // 更新是否能加载更多
                _canLoadMore.value = _aliveList.value.size < totalCount
            },
            onError = { _, _ ->
                if (page > 1 && page == currentPage) currentPage--
            },
            onComplete = {
                if (isLoading) hideLoading()
                _isRefreshing.value = false
            }
        )
    }

    /**
     * The add dialog's visibility is only a flag. addAlive and hideAddAliveModal clear it.
     */
    fun showAddAliveModal() {
        _isAddAliveModalShow.value = true
    }

    fun addAlive(
        name: String,
        cover: String,
    ) {
        // The dialog closes before the request, so it is not reopened if the request fails.
        _isAddAliveModalShow.value = false
        showLoading()

        val scenicId = appStore.currentScenicId
        handleResultWithData(
            repository.addAlive(
                scenicId,
                name,
                cover
            ).flowOn(Dispatchers.IO).asResult(),
            onSuccess = {
                getFirstList(true)
            },
            onComplete = {
                hideLoading()
            }
        )
    }

    fun hideAddAliveModal() {
        _isAddAliveModalShow.value = false
    }

    /**
     * Statuses 1 and 3 start the stream and 2 stops it. Any other status does nothing.
     */
    fun controlAlive(aliveEntity: AliveEntity) {
        if (aliveEntity.status == 1 || aliveEntity.status == 3) {
            startAlive(aliveEntity.id)
        } else if (aliveEntity.status == 2) {
            stopAlive(aliveEntity.id)
        }
    }

    private fun startAlive(aliveId: Int) {
        showLoading()
        // Loading is hidden in both onSuccess and onError, and success reloads page one so the
        // changed status appears.
        handleResultWithData(
            repository.startAlive(aliveId).asResult(),
            onSuccess = {
                hideLoading()
                getFirstList(true)
            },
            onError = { error, _ ->
                hideLoading()
            },
        )
    }

    private fun stopAlive(aliveId: Int) {
        showLoading()
        handleResultWithData(
            repository.stopAlive(aliveId).asResult(),
            onSuccess = {
                hideLoading()
                getFirstList(true)
            },
            onError = { error, _ ->
                hideLoading()
            },
        )
    }

    /**
     * Copies the entry's pushUrl as plain text. "label" is only the clip's description.
     */
    fun copyAliveAddress(aliveEntity: AliveEntity) {
        // 获取剪贴板管理器
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // 创建剪贴数据
        val clip = ClipData.newPlainText("label", aliveEntity.pushUrl)

        // 将数据放入剪贴板
        clipboard.setPrimaryClip(clip)

        Toaster.show("已复制")
    }

    /**
     * Same request pattern as startAlive: loading is hidden on either outcome and success reloads
     * page one.
     */
    fun finishAlive(aliveEntity: AliveEntity) {
        showLoading()
        handleResultWithData(
            repository.finishAlive(aliveEntity.id).asResult(),
            onSuccess = {
                hideLoading()
                getFirstList(true)
            },
            onError = { error, _ ->
                hideLoading()
            },
        )
    }

    fun goToAliveDetail(aliveEntity: AliveEntity) {
        // The detail route receives the entry's id under the key alive_id.
        toPage("alive/alive_details", mapOf("alive_id" to aliveEntity.id))
    }
}
