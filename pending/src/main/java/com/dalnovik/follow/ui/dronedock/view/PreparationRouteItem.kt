/*
 * Draws one selectable route row in a lazy list. The name at index i is compared with the current
 * route, and a match tints the row, icon and text blue and selects the radio button. When frozen
 * is true, tapping does nothing and the radio button is disabled.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Route
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class PreparationRouteItem(
    private val items: List<String>,
    private val route: String,
    private val frozen: Boolean,
    private val vm: DroneDockViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The name also builds the test tag, so "North" gives "drone.preparation.route.North", and
        // duplicate names give duplicate tags.
        val routeName = items[i]
        // Modifier order matters here. The outer 16dp padding stays outside the clipped, tinted
        // and clickable area, and the inner 12dp pads the content within it.
        Row(
            modifier = Modifier
                .testTag("drone.preparation.route.$routeName")
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(if (route == routeName) DockBlue.copy(alpha = 0.08f) else Color.White)
                .clickable(enabled = !frozen) { vm.updateRoute(routeName) }
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Size comes before padding, so the 8dp padding leaves the glyph 24dp inside a 40dp
            // tinted box.
            Icon(
                Icons.Default.Route,
                null,
                tint = if (route == routeName) DockBlue else Color(0xFF687387),
                modifier = Modifier
                    .size(40.dp)
                    .background(if (route == routeName) DockBlue.copy(alpha = 0.06f) else DockBackground)
                    .padding(8.dp)
            )
            Text(
                routeName,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 14.dp),
                color = if (route == routeName) DockBlue else DockText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // onClick is null, so taps are handled only by the row's clickable.
            RadioButton(
                selected = route == routeName,
                onClick = null,
                enabled = !frozen
            )
        }
        // The 28dp inset equals the row's 16dp margin plus its 12dp inner padding.
        HorizontalDivider(
            Modifier.padding(horizontal = 28.dp),
            color = DockBorder
        )
    }
}
