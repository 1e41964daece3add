/*
 * Routes one value into ScheduleViewModel by classId: an add request, a JsonElement result, or a
 * list for one of two list handlers.
 */
package com.dalnovik.follow.ui.schedule.view

import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel
import kotlinx.serialization.json.JsonElement

/**
 * 与 ScheduleViewModel 绑定的单参回调：
 * classId 0 关闭新增弹窗并提交新增日程，其余转交 ViewModel 的结果处理。
 */
class ScheduleScreenLambda18(
    val viewModel: ScheduleViewModel,
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val request = p1 as AddScheduleRequest
                val model = viewModel
                // The add modal is hidden before the request is handed to addSchedule.
                model.hideAddScheduleModal()
                model.addSchedule(request)
                return Unit
            }
            1 -> return ScheduleViewModel.onJsonResult(viewModel, p1 as JsonElement)
            2 -> return ScheduleViewModel.onListResult(viewModel, p1 as List<*>)
            else -> return ScheduleViewModel.onListChanged(viewModel, p1 as List<*>)
        }
    }
}
