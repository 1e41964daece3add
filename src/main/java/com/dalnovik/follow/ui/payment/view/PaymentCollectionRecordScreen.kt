/*
 * Renders a payment collection record page. A route composable reads a list of day groups from a
 * Koin-provided view model and passes it to a stateless screen. The screen shows an empty-state
 * message when the list is empty. Otherwise it shows one white rounded card that stacks every
 * group. Each group has a header with the day's summary, followed by its records as bordered
 * cards. Every value is shown exactly as it comes from the model, and a preview feeds two sample
 * groups straight into the screen.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.RepaymentCollectionRecordAnalyseItem
import com.dalnovik.follow.network.model.response.RepaymentCollectionRecordItem
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionRecordViewModel
import com.dalnovik.follow.ui.payment.viewmodel.RepaymentCollectionRecordGroup
import org.koin.compose.viewmodel.koinViewModel

/* ---------------- 空态视图 ---------------- */
@Composable
fun EmptyPaymentRecordView() {
    // Inside a LazyColumn item the height is unbounded, so fillMaxSize only widens this column and
    // Arrangement.Center has no spare height to work with. The 80dp top padding is what actually
    // moves the message down.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This adds a further 16dp above the text, on top of the 80dp padding.
        Spacer(Modifier.height(16.dp))
        Text("暂无收款记录", color = Color(0xFF9CA3AF), fontSize = 14.sp)
    }
}

/* ---------------- 顶层路由页面（自动绑定 ViewModel） ---------------- */
@Composable
fun PaymentCollectionRecordRoute(
    viewModel: PaymentCollectionRecordViewModel = koinViewModel()
) {
    // collectAsState without an initial value needs a StateFlow, so the first composition already
    // reads the current list. Each later emission recomposes the route with the new groups.
    val groups by viewModel.data.collectAsState()
    // Back navigation is passed down as a lambda, so the screen never touches the view model and
    // can be previewed with its default arguments.
    PaymentCollectionRecordScreen(
        navigateBack = { viewModel.navigateBack() },
        groups = groups
    )
}

/* ---------------- 主页面（纯UI） ---------------- */
@Composable
fun PaymentCollectionRecordScreen(
    navigateBack: () -> Unit = {},
    groups: List<RepaymentCollectionRecordGroup> = emptyList()
) {
    // The title bar's navigation click calls navigateBack. The content applies the Scaffold's
    // innerPadding before its own 16dp side padding, so the list starts below the top bar.
    Scaffold(topBar = {
        AppTitleBar(
            title = "收款记录",
            navigationOnClick = navigateBack
        )
    }) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp)
        ) {
            // Both branches emit exactly one lazy item, so every group is composed at once rather
            // than lazily one by one.
            if (groups.isEmpty()) item { EmptyPaymentRecordView() } else item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With an empty list, the empty-state view is shown instead of this card. Every
                    // group, the last one included, is followed by a 16dp spacer, so the card ends
                    // with extra bottom space.
                    groups.forEach { group ->
                        PaymentRecordGroupCard(group)
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}

/* ---------------- 分组卡片 ---------------- */
@Composable
fun PaymentRecordGroupCard(group: RepaymentCollectionRecordGroup) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 日期头
        PaymentRecordDayHeader(group)

        // Sets a 6dp gap between the date header and the first record.
        Spacer(Modifier.height(6.dp))

        // 该日期下的多条收款记录
        group.items.forEachIndexed { i, item ->
            PaymentRecordItemCard(item)
            // The gap is skipped after the last index, so a group with three records gets two 12dp
            // gaps. An empty items list composes only the header and the 6dp spacer.
            if (i != group.items.lastIndex) Spacer(Modifier.height(12.dp))
        }
    }
}

@Composable
fun PaymentRecordDayHeader(group: RepaymentCollectionRecordGroup) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = group.analyse.date,
            color = Color(0xFF9CA3AF),
            fontSize = 14.sp
        )
        // The count and amount come from group.analyse as given. They are not recalculated from
        // group.items, so this summary can differ from the records listed below it.
        Text(
            text = "共收款${group.analyse.orderCount}笔, 当日收益：￥${group.analyse.orderAmountSum}",
            color = Color(0xFF4B5563),
            fontSize = 14.sp
        )
    }
}

/* ---------------- 单条收款记录 ---------------- */
@Composable
fun PaymentRecordItemCard(item: RepaymentCollectionRecordItem) {
    // The border is applied before the padding, so the 16dp inset falls inside the rounded
    // outline.
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = Color(0xFFF3F4F6),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // orderAmount is interpolated after the currency sign with no formatting, so it
            // appears exactly as the model holds it.
            Text(
                text = "￥${item.orderAmount}",
                color = Color(0xFF0073FF),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The background comes before the padding, so the grey chip extends 4dp and 2dp beyond
            // the order number text.
            Text(
                text = "订单号：${item.orderNumber}",
                modifier = Modifier
                    .background(
                        color = Color(0xFFF4F4F4),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                color = Color(0xFF7B8EAA),
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(6.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween puts the phone at the left edge and the creation time at the right edge
            // of the same row.
            Text(
                text = item.userPhone,
                color = Color(0xFF9CA3AF),
                fontSize = 14.sp
            )
            Text(
                text = item.createTime,
                color = Color(0xFF4B5563),
                fontSize = 14.sp
            )
        }
    }
}

@Composable
@Preview
fun PreviewPaymentCollectionRecordScreen() {
    // The sample models are built with positional arguments, so their order must match the
    // constructor parameter order of the response classes.
    val groups = listOf(
        RepaymentCollectionRecordGroup(
            analyse = RepaymentCollectionRecordAnalyseItem("2024-01-15", 3, "680.00"),
            items = listOf(
                RepaymentCollectionRecordItem("111111111112222", "10000000000", "100.00", "2024-01-15", "14:30"),
                RepaymentCollectionRecordItem("113543543612222", "14365400000", "200.00", "2024-01-15", "16:30"),
            )
        ),
        RepaymentCollectionRecordGroup(
            analyse = RepaymentCollectionRecordAnalyseItem("2024-02-15", 3, "980.00"),
            items = listOf(
                RepaymentCollectionRecordItem("111111111112222", "10000000000", "200.00", "2024-02-15", "14:30"),
                RepaymentCollectionRecordItem("113543543612222", "14365400000", "400.00", "2024-02-15", "16:30"),
            )
        )
    )

    // Only groups is supplied, so navigateBack falls back to its no-op default.
    PaymentCollectionRecordScreen(groups = groups)
}
