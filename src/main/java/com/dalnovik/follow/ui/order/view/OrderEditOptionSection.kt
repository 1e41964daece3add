/*
 * Renders an order's refinement option row. OrderEditOptionSection first decides whether the row
 * appears at all. It then either prints the stored isRefined value as text or hands it to
 * ExclusiveChoiceButtons, which draws two ChoiceButton circles for the values 1 and 2. Selection
 * is not kept locally: a tap reports the value, with the order number, through onUpdateRefined,
 * and the circles change only when the caller passes an order whose isRefined has been updated.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333

// Round radio-style button with a label; shows a check mark when selected.
@Composable
private fun ChoiceButton(text: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A selected circle is filled and its border width drops to zero, while an unselected one
        // stays transparent with a 1.5dp ring, so both states keep the same 20dp footprint.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(
                    if (isSelected) Primary else Color.Transparent,
                    CircleShape
                )
                .border(
                    if (isSelected) 0.dp else 1.5.dp,
                    Primary,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check mark is drawn only in the selected state, so an unselected circle is an
            // empty ring.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "Selected",
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
            }
        }
        Text(
            text = text,
            color = TextColor333,
            fontSize = 14.sp
        )
    }
}


@Composable
fun ExclusiveChoiceButtons(
    value: Int?,
    onSelectionChange: (Int) -> Unit
){
    // The state is keyed on value, so it is rebuilt whenever the caller supplies a new value and
    // is never written here. A null value maps to 0, which matches neither button, so both show as
    // unselected.
    val selectedIndex by remember(value) { mutableStateOf(value ?: 0) }

    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping reports 1 without touching selectedIndex, so the highlight moves only after the
        // parent recomposes with value 1.
        ChoiceButton(
            text = "是",
            isSelected = selectedIndex == 1,
            onClick = {
                onSelectionChange(1)
            }
        )

        // The second button works the same way with value 2, so tapping an already selected button
        // reports its value again.
        ChoiceButton(
            text = "否",
            isSelected = selectedIndex == 2,
            onClick = {
                onSelectionChange(2)
            }
        )
    }
}

@Composable
fun OrderEditOptionSection(
    order: OrderEntity,
    readOnly: Boolean = false,
    onUpdateRefined: (orderNo: String, isRefined: Int) -> Unit = { _, _ -> },
) {
    // The row shows only when orderStatus is 18 or 30 and orderType is not 19. For example, status
    // 18 with type 19 returns here, so nothing is emitted, not even the 12dp spacer.
    if (!((order.orderStatus == 18 || order.orderStatus == 30) && order.orderType != 19)) return
    Spacer(modifier = Modifier.height(12.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "需要剪辑修图",
            color = Color(0xFF4B5563),
            fontSize = 14.sp
        )
        // In read-only mode, text replaces the buttons: isRefined 1 or 2 shows the matching label,
        // and any other value, including null, shows "--".
        if (readOnly) {
            val display = when (order.isRefined) {
                1 -> "是"
                2 -> "否"
                else -> "--"
            }
            Text(
                text = display,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        } else {
            ExclusiveChoiceButtons(
                order.isRefined
            ){
                // Here it is the 1 or 2 from the tapped button, paired with the order's number;
                // the default callback ignores both.
                onUpdateRefined(order.orderNumber, it)
            }
        }
    }
}
