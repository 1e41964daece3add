/*
 * Starts statistics loading only when the pager tab is ready; otherwise it returns at once.
 */
package com.dalnovik.follow.ui.statistics.view

import com.dalnovik.follow.ui.statistics.viewmodel.StatisticsViewModel

suspend fun initStatisticsIfReady(
    isPagerTabReady: Boolean,
    viewModel: StatisticsViewModel
) {
    if (!isPagerTabReady) {
        return
    }
    viewModel.initStatistics()
}
