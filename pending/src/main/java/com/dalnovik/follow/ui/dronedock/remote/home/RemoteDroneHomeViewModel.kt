package com.dalnovik.follow.ui.dronedock.remote.home

import com.google.android.gms.internal.mlkit_common.zzph
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject

// Rows from the second list replace rows with the same key; first-seen order is kept.
private fun <T, K> mergeRows(existing: List<T>, incoming: List<T>, key: (T) -> K): List<T> {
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
private fun validateReceiptMoney(receipt: JsonObject) {
    for (field in listOf("cash_paid", "cash_refund", "cash_net", "point_amount")) {
        val value = zzph.text(field, receipt) ?: error("收款金额缺失：$field")
        // UNNECESSARY throws when rounding would be needed, so "1.234" fails while "1.5" passes as
        // 1.50.
        val parsed = runCatching { BigDecimal(value).setScale(2, RoundingMode.UNNECESSARY) }
        require(parsed.isSuccess) { "收款金额格式无效：$field" }
    }
    for (field in listOf("points_paid", "points_refund", "points_net")) {
        require(zzph.number(field, receipt) != null) { "积分字段缺失：$field" }
    }
    // The !! cannot fail because the loop above already required all three counts.
    require(zzph.number("points_paid", receipt)!! >= 0 && zzph.number("points_refund", receipt)!! >= 0) {
        "积分收退数量无效"
    }
}

private suspend fun <T> capture(block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        Result.failure(error)
    }
}
