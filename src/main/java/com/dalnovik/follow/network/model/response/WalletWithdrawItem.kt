/*
 * Serializable data holder for one record with an id, amount and timestamp strings, two integer
 * status codes, a label, and optional audit and error text.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional and fills in
 * the default when it is absent, and property names map directly to keys.
 */
@Serializable
data class WalletWithdrawItem(
    val id: Long = 0,
    val amount: String = "",
    val created_at: String = "",
    val settlement_status: Int = 0,
    val withdraw_status: Int = 0,
    val expected_at: String? = null,
    val audit_time: String? = null,
    val audit_remark: String? = null,
    val completed_at: String? = null,
    val error_reason: String? = null,
    val status_label: String = "",
)
