/*
 * Draws one order card in the workbench lazy list by implementing the lazy item-content function.
 * invoke picks items[itemIndex] and renders it through a composable lambda.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

/**
 * 工作台订单列表的单项内容
 */
internal class WorkbenchOrderItem(val items:ArrayList<DroneDockOrder>, val viewModel:DroneDockViewModel): Function4<LazyItemScope,Int,Composer,Int,Unit>{
    /**
     * Cards here are never shown as selected; clicks and actions go to the shared viewModel.
     */
    private val itemContent: @Composable (DroneDockOrder) -> Unit = { order ->
        OrderCard(order, selected = false, viewModel = viewModel)
    }

    override fun invoke( scope: LazyItemScope,itemIndex: Int,composer: Composer,internalComposeApiBridgeParameter: Int) {
        // itemIndex must be within items; changed flags are passed as 0.
        val order = items[itemIndex]
        // 可组合 lambda 在运行时额外接收 Composer 与 changed 参数
        @Suppress("UNCHECKED_CAST")
        (itemContent as (DroneDockOrder, Composer, Int) -> Unit)(order, composer, 0)
    }
}
