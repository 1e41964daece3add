/*
 * Renders one offline collection record as a card in a lazy list, with number, payment label and
 * time on the left and amount and status on the right; the status combines the item's own status
 * with the screen state's selected and server dates.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.response.OfflineCollectionItem
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyState

@Composable
internal fun LazyItemScope.OfflineCollectionDailyItemContent(
    items: List<OfflineCollectionItem>,
    index: Int,
    stateDelegate: State<OfflineCollectionDailyState>,
) {
    // index must lie within items, otherwise this lookup throws.
    val item = items[index]
    // Reading value during composition makes the card recompose whenever the screen state changes.
    val selected = stateDelegate.value
    Card(shape = RoundedCornerShape(10.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(item.collectNo, fontWeight = FontWeight.Medium)
                // Codes 1, 2 and 3 map to fixed labels; every other code gets the fallback label.
                val method = if (item.payMethod == 1) "支付宝" else if (item.payMethod == 2) "微信" else if (item.payMethod == 3) "现金" else "其他"
                // Keeps the last eight characters and then the first five of those, so a time
                // ending in 14:30:15 shows as 14:30.
                Text("$method · ${item.time.takeLast(8).take(5)}", color = Color(0xFF64748B), fontSize = 13.sp)
            }
            Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.End) {
                Text(OfflineCollectionMoney.display(item.amount), fontWeight = FontWeight.SemiBold)
                // Any status other than 1 counts as overdue only when the selected date precedes
                // the server's today; viewed on today, the same record reads as pending.
                val overdue = item.status != 1 && selected.selectedDate < selected.serverToday
                val statusText = if (item.status == 1) "已补缴" else if (overdue) "逾期未补缴" else "待补缴"
                Text(statusText, color = if (item.status == 1) Primary else OfflineRisk, fontSize = 12.sp)
            }
        }
    }
}
