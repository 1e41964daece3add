/*
 * Loads the drone home data for one business context and publishes it as one state flow. refresh
 * fetches devices, today's statistics and the first order page in parallel, then checks each
 * response and folds the results into one state, so a failing source leaves the others shown next
 * to its own error. loadMore appends later pages, merging rows by order number. A generation
 * counter, advanced by pause, selectFilter and context changes, makes any load started earlier
 * drop its result rather than overwrite newer state.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject
import androidx.lifecycle.ViewModel
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.supervisorScope
import kotlinx.serialization.json.JsonArray

// Rows from the second list replace rows with the same key; first-seen order is kept.
internal fun <T, K> mergeRows(existing: List<T>, incoming: List<T>, key: (T) -> K): List<T> {
    // Example: existing [A1, B1] with incoming [B2, C] gives [A1, B2, C], because putting an
    // existing key into a LinkedHashMap keeps its original position.
    val rows = LinkedHashMap<K, T>()
    for (row in existing) {
        rows[key(row)] = row
    }
    for (row in incoming) {
        rows[key(row)] = row
    }
    return rows.values.toList()
}

// Money fields must be decimals with at most two places; point counts must be present and non-negative.
internal fun validateReceiptMoney(receipt: JsonObject) {
    for (field in listOf("cash_paid", "cash_refund", "cash_net", "point_amount")) {
        val value = JsonFields.text(field, receipt) ?: error("收款金额缺失：$field")
        // setScale with UNNECESSARY throws when rounding would be needed, so "12.5" passes but
        // "12.345" fails; a non-numeric string fails in the BigDecimal constructor, and
        // runCatching turns both into a failed result.
        val parsed = runCatching { BigDecimal(value).setScale(2, RoundingMode.UNNECESSARY) }
        require(parsed.isSuccess) { "收款金额格式无效：$field" }
    }
    for (field in listOf("points_paid", "points_refund", "points_net")) {
        require(JsonFields.number(field, receipt) != null) { "积分字段缺失：$field" }
    }
    // The non-null assertions rely on the loop above having required the point fields; points_net
    // only has to be present, not non-negative.
    require(JsonFields.number("points_paid", receipt)!! >= 0 && JsonFields.number("points_refund", receipt)!! >= 0) {
        "积分收退数量无效"
    }
}

/**
 * Rethrows cancellation so a cancelled load still unwinds its coroutine instead of being reported
 * as a load error.
 */
private suspend fun <T> capture(block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        Result.failure(error)
    }
}

/**
 * currentContext is checked before results are published, and a mismatch with context resets the
 * whole state; with workbenchSources false only orders are fetched.
 */
class RemoteDroneHomeViewModel(
    val context: DroneBusinessContext,
    private val transport: FeatureTransport,
    private val workbenchSources: Boolean = true,
    private val currentContext: () -> DroneBusinessContext = { context },
) : ViewModel() {
    // Bumped whenever in-flight loads must no longer publish their results.
    private var generation = 0

    private val mutableState = MutableStateFlow(RemoteDroneHomeState())
    val state = mutableState.asStateFlow()

    // Advancing the generation stops running loads from publishing, and their finally blocks will
    // no longer clear the flags, so they are cleared here.
    fun pause() {
        generation++
        mutableState.update {
            it.copy(
                loading = false,
                loadingMore = false,
            )
        }
    }

    suspend fun refresh() = supervisorScope {
        // An invalid or replaced context wipes the state instead of loading.
        if (!context.valid || currentContext() != context) {
            invalidateIdentity()
            return@supervisorScope
        }
        val current = ++generation
        mutableState.update {
            it.copy(
                loading = true,
                loadingMore = false,
                deviceError = null,
                orderError = null,
                statsError = null,
                endReached = false,
            )
        }
        val devicesTask = if (workbenchSources) {
            async {
                capture {
                    transport.request("/api/app/airport/home", scenicParams())
                }
            }
        } else {
            null
        }
        val statisticsTask = if (workbenchSources) {
            async {
                capture {
                    transport.request(
                        "/api/yf-handset-app/photog/multi-plane/today-stats",
                        scenicParams(),
                    )
                }
            }
        } else {
            null
        }
        // Read once, so the orders request uses the filter the state had when this refresh
        // started.
        val targetFilter = state.value.filter
        val ordersTask = async { capture { loadPage(1, targetFilter) } }
        try {
            val devicesResult = devicesTask?.await()
            val statisticsResult = statisticsTask?.await()
            val ordersResult = ordersTask.await()
            // Checked after all tasks finish; a stale refresh publishes nothing.
            if (!accepts(current)) return@supervisorScope

            // Built from the latest state, so with workbenchSources false the previous devices and
            // today values carry over.
            var next = state.value.copy(loading = false)
            devicesResult?.fold(
                onSuccess = { envelope ->
                    runCatching {
                        val scenicId = JsonFields.number("scenic_id", envelope)
                        // Any check failing in this block goes to onFailure, which clears devices
                        // and records the message.
                        require(scenicId == context.scenicId && envelope["airports"] is JsonArray) {
                            "设备返回景区或列表不一致"
                        }
                        val parsed = JsonFields.objects("airports", envelope).map { item ->
                            val id = JsonFields.number("id", item) ?: error("设备身份缺失")
                            require(id > 0)
                            RemoteDroneDevice(id, JsonFields.text("name", item) ?: "无人机", item)
                        }
                        // Example: ids [3, 5, 3] give 2 distinct ids for 3 rows, so the whole list
                        // is rejected.
                        require(parsed.map(RemoteDroneDevice::id).distinct().size == parsed.size) { "设备身份重复" }
                        parsed
                    }.fold(
                        onSuccess = { devices -> next = next.copy(devices = devices) },
                        onFailure = { next = next.copy(devices = emptyList(), deviceError = it.message) },
                    )
                },
                onFailure = { next = next.copy(devices = emptyList(), deviceError = it.message) },
            )
            statisticsResult?.fold(
                onSuccess = { statistics -> next = next.copy(today = statistics) },
                onFailure = { next = next.copy(today = null, statsError = it.message) },
            )
            // An empty first page marks the end; a failed one sets page to 0, which keeps loadMore
            // from running until a refresh succeeds.
            ordersResult.fold(
                onSuccess = { page ->
                    next = next.copy(
                        orders = page.orders,
                        total = page.total,
                        page = page.page,
                        pageSize = page.pageSize,
                        endReached = page.orders.isEmpty(),
                    )
                },
                onFailure = { error ->
                    next = next.copy(
                        orders = emptyList(),
                        total = 0,
                        page = 0,
                        orderError = error.message,
                    )
                },
            )
            mutableState.value = next
        } finally {
            // Only the current generation clears loading, so a stale refresh cannot hide a newer
            // one's spinner; this also runs when awaiting throws.
            if (current == generation) {
                mutableState.update { it.copy(loading = false) }
            }
        }
    }

    suspend fun selectFilter(filter: RemoteDroneOrderFilter) {
        if (filter == state.value.filter) return
        // Advancing first discards loads under the old filter; the filter must be stored before
        // refresh, which reads it from state.
        generation++
        mutableState.update {
            it.copy(
                filter = filter,
                orders = emptyList(),
                total = 0,
                page = 0,
                loadingMore = false,
                endReached = false,
            )
        }
        refresh()
    }

    suspend fun loadMore() {
        val snapshot = state.value
        // With its own generation this only tests the context, resetting state if it changed.
        if (!accepts(generation)) return
        if (snapshot.loading || snapshot.loadingMore || snapshot.endReached || snapshot.page <= 0) return
        // Example: page 2, pageSize 20 and total 40 stop here; total 45 goes on to load page 3.
        if (snapshot.page * snapshot.pageSize >= snapshot.total) return
        val current = generation
        mutableState.update { it.copy(loadingMore = true, orderError = null) }
        try {
            val nextPage = snapshot.page + 1
            val loaded = loadPage(nextPage, snapshot.filter)
            // Dropped if a newer generation started or the filter changed while the page loaded.
            if (!accepts(current) || state.value.filter != snapshot.filter) return
            // Rows already shown keep their place and take the newer copy when an order number
            // comes back.
            mutableState.update {
                it.copy(
                    orders = mergeRows(it.orders, loaded.orders) { order -> order.number },
                    total = loaded.total,
                    page = loaded.page,
                    pageSize = loaded.pageSize,
                    endReached = loaded.orders.isEmpty(),
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (accepts(current)) mutableState.update { it.copy(orderError = error.message ?: "订单加载失败") }
        } finally {
            if (current == generation) mutableState.update { it.copy(loadingMore = false) }
        }
    }

    private suspend fun loadPage(page: Int, filter: RemoteDroneOrderFilter): RemoteDroneOrderPage {
        // Always asks for 20 rows, whatever pageSize earlier responses reported.
        val envelope = transport.request(
            "/api/yf-handset-app/photog/multi-plane/orders",
            scenicParams() + mapOf(
                "status" to filter.apiValue,
                "page" to page.toString(),
                "page_size" to "20",
            ),
        )
        require(envelope["list"] is JsonArray) { "订单列表缺失" }
        val loadedPage = JsonFields.number("page", envelope) ?: error("订单页码缺失")
        val pageSize = JsonFields.number("page_size", envelope) ?: error("每页数量缺失")
        val total = JsonFields.number("total", envelope) ?: error("订单总数缺失")
        val orders = JsonFields.objects("list", envelope).map { RemoteDroneOrder.parse(it) }
        // Example: asking for page 3 and getting page 2 back, or 21 rows with page_size 20,
        // rejects the whole page.
        require(
            loadedPage == page &&
                pageSize in 1..100 &&
                total >= 0 &&
                orders.size <= pageSize &&
                orders.size <= total
        ) { "订单分页不一致" }
        val keys = orders.map { it.number }
        // Orders without order_number parse to an empty string, so two of them on one page also
        // fail here.
        require(keys.distinct().size == orders.size) { "当前页订单号重复" }
        return RemoteDroneOrderPage(
            orders = ArrayList(orders),
            total = total,
            page = loadedPage,
            pageSize = pageSize,
        )
    }

    private fun scenicParams(): Map<String, String> =
        mapOf("scenic_id" to context.scenicId.toString())

    private fun accepts(request: Int): Boolean {
        if (currentContext() != context) {
            invalidateIdentity()
            return false
        }
        return request == generation
    }

    private fun invalidateIdentity() {
        // Advancing the generation keeps in-flight loads out of the fresh default state, which
        // also resets the filter to ALL.
        generation++
        mutableState.value = RemoteDroneHomeState()
    }
}
