/*
 * Drives a remote drone payment screen: it loads the scenic area's projects, issues a pay code for
 * the chosen project at the server price or a custom price, and pages through receipts. All UI
 * state sits in one StateFlow, changed through a compare-and-set loop. Three counters tag
 * in-flight work: projects, pay code and receipts. A request's result is applied only if its
 * counter is unchanged and the business context still matches. loadProjects must run before
 * selectProject or generateCode, because both look projects up in state. pause and finishFlow
 * invalidate every running request.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.network.modules.KtorFeatureTransport
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * currentContext defaults to returning the constructor context, so by default the identity check
 * depends only on context.valid.
 */
class RemoteDronePaymentViewModel(
    private val context: DroneBusinessContext,
    private val transport: FeatureTransport,
    private val currentContext: () -> DroneBusinessContext = { context },
) : ViewModel() {
    private val mutableState = MutableStateFlow(RemoteDronePaymentState())
    val state = mutableState.asStateFlow()

    // Bumped to discard results of requests that were superseded in the meantime.
    private var generation = 0
    // codeGeneration guards generateCode results and the generating flag. receiptGeneration guards
    // receipt pages and the loadingReceipts flag.
    private var codeGeneration = 0
    private var receiptGeneration = 0

    // Retries until no concurrent writer replaced the value in between. transform may therefore
    // run more than once and must be free of side effects.
    private inline fun update(transform: (RemoteDronePaymentState) -> RemoteDronePaymentState) {
        while (true) {
            val previous = mutableState.value
            if (mutableState.compareAndSet(previous, transform(previous))) return
        }
    }

    // Throws IllegalStateException, which the callers' runCatching treats as an ordinary
    // Exception. sameIdentity has already bumped every counter, so those onFailure branches see a
    // stale generation and leave the reset state alone.
    private fun requireIdentity() {
        check(sameIdentity()) { "登录或景区已变化，请重新进入" }
    }

    // Has a side effect on mismatch: all three counters are bumped, which discards every in-flight
    // result, and state is replaced with a fresh default.
    private fun sameIdentity(): Boolean {
        if (!context.valid || currentContext() != context) {
            generation++
            codeGeneration++
            receiptGeneration++
            mutableState.value = RemoteDronePaymentState(error = null)
            return false
        }
        return true
    }

    private fun scenic(): Map<String, String> = mapOf("scenic_id" to context.scenicId.toString())

    // Returns a two-decimal string or null. " 12.5 " trims to "12.5" and becomes "12.50". "1.234"
    // fails the regex. "0.00" passes the regex but is below 0.01. "100000" is above 99999.99. The
    // regex caps decimals at two, so UNNECESSARY rounding never throws here.
    private fun normalizePrice(value: String): String? {
        val trimmed = value.trim()
        if (!trimmed.matches(Regex("""[0-9]+(\.[0-9]{1,2})?"""))) return null
        val decimal = trimmed.toBigDecimalOrNull() ?: return null
        if (decimal < BigDecimal("0.01") || decimal > BigDecimal("99999.99")) return null
        return decimal.setScale(2, RoundingMode.UNNECESSARY).toPlainString()
    }

    // Each reset clears its flag only if no newer request started, so a superseded request cannot
    // clear a flag its successor set.
    private fun resetGenerating(currentGeneration: Int) {
        if (currentGeneration == codeGeneration) update { it.copy(generating = false) }
    }

    private fun resetLoading(currentGeneration: Int) {
        if (currentGeneration == generation) update { it.copy(loading = false) }
    }

    private fun resetLoadingReceipts(currentGeneration: Int) {
        if (currentGeneration == receiptGeneration) update { it.copy(loadingReceipts = false) }
    }

    suspend fun loadProjects() {
        // A second call while loading returns at once rather than queueing.
        if (mutableState.value.loading) return
        val currentGeneration = ++generation
        update { it.copy(loading = true, error = null) }
        runCatching {
            requireIdentity()
            val root = transport.request("/api/yf-handset-app/photog/multi-plane/projects", scenic(), null)
                as JsonObject
            // The project array is accepted under "list", "projects" or "data", checked in that
            // order.
            val list = when {
                root["list"] is JsonArray -> JsonFields.objects("list", root)
                root["projects"] is JsonArray -> JsonFields.objects("projects", root)
                root["data"] is JsonArray -> JsonFields.objects("data", root)
                else -> error("套餐列表缺失")
            }
            // One project with a non-positive or missing id or shoot_count, or an invalid price,
            // fails the whole load. An empty list passes both checks.
            require(list.all {
                (JsonFields.number("id", it) ?: 0) > 0 &&
                    (JsonFields.number("shoot_count", it) ?: 0) > 0 &&
                    normalizePrice(JsonFields.text("price", it).orEmpty()) != null
            }) { "套餐价格或次数无效" }
            require(list.map { JsonFields.number("id", it) }.distinct().size == list.size) { "套餐身份重复" }
            // Rechecked after the network call, because another load or an identity change may
            // have happened while suspended.
            if (currentGeneration == generation && sameIdentity()) {
                update { it.copy(projects = list) }
            }
        }.onSuccess {
            resetLoading(currentGeneration)
        }.onFailure { error ->
            if (error is CancellationException || error !is Exception) {
                resetLoading(currentGeneration)
                throw error
            }
            if (currentGeneration == generation) {
                // The old payCode is dropped along with the projects, since it belongs to a
                // project list that no longer loaded.
                update { it.copy(projects = emptyList(), payCode = null, error = error.message) }
            }
            resetLoading(currentGeneration)
        }
    }

    // Bumps codeGeneration so an in-flight code result is discarded, and switches to a custom
    // price.
    fun setPrice(text: String) {
        codeGeneration++
        update { it.copy(priceInput = text, payCode = null, useServerPrice = false, generating = false, error = null) }
    }

    fun selectProject(id: Int) {
        // Ids not in the loaded projects are ignored.
        val selected = mutableState.value.projects.firstOrNull { JsonFields.number("id", it) == id } ?: return
        // The receipt filter follows the selected project, so in-flight receipt pages for the old
        // filter are discarded too.
        codeGeneration++
        receiptGeneration++
        update {
            it.copy(
                selectedProjectId = id,
                useServerPrice = true,
                priceInput = normalizePrice(JsonFields.text("price", selected).orEmpty()).orEmpty(),
                payCode = null,
                amountDraft = null,
                amountDraftError = null,
                receiptProjectId = id,
                receipts = emptyList(),
                summary = null,
                receiptPage = 0,
                receiptLastPage = 0,
                generating = false,
                loadingReceipts = false,
                error = null,
            )
        }
    }

    // Opens the draft only while a code exists and none is being generated. The draft starts at
    // the code's price.
    fun beginAmountEdit() {
        if (mutableState.value.generating) return
        mutableState.value.payCode?.let { payCode ->
            update { it.copy(amountDraft = payCode.price, amountDraftError = null) }
        }
    }
    fun cancelAmountEdit() = update { it.copy(amountDraft = null, amountDraftError = null) }
    fun changeAmountDraft(text: String) {
        // Edits are ignored unless the editor is open.
        if (mutableState.value.amountDraft != null) update { it.copy(amountDraft = text, amountDraftError = null) }
    }

    suspend fun confirmAmountEdit() {
        // An invalid draft stays open with amountDraftError set. A valid one closes the editor, stores
        // the price, then requests a new code.
        val price = normalizePrice(mutableState.value.amountDraft ?: return) ?: run {
            update { it.copy(amountDraftError = "请输入 0.01～99999.99 元，最多两位小数") }
            return
        }
        // setPrice clears useServerPrice, so generateCode sends the confirmed price: a draft of
        // "8.5" is sent as "8.50".
        cancelAmountEdit()
        setPrice(price)
        generateCode()
    }

    suspend fun generateCode() {
        val current = mutableState.value
        if (current.generating) return
        val projectId = current.selectedProjectId ?: return
        // null means the server price is used. Otherwise the normalized custom price is sent.
        val priceInput = if (current.useServerPrice) null else normalizePrice(current.priceInput)
        val currentGeneration = ++codeGeneration
        // The old code is cleared and codeRevision advanced even when the price then proves
        // invalid.
        update { it.copy(payCode = null, error = null, codeRevision = it.codeRevision + 1) }
        // Returns before generating is set, so no reset is needed on this path.
        if (!current.useServerPrice && priceInput == null) {
            update { it.copy(error = "请输入 0.01～99999.99 元，最多两位小数") }
            return
        }
        update { it.copy(generating = true) }
        runCatching {
            requireIdentity()
            // Looks the project up in the snapshot taken before any suspension.
            val project = current.projects.firstOrNull { JsonFields.number("id", it) == projectId }
            require(project != null)
            val body = buildJsonObject {
                put("scenic_id", context.scenicId)
                put("project_id", projectId)
                // A price is sent only for custom prices.
                priceInput?.let { put("price", it) }
            }
            val raw = (transport as KtorFeatureTransport)
                .post("/api/yf-handset-app/photog/multi-plane/pay-code", body)
                as JsonObject
            val code = RemoteDronePayCode.parse(raw)
            if (currentGeneration == codeGeneration && sameIdentity()) {
                // The returned code must match the requested project, this context's store and any
                // requested price.
                require(
                    code.projectId == projectId &&
                        JsonFields.number("store_id", code.raw) == context.storeId &&
                        (priceInput == null || code.price == priceInput),
                ) { "收款码套餐、门店或金额不一致" }
                // The server's price becomes priceInput with useServerPrice off, so a later
                // regenerate sends it explicitly.
                update { it.copy(payCode = code, priceInput = code.price, useServerPrice = false) }
            }
        }.onSuccess {
            resetGenerating(currentGeneration)
        }.onFailure { error ->
            if (error is CancellationException || error !is Exception) {
                resetGenerating(currentGeneration)
                throw error
            }
            if (currentGeneration == codeGeneration) update { it.copy(payCode = null, error = error.message) }
            resetGenerating(currentGeneration)
        }
    }

    suspend fun loadReceipts(more: Boolean = false) {
        val currentValue = mutableState.value
        if (currentValue.loadingReceipts) return
        // Initial state has page 0 and last page 0, so "more" does nothing until a first page has
        // loaded.
        if (more && currentValue.receiptPage >= currentValue.receiptLastPage) return
        val currentGeneration = ++receiptGeneration
        // With receiptPage 2, a "more" call requests page 3. A plain call always restarts at page
        // 1.
        val page = if (more) currentValue.receiptPage + 1 else 1
        update { it.copy(loadingReceipts = true, receiptError = null) }
        runCatching {
            requireIdentity()
            val query = scenic() +
                mapOf("page" to page.toString()) +
                currentValue.receiptProjectId?.let { mapOf("project_id" to it.toInt().toString()) }.orEmpty()
            val root = transport.request("/api/yf-handset-app/photog/multi-plane/receipts", query, null)
                as JsonObject
            val records = JsonFields.obj("records", root) ?: error("收款分页缺失")
            // The server must echo the requested page and give a non-negative total and last_page.
            require(
                JsonFields.number("current_page", records) == page &&
                    records["data"] is JsonArray &&
                    (JsonFields.number("per_page", records) ?: 0) > 0 &&
                    (JsonFields.number("total", records) ?: -1) >= 0 &&
                    (JsonFields.number("last_page", records) ?: -1) >= 0,
            ) { "收款分页不一致" }
            val list = JsonFields.objects("data", records)
            // Every row needs valid money fields and a non-blank order number. One bad row fails
            // the page.
            list.forEach { validateReceiptMoney(it); require(!JsonFields.text("order_number", it).isNullOrBlank()) { "收款订单号缺失" } }
            val summary = JsonFields.obj("summary", root) ?: error("收款汇总缺失")
            validateReceiptMoney(summary)
            require((JsonFields.number("count", summary) ?: -1) >= 0) { "收款汇总数量缺失" }
            if (currentGeneration == receiptGeneration && sameIdentity()) {
                update {
                    it.copy(
                        receipts = mergeRows(if (more) currentValue.receipts else emptyList(), list) { row ->
                            JsonFields.text("order_number", row)
                        },
                        summary = summary,
                        receiptPage = page,
                        receiptLastPage = JsonFields.number("last_page", records) ?: page,
                    )
                }
            }
        }.onSuccess {
            resetLoadingReceipts(currentGeneration)
        }.onFailure { error ->
            if (error is CancellationException || error !is Exception) {
                resetLoadingReceipts(currentGeneration)
                throw error
            }
            if (currentGeneration == receiptGeneration) {
                // A failed "more" keeps the loaded rows. A failed first page clears the list and
                // summary.
                if (more) update { it.copy(receiptError = error.message) }
                else update {
                    it.copy(
                        receipts = emptyList(),
                        summary = null,
                        receiptPage = 0,
                        receiptLastPage = 0,
                        receiptError = error.message,
                    )
                }
            }
            resetLoadingReceipts(currentGeneration)
        }
    }

    fun selectReceiptProject(id: Int?) {
        // null selects all projects. An id that is not loaded is ignored.
        if (id != null && mutableState.value.projects.none { JsonFields.number("id", it) == id }) return
        // The bump discards any in-flight page, which is why loadingReceipts is cleared directly
        // here.
        receiptGeneration++
        update {
            it.copy(
                receiptProjectId = id,
                receipts = emptyList(),
                summary = null,
                receiptPage = 0,
                receiptLastPage = 0,
                loadingReceipts = false,
                receiptError = null,
            )
        }
    }

    fun pause(keepCode: Boolean = false) {
        // The identity check runs only when keepCode is true. The code is kept only if the context
        // still matches.
        val preserve = keepCode && sameIdentity()
        // Bumping every counter drops late results and stops them from resetting the flags cleared
        // below.
        generation++
        codeGeneration++
        receiptGeneration++
        update {
            it.copy(
                generating = false,
                loading = false,
                loadingReceipts = false,
                payCode = if (preserve) it.payCode else null,
                amountDraft = null,
                amountDraftError = null,
            )
        }
    }
    // Unlike pause, this discards all state, including projects and receipts.
    fun finishFlow() {
        generation++
        codeGeneration++
        receiptGeneration++
        mutableState.value = RemoteDronePaymentState()
    }
}
