/*
 * Holds every argument of a StatCard_jB83MbM call so that the call can later run with a supplied
 * composer. The changed value passed to invoke is ignored.
 */
package com.dalnovik.follow.ui.statistics.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class StatisticsScreenStatCard(
    private val title: String,
    private val value: String,
    private val modifier: Modifier,
    private val amount: Long,
    private val tint: Long,
    private val level: Int,
    private val changedMask: Int,
    private val defaultsMask: Int
) : Function2<Composer?, Int?, Unit> {
    override fun invoke(
        composer: Composer?,
        changed: Int?
    ) {
        // ORing in 1 sets the lowest bit of the stored mask before updateChangedFlags adjusts the
        // flags for this new invocation.
        val updateChangedFlags = updateChangedFlags(changedMask or 1)
        StatCard_jB83MbM(
            title,
            value,
            modifier,
            amount,
            tint,
            level,
            composer,
            updateChangedFlags,
            defaultsMask
        )
    }
}
