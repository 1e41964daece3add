/*
 * Loads message pages for Paging by cursor: a refresh starts at id 0, each append sends the
 * previous page's last_id, and prepend is never requested from the server. Each load collects the
 * repository flow down to its last Success or Error. It then unwraps NetworkResponse and
 * MsgResponse and maps the outcome to LoadResult.Page or LoadResult.Error. Thrown exceptions also
 * become LoadResult.Error.
 */
package com.dalnovik.follow.ui.msg.source

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.dalnovik.follow.network.model.response.MsgResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 消息分页数据源
 */
class MsgPagingSource(
    private val repository: NetWorkRepository
) : PagingSource<Int, Any>() {

    /**
     * Uses the page nearest the anchor and takes prevKey plus 1, or else nextKey minus 1. Because
     * load always sets prevKey to null, a page with nextKey 120 gives 119. The result is null if
     * there is no anchor or the page has neither key.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    /**
     * Prepend answers at once with an empty page and null keys, without any request. Append reuses
     * its key, which is the last_id set as nextKey by the page before.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // 获取起始ID（游标分页的核心参数）
        // 首次加载传0，后续使用 last_id
        val startId = when (params) {
            is LoadParams.Refresh -> 0
            is LoadParams.Append -> params.key

            is LoadParams.Prepend -> {
                // 向前加载时返回空列表
                return LoadResult.Page(
                    data = emptyList<Any>(),
                    prevKey = null,
                    nextKey = null
                )
            }
        }

        LogUtils.d("刷新/加载：startId = $startId")
        LogUtils.d("load.MsgPagingSource1 开始加载分页数据...")
        LogUtils.d("load.MsgPagingSource2 参数: startId=$startId, loadSize=${params.loadSize}, unread=0")

        val loadType = when (params) {
            is LoadParams.Refresh -> "刷新"
            is LoadParams.Append -> "加载更多"
            is LoadParams.Prepend -> "向前加载"
        }
        LogUtils.d("MsgPagingSource  [$loadType] startId = $startId")

        // Exceptions from the repository call, the flow collection, the missing-result check or
        // the casts below are all caught and returned as LoadResult.Error.
        return try {
            // 调用 flow 方法
            val flow = repository.getMessages(startId, params.loadSize)

            // 处理 Flow，保存最后一个成功或失败的状态
            var collected: Result<*>? = null
            // flowOn moves the upstream work onto the IO dispatcher. Collection runs to
            // completion, so the last Success or Error emitted wins. If neither is emitted,
            // collected stays null and the check below throws.
            flow
                .flowOn(Dispatchers.IO)
                .asResult()  // 转换为 Result<NetworkResponse>
                .collect { state ->
                    when (state) {
                        is com.dalnovik.follow.network.result.Result.Success,
                        is com.dalnovik.follow.network.result.Result.Error -> {
                            // 保存最终结果
                            collected = state
                        }
                        else -> {
                            // 中间状态，不处理
                            LogUtils.d("MsgPagingSource  收到中间状态: ${state::class.simpleName}")
                        }
                    }
                }

            // 获取最终结果
            val finalResult = collected ?: throw Exception("未获取到最终结果")
            LogUtils.d("MsgPagingSource 获取到最终结果: ${finalResult::class.simpleName}")

            // 解析最终结果
            when (finalResult) {
                is com.dalnovik.follow.network.result.Result.Success -> {
                    LogUtils.d("MsgPagingSource 成功获取数据，构建分页结果...")

                    // 提取 NetworkResponse
                    val networkResponse = finalResult.data as NetworkResponse<*>
                    // A transport Success can still carry a business failure. A non-succeeded
                    // response, or one with null data, becomes an Error with the server message,
                    // or with a fixed fallback text when message is null.
                    if (!networkResponse.isSucceeded() || networkResponse.data == null) {
                        val errorMsg = networkResponse.message ?: "未知错误"
                        LogUtils.d("MsgPagingSource 业务错误: $errorMsg")
                        return LoadResult.Error(Exception(errorMsg))
                    }

                    val data = networkResponse.data as MsgResponse
                    LogUtils.d("MsgPagingSource 1. 检查是否有更多数据: has_more=${data.has_more}")

                    // 获取下一页的key：使用 last_id
                    // 逻辑：
                    // - 如果 has_more = true 且 last_id > 0，设置 nextKey = last_id
                    // - 如果 has_more = false 或 last_id <= 0，说明没有更多数据了，nextKey 设为 null
                    val nextKey = if (data.has_more && data.last_id > 0) {
                        // For example, has_more true with last_id 120 gives nextKey 120, which
                        // becomes the startId of the next append. last_id 0 ends paging even when
                        // has_more is true.
                        LogUtils.d("MsgPagingSource 2. 设置下一页的key: last_id=${data.last_id}")
                        data.last_id
                    } else {
                        LogUtils.d("MsgPagingSource 2. 没有更多数据，nextKey=null")
                        null
                    }

                    LogUtils.d("MsgPagingSource 3. 获取消息列表: items数量=${data.items.size}")
                    if (data.items.isNotEmpty()) {
                        LogUtils.d("MsgPagingSource    - 第一条消息ID: ${data.items.first().id}")
                        LogUtils.d("MsgPagingSource    - 最后一条消息ID: ${data.items.last().id}")
                    }

                    // prevKey is always null, so the list only grows forward. An empty items list
                    // with a non-null nextKey still leads Paging to request the next page.
                    LoadResult.Page(
                        data = data.items,
                        prevKey = null,
                        nextKey = nextKey
                    )
                }

                is com.dalnovik.follow.network.result.Result.Error -> {
                    LogUtils.d("MsgPagingSource 加载数据失败: ${finalResult.exception.message}")
                    LoadResult.Error(finalResult.exception)
                }

                else -> {
                    LogUtils.d("MsgPagingSource 未处理的Result类型: ${finalResult::class.simpleName}")
                    LoadResult.Error(Exception("未处理的响应类型"))
                }
            }

        } catch (e: Exception) {
            LogUtils.d("MsgPagingSource 处理分页请求时发生异常: ${e.message}")
            LoadResult.Error(e)
        }
    }
}
