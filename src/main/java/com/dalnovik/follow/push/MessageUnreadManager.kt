package com.dalnovik.follow.push

import android.content.Context
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * 消息未读数：首页角标读取 [unreadCount]；登录、推送到达时刷新，退出或注销暂停时清零。
 */
class MessageUnreadManager(
    private val repository: NetWorkRepository,
    private val context: Context,
    private val applicationScope: CoroutineScope,
    private val businessGate: DeregistrationBusinessGate,
) {
    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    @Volatile
    private var paused = false
    private var refreshJob: Job? = null

    init {
        applicationScope.launch { PushBus.events.collect { refresh() } }
    }

    /** Fetches the count again; this also ends a pause. Nothing runs while logged out or gated. */
    @Synchronized
    fun refresh() {
        paused = false
        if (!businessGate.allowed.value || !AppStoreDataSource.isLoggedIn) return
        refreshJob?.cancel()
        refreshJob = applicationScope.launch {
            try {
                val response = repository.getMessageUnreadCount().first()
                // A result that arrives after pause() is dropped, so a cleared badge stays clear.
                if (response.isSucceeded() && !paused) applyCount(countOf(response.data))
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // The badge keeps its last value when the request fails.
            }
        }
    }

    /** Stops refreshing until the next [refresh]; an in-flight request is cancelled. */
    @Synchronized
    fun pause() {
        paused = true
        refreshJob?.cancel()
        refreshJob = null
    }

    fun applyCount(count: Int) {
        _unreadCount.value = count.coerceAtLeast(0)
    }

    /** The count is either the data itself or one of its count fields, e.g. {"count": 3}. */
    private fun countOf(data: JsonElement?): Int = when (data) {
        is JsonPrimitive -> data.intOrNull ?: data.content.toIntOrNull() ?: 0
        is JsonObject -> listOf("count", "unread_count", "unreadCount", "total")
            .firstNotNullOfOrNull { (data[it] as? JsonPrimitive)?.let { p -> p.intOrNull ?: p.content.toIntOrNull() } } ?: 0
        else -> 0
    }
}
