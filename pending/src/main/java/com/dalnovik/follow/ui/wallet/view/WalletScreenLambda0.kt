/*
 * Captures five values and a classId, and when invoked with a Composer as its first argument
 * forwards them to one of eight composable functions, which classId selects. The second invoke
 * argument is not read. Every branch passes the values in the order first, second, third,
 * composer, fourth, fifth. That order differs from the constructor order (first, third, fourth,
 * second, fifth), so a new caller must map the positions carefully.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.depositorder.view.depositOrderDetailScreenItem
import com.dalnovik.follow.ui.depositorder.view.depositOrderListScreenItem
import com.dalnovik.follow.ui.order.view.InfoRow
import com.dalnovik.follow.ui.payment.view.offlineCollectionScreenItem
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthAuditStatusScreenItem
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.scenicApplicationScreenItem
import com.dalnovik.follow.ui.withdrawal.view.withdrawalSettingsAuditScreenItem

/**
 * 根据 classId 分派到对应页面的 Composable 重组调用。
 */
class WalletScreenLambda0 (
    private val first: String,
    private val third: Long,
    private val fourth: Int,
    private val second: String,
    private val fifth: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Returns whatever the chosen function returns. p1 must be a Composer, or the cast throws
     * ClassCastException before any composable runs.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? = when (classId) {
        0 -> {
            val composer = p1 as Composer
            walletScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
        1 -> {
            val composer = p1 as Composer
            depositOrderDetailScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
        2 -> {
            val composer = p1 as Composer
            depositOrderListScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
        3 -> {
            val composer = p1 as Composer
            // Only this branch changes fourth: it sets bit 0 and passes the result through
            // updateChangedFlags, so fourth = 4 is handed on as updateChangedFlags(5). Every other
            // branch passes fourth unchanged.
            InfoRow(
                first,
                second,
                third,
                composer,
                updateChangedFlags(fourth or 1),
                fifth
            )
        }
        4 -> {
            val composer = p1 as Composer
            offlineCollectionScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
        5 -> {
            val composer = p1 as Composer
            realNameAuthAuditStatusScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
        6 -> {
            val composer = p1 as Composer
            scenicApplicationScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
        else -> {
            // classId 7 lands here, and so does any value outside 0 to 6, such as -1 or 99.
            val composer = p1 as Composer
            withdrawalSettingsAuditScreenItem(
                first,
                second,
                third,
                composer,
                fourth,
                fifth
            )
        }
    }
}
