/*
 * Renders the two rows of the preparation summary inside a caller's Row, chosen by classId. Each
 * private extension reads a plain state snapshot rather than a State, so a row shows new values
 * only when the caller recomposes it with a new state.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// classId 0 renders the summary row, any other value renders the action row.
class RemoteDronePreparationRowLambda(
    val state: RemoteDronePreparationState,
    val classId: Int,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (classId) {
            0 -> scope.summaryRow(state)
            else -> scope.actionRow(state)
        }
    }
}

@Composable
private fun RowScope.summaryRow(
    state: RemoteDronePreparationState,
) {
    // weight(1f) gives the column all width left by its siblings in the row, and its three texts
    // sit 6 dp apart.
    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("飞机可达价值", color = OldRose, style = MaterialTheme.typography.labelMedium)
        Text("${state.planeCount} 台", fontWeight = FontWeight.Black, style = MaterialTheme.typography.headlineSmall)
        // A null shelfLifeHours is shown as 0 rather than hiding the line.
        Text(
            "驻守期超过 ${state.shelfLifeHours ?: 0} 小时后化为尘埃",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun RowScope.actionRow(
    state: RemoteDronePreparationState,
) {
    // A null actionOffer falls back to a fixed placeholder. The weighted text is capped at two
    // lines with an ellipsis, so the charge text on its right keeps its own width.
    Text(
        state.actionOffer ?: "等待服务端给出藏品允诺",
        fontWeight = FontWeight.Bold,
        modifier = Modifier.weight(1f),
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
    // The 12 dp spacer keeps the offer text and the charge text apart.
    Spacer(Modifier.width(12.dp))
    Text(state.chargeText, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
}
