package com.dalnovik.follow.ui.dronedock.remote.home

import kotlinx.serialization.json.JsonObject

/**
 * Receipt paging, loading and errors are kept apart from the project and pay code fields, so each
 * part can load or fail on its own.
 */
data class RemoteDronePaymentState(
    val projects: List<RemoteDronePaymentProject> = emptyList(),
    val selectedProjectId: Int? = null,
    val priceInput: String = "",
    val payCode: RemoteDronePayCode? = null,
    val useServerPrice: Boolean = true,
    val codeRevision: Int = 0,
    val amountDraft: String? = null,
    val amountDraftError: String? = null,
    val receipts: List<RemoteDronePayReceipt> = emptyList(),
    val summary: JsonObject? = null,
    val receiptProjectId: Int? = null,
    val receiptPage: Int = 0,
    val receiptLastPage: Int = 0,
    val loading: Boolean = false,
    val generating: Boolean = false,
    val loadingReceipts: Boolean = false,
    val error: String? = null,
    val receiptError: String? = null
)

/** A drone package row as the projects endpoint sends it (id, name, price, shoot_count). */
typealias RemoteDronePaymentProject = JsonObject

/** A receipt row as the receipts endpoint sends it (order_number, payer, amounts, pay_time). */
typealias RemoteDronePayReceipt = JsonObject
