/*
 * Asks ScheduleViewModel for its month schedule date list, as a thin suspend wrapper.
 */
package com.dalnovik.follow.ui.schedule.view

import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel

/**
 * 进入日程页时加载当月的日程日期列表
 */
suspend fun loadMonthScheduleDates(
    viewModel: ScheduleViewModel
) {
    viewModel.getMonthScheduleDateList()
}
