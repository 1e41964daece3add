package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Pick one order to link to a task: the scenic's available orders, a tap selects (a second tap on
 * the same order clears it), confirm goes back with "selectedOrderNumber".
 */
@Composable
fun OrderSelectRoute(selectedOrderNumber: String?, model: OrderSelectViewModel = koinViewModel()) {
    LaunchedEffect(Unit) {
        if (!selectedOrderNumber.isNullOrEmpty()) model.initSelectedOrderNumber(selectedOrderNumber)
        model.loadOrderList()
    }
    val orders by model.orderList.collectAsState()
    val selected by model.selectedOrderNumber.collectAsState()
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
        AppTitleBar(title = "选择订单", onBackClick = { model.navigateBack() })
        AvailableOrderList(
            orders = orders.filterIsInstance<OrderNumberEntity>(),
            selectedOrderNumber = selected,
            onSelect = model::selectOrder,
            modifier = Modifier.weight(1f)
        )
        AppButton(
            modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp),
            text = "确定",
            onClick = model::confirmSelection
        )
    }
}

@Composable
fun AvailableOrderList(
    orders: List<OrderNumberEntity>,
    selectedOrderNumber: String?,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    if (orders.isEmpty()) {
        Text("暂无可用订单", color = TextColor999, modifier = modifier.fillMaxWidth().padding(32.dp))
        return
    }
    LazyColumn(modifier.fillMaxWidth()) {
        items(orders) { order ->
            Row(
                Modifier.fillMaxWidth().background(Color.White).clickable { onSelect(order.orderNumber) }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = order.orderNumber == selectedOrderNumber, onClick = { onSelect(order.orderNumber) })
                Column(Modifier.weight(1f)) {
                    Text(order.orderNumber, fontSize = 15.sp, color = Color(0xFF252525))
                    Text(order.phone, fontSize = 13.sp, color = TextColor999)
                }
            }
        }
    }
}
