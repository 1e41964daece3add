package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.data.DronePreparationScenario
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockBlue = Color(0xFF3164FF)
val DockText = Color(0xFF172033)
val DockSecondary = Color(0xFF8992A3)

@Composable
private fun PreparationOrderHeader(
    order: DroneDockOrder,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the visitor column take the spare width, pushing the counts column to
        // the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "游客${order.phone}",
                color = DockText,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "含 ${order.totalCount} 次拍摄",
                color = DockSecondary,
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 7.dp),
            )
        }
        Column {
            Text(
                text = "已拍摄 ${order.successCount} 次",
                color = DockSecondary,
                fontSize = 12.sp,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "剩余 ",
                    color = DockSecondary,
                    fontSize = 12.sp,
                )
                // The remaining count is drawn larger and in blue to stand out between the two
                // small labels.
                Text(
                    text = "${order.remainingCount}",
                    color = DockBlue,
                    fontSize = 27.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    " 次",
                    color = DockSecondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * Not composable itself: it adds exactly one item to the enclosing list, and that item holds a
 * horizontally scrolling row of routes.
 */
private fun androidx.compose.foundation.lazy.LazyListScope.PreparationRoutesRow(
    model: DroneDockViewModel,
    point: DronePoint,
    showDot: Boolean,
    preparation: DronePreparation,
    order: DroneDockOrder,
) {
    item {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            preparationRowContent(model, point, preparation, order, showDot)
        }
    }
}

private fun androidx.compose.foundation.lazy.LazyListScope.PreparationPointTitle(
    point: DronePoint,
    preparation: DronePreparation,
) {
    item {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${point.name}的航线",
                color = DockText,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
            )
            // Shows 0 in the NO_POINTS and NO_ROUTES scenarios even when point.routes is not
            // empty, so the header agrees with the empty state rather than the data.
            Text(
                "  共 ${
                    if (
                        preparation.scenario == DronePreparationScenario.NO_POINTS ||
                        preparation.scenario == DronePreparationScenario.NO_ROUTES
                    ) 0 else point.routes.size
                } 条",
                color = DockSecondary,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.PreparationSummonLabel(
    preparation: DronePreparation,
) {
    Text(
        text = when {
            // summoning is checked before summonUnknown, so when both are true the in-progress
            // label wins.
            preparation.summoning -> "召唤处理中"
            preparation.summonUnknown -> "召唤结果待确认"
            else -> "确认并召唤无人机"
        },
        fontSize = 12.sp,
    )
}

@Composable
private fun PreparationMenu(
    model: DroneDockViewModel,
) {
    // Scenario titles come first, in enum declaration order, followed by the two extra labels, so
    // reordering the enum entries reorders the menu.
    val titles = DronePreparationScenario.entries.map { it.title } + listOf("模拟召唤确认", "召唤结果待确认")
    // Keyed on model so the same action is reused across recompositions and rebuilt only when the
    // view model changes.
    ScenarioMenu("演示状态", titles, remember(model) { scenarioSelectAction(model) })
}
