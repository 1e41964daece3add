/*
 * Wraps one of four single-argument actions in a function object. Three of them forward a list
 * response, with an index and a flag, to a static handler on a view model. The fourth fills a
 * Compose semantics receiver. classId picks the action, and target must be the type that action
 * casts it to.
 */
package com.dalnovik.follow.ui.task.viewmodel

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import com.dalnovik.follow.network.model.entity.CommissionRateLogListResponse
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.PointWithdrawListResponse
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel

/**
 * 按classId分发列表响应回调，或设置语义描述与选中状态
 */
internal class TaskAddViewModelLambda9 private constructor(
    private val classId: Int,
    private val index: Int,
    private val target: Any,
    private val flag: Boolean
) : (Any?) -> Any? {

    /**
     * Fixes classId 0, so target must be a TaskAddViewModel.
     */
    constructor(index: Int, viewModel: TaskAddViewModel, flag: Boolean) : this(0, index, viewModel, flag)

    /**
     * Takes classId directly; with any value above 2, target must be an (Int) -> Any? that returns
     * a String.
     */
    constructor(index: Int, flag: Boolean, classId: Int, target: Any) : this(classId, index, target, flag)

    /**
     * Fixes classId 2 for the points redemption handler.
     */
    constructor(flag: Boolean, viewModel: PointsRedemptionViewModel, index: Int) : this(2, index, viewModel, flag)

    override fun invoke(value: Any?): Any? {
        return when (classId) {
            0 -> TaskAddViewModel.handleListResponse(index, target as TaskAddViewModel, flag, value as ListResponse)
            1 -> CommissionRateLogViewModel.handleListResponse(
                target as CommissionRateLogViewModel,
                index,
                flag,
                value as CommissionRateLogListResponse
            )
            2 -> PointsRedemptionViewModel.handleListResponse(
                flag,
                target as PointsRedemptionViewModel,
                index,
                value as PointWithdrawListResponse
            )
            else -> {
                // The description comes from target called with index, and the node is marked
                // selected when flag is true.
                val receiver = value as SemanticsPropertyReceiver
                @Suppress("UNCHECKED_CAST")
                receiver.contentDescription = (target as (Int) -> Any?).invoke(index) as String
                receiver.selected = flag
                Unit
            }
        }
    }
}
