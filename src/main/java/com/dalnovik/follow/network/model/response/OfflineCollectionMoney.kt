/*
 * Fen counts become two-decimal strings, display strips trailing zeros, and parseFen reads user
 * text back into fen, giving null outside 1..MAX_FEN.
 */
package com.dalnovik.follow.network.model.response

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

/** Converts between fen amounts and yuan strings for the API and for display. */
object OfflineCollectionMoney {
    const val MAX_FEN: Long = 9_999_999L

    fun display(fen: Long): String = display(apiAmount(fen))

    fun display(value: String): String = "¥${displayAmount(value)}"

    /**
     * valueOf(fen, 2) reads fen as hundredths, so 1234 becomes "12.34" and 100 becomes "1.00".
     */
    fun apiAmount(fen: Long): String =
        BigDecimal.valueOf(fen, 2).setScale(2).toPlainString()

    fun displayAmount(value: String): String =
        try {
            val decimal = BigDecimal(value)
            val stripped =
                if (decimal.signum() == 0) {
                    BigDecimal(BigInteger.ZERO, 0)
                } else {
                    decimal.stripTrailingZeros()
                }

            stripped.toPlainString()
        } catch (_: NumberFormatException) {
            // Unparseable text is shown unchanged.
            value
        }

    fun parseFen(value: String): Long? {
        if (value.isBlank() || value != value.trim()) return null
        return try {
            val decimal = BigDecimal(value)
            // More than two decimals is rejected, not rounded: "1.234" gives null, "12.3" gives
            // 1230.
            if (decimal.scale() > 2) return null
            val fen = decimal.movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact()
            fen.takeIf { it in 1..MAX_FEN }
        } catch (_: ArithmeticException) {
            null
        } catch (_: NumberFormatException) {
            null
        }
    }
}
