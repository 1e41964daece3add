/*
 * Serializable log entry for one change of commission rate, mapped from snake_case JSON keys,
 * where every field has a default so absent keys decode as zero or empty. Its computed properties
 * turn the raw values into display text.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 返点比例变更日志记录。
 */
@Serializable
data class CommissionRateLogEntity(
    val id: Int = 0,
    @SerialName("binding_id") val bindingId: Int = 0,
    @SerialName("sale_user_id") val saleUserId: Int = 0,
    @SerialName("store_user_id") val storeUserId: Int = 0,
    @SerialName("before_rate") val beforeRate: Int = 0,
    @SerialName("before_rate_label") val beforeRateLabel: String = "",
    @SerialName("after_rate") val afterRate: Int = 0,
    @SerialName("after_rate_label") val afterRateLabel: String = "",
    @SerialName("operator_type") val operatorType: String = "",
    @SerialName("operator_id") val operatorId: Int = 0,
    @SerialName("operator_name") val operatorName: String = "",
    val remark: String = "",
    @SerialName("created_at") val createdAt: String = "",
) {
    /**
     * A blank label falls back to the numeric rate with a percent sign, so a rate of 15 shows as
     * "15%".
     */
    val displayBeforeRate: String
        get() = beforeRateLabel.trim().ifBlank { "${beforeRate}%" }

    val displayAfterRate: String
        get() = afterRateLabel.trim().ifBlank { "${afterRate}%" }

    val displayRemark: String
        get() = remark.trim()

    val metadataLine: String
        get() {
            return displayCreatedAt()
        }

    private fun displayCreatedAt(): String {
        var raw = createdAt.trim()
        // A blank timestamp shows as a dash placeholder.
        if (raw.isEmpty()) return "—"
        // Only text shaped like date, space or T, then hours:minutes is cut to its first 16
        // characters, which drops seconds and zone. Anything else is returned trimmed but
        // otherwise unchanged.
        if (
            raw.length >= 16 &&
            raw.getOrNull(4) == '-' &&
            raw.getOrNull(7) == '-' &&
            (raw.getOrNull(10) == ' ' || raw.getOrNull(10) == 'T') &&
            raw.getOrNull(13) == ':'
        ) {
            raw = raw.replace('T', ' ').take(16)
        }
        return raw
    }
}
