/*
 * Holds two private composable pieces for the points redemption screen: a centered loading spinner
 * shaped as a list item, and a white button label.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.Primary

@Composable
private fun LazyItemScope.PointsRedemptionProgressItem() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Primary)
    }
}

@Composable
private fun RowScope.PointsRedemptionButtonLabel() {
    Text("立即兑换", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
}
