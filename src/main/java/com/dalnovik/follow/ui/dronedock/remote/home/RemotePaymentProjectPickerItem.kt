/*
 * Renders one selectable payment-package row in a lazy list. Every row shares a single
 * MutableState that holds the chosen package's numeric id. Each row compares its own id against
 * that value, so clicking a row writes its id and moves the check mark there on recomposition. A
 * row shows the package name, its shoot count and its price, with fallbacks when a field is
 * absent.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject

@Composable
internal fun LazyItemScope.RemotePaymentProjectPickerItem(
    items: List<JsonObject>,
    index: Int,
    selected: MutableState<Int?>
) {
    val item = items[index]
    val id = JsonFields.number("id", item)
    // The null check keeps a row without an id from matching an empty selection, since both values
    // would be null.
    val isSelected = id != null && selected.value == id
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 72.dp)
            .background(Color.White, RoundedCornerShape(10.dp))
            .selectable(
                selected = isSelected,
                enabled = id != null,
                role = Role.RadioButton
            ) { selected.value = id }
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = JsonFields.text("name", item) ?: "航拍套餐",
                color = RemoteDockText,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            // A missing shoot_count shows as a dash. The raw price text, possibly null, is handed
            // to paymentMoney for display.
            Text(
                text = "含 ${JsonFields.text("shoot_count", item) ?: "—"} 次拍摄    ${paymentMoney(JsonFields.text("price", item))}",
                color = RemoteDockSecondary,
                fontSize = 12.sp
            )
        }
        // The icon has no content description because the selected state is already exposed
        // through the selectable semantics.
        if (isSelected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = RemoteDockBlue
            )
        }
    }
}
