/*
 * Runs the message center: a paged message list, marking one or all messages read, and opening a
 * message's detail. Paging asks the Pager factory for a fresh MsgPagingSource for each load
 * generation. The latest one is kept so that refreshMessage can invalidate it and also refresh the
 * unread count. Mark-read calls report their progress through uiState, which the screen resets to
 * Idle after a read success.
 */
package com.dalnovik.follow.ui.msg.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.MsgEntity
import com.dalnovik.follow.network.model.entity.MsgState
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.ui.msg.source.MsgPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * 消息中心：分页消息列表、单条/全部已读，以及进入消息详情。
 */
class MsgViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val netWorkRepository: NetWorkRepository,
    private val messageUnreadManager: MessageUnreadManager,
) : BaseViewModel(navigator, appState) {

    // The source in use, kept so that a refresh can invalidate it and Paging loads from the start.
    private var pagingSource: MsgPagingSource? = null

    /**
     * Pages hold 20 messages. cachedIn keeps loaded pages in viewModelScope, so a new collector,
     * such as one after recomposition, reuses them instead of reloading.
     */
    val pagingDataFlow: Flow<PagingData<MsgEntity>> =
        Pager(PagingConfig(pageSize = 20)) { MsgPagingSource(netWorkRepository).also { pagingSource = it } }
            .flow
            .map { page -> page.map { it as MsgEntity } }
            .cachedIn(viewModelScope)

    private val _uiState = MutableStateFlow<MsgState>(MsgState.Idle)
    val uiState: StateFlow<MsgState> = _uiState

    fun emitSnackbar(message: String) {
        Toaster.show(message)
    }

    fun resetUiState() {
        _uiState.value = MsgState.Idle
    }

    fun refreshMessage() {
        // Before the first load there is no source, so only the unread count is refreshed.
        // Invalidating makes Paging build a new source and start again from the first page.
        pagingSource?.invalidate()
        messageUnreadManager.refresh()
    }

    // The mark-read calls answer with no data, so success is taken from the response itself.
    // An unread message is marked read before its detail opens; a read one opens directly.
    fun msgItemAction(msg: MsgEntity) {
        if (!msg.is_read) {
            // Id, title, content, time and type are taken from the entity so that the detail can
            // open after the mark succeeds.
            markMessageAsRead(msg.id, msg.type_name, msg.content, msg.created_at, msg.type, msg.getAiRetouchBatchId())
        } else {
            onMsgDetail(msg.type_name, msg.content, msg.created_at, msg.type, msg.id, msg.getAiRetouchBatchId())
        }
    }

    fun markMessageAsRead(id: Int, title: String, content: String, time: String, type: Int, aiRetouchBatchId: Int?) {
        // On success the state is set, the list and count are refreshed, and then the detail
        // opens. On error the message goes into uiState and the detail does not open.
        netWorkRepository.markAsRead(id).asResult().handleResultWithData(
            onLoading = { _uiState.value = MsgState.Loading },
            onSuccessCallback = {
                _uiState.value = MsgState.MessageReadSuccess
                refreshMessage()
                onMsgDetail(title, content, time, type, id, aiRetouchBatchId)
            },
            onError = { message, _ -> _uiState.value = MsgState.Error(message) },
        )
    }

    fun markAllMessagesAsRead() {
        netWorkRepository.markAllMessagesAsRead().asResult().handleResultWithData(
            onLoading = { _uiState.value = MsgState.Loading },
            onSuccessCallback = {
                _uiState.value = MsgState.AllMessagesReadSuccess
                refreshMessage()
            },
            onError = { message, _ -> _uiState.value = MsgState.Error(message) },
        )
    }

    // Free text is encoded because it goes into the query; the route is the one the nav graph declares.
    fun onMsgDetail(title: String, content: String, time: String, type: Int, id: Int, aiRetouchBatchId: Int?) {
        // For example, a title "A&B" is sent as "A%26B" so it cannot cut the query short; a
        // missing batch id is sent as 0.
        toPage(
            "msg/msg_detail?title=${Uri.encode(title)}&Content=${Uri.encode(content)}&time=${Uri.encode(time)}" +
                "&type=$type&id=$id&aiRetouchBatchId=${aiRetouchBatchId ?: 0}"
        )
    }
}
