/*
 * Draws one drone point card in the preparation page's lazy list by implementing the four-argument
 * item-content function that a lazy list calls for each index. invoke picks items[itemIndex] and
 * hands it to a composable lambda. The lambda styles the card from selectedPoint and sends clicks
 * to viewModel.choosePoint unless frozen. Its status and shot texts come from
 * preparationInfo.scenario and order.successCount.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.data.DronePreparationScenario
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

/**
 * 准备页地点列表的单项内容
 */
internal class PreparationItemContent(val items:List<DronePoint>,val selectedPoint:DronePoint,val  frozen:Boolean,
    val viewModel:DroneDockViewModel,
    val preparationInfo:DronePreparation,
    val order:DroneDockOrder): Function4<LazyItemScope,Int,Composer,Int,Unit>{
    /**
     * A point counts as selected when its id equals selectedPoint.id: it gets a 1.5dp DockBlue
     * border and a 6% blue tint, and any other point gets 1dp DockBorder on white. Clipping comes
     * before border and background so both follow the 9dp corners. While frozen is true, taps do
     * nothing and choosePoint is never called.
     */
    private val itemContent: @Composable (DronePoint) -> Unit = { point ->
        Row(
            Modifier
                .testTag("drone.preparation.point.${point.id}")
                .width(160.dp)
                .clip(RoundedCornerShape(9.dp))
                .border(
                    width = if (selectedPoint.id == point.id) 1.5.dp else 1.dp,
                    color = if (selectedPoint.id == point.id) DockBlue else DockBorder,
                    shape = RoundedCornerShape(9.dp),
                )
                .background(
                    color = if (selectedPoint.id == point.id) DockBlue.copy(alpha = 0.06f) else Color.White,
                )
                .clickable(enabled = !frozen) { viewModel.choosePoint(point) }
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the id "point-jinque" gets the pagoda picture; every other id, unknown ones
            // included, falls back to the mountain picture, and the point name doubles as the
            // content description.
            val image = if (point.id == "point-jinque") R.drawable.drone_demo_pagoda else R.drawable.drone_demo_mountain
            Image(painterResource(image), point.name, Modifier.size(47.dp).clip(RoundedCornerShape(5.dp)), contentScale = ContentScale.Crop)
            Column(Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.Top) {
                Text(point.name, color = DockText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // The scenario is checked before the distance: LOCATION_UNKNOWN and OUTSIDE
                // replace every point's distance with a fixed label, and any other scenario shows
                // point.distance unchanged.
                val spotStatus = when {
                    preparationInfo.scenario == DronePreparationScenario.LOCATION_UNKNOWN -> "位置待确认"
                    preparationInfo.scenario == DronePreparationScenario.OUTSIDE -> "范围外"
                    else -> point.distance
                }
                // Green needs both conditions: id "point-sanhuang" and scenario READY; other
                // points stay DockSecondary even in READY.
                Text(
                    spotStatus,
                    color = if (point.id == "point-sanhuang" && preparationInfo.scenario == DronePreparationScenario.READY) DockGreen else DockSecondary,
                    fontSize = 11.sp,
                )
                // The count comes from the single order passed in, not from the point, and is
                // shown only on "point-sanhuang"; for example, successCount 3 gives "已拍 3 次",
                // while 0, or any other point, gives "未拍摄".
                val takenText = if (point.id == "point-sanhuang" && order.successCount > 0) "已拍 ${order.successCount} 次" else "未拍摄"
                Text(
                    takenText,
                    color = DockSecondary,
                    fontSize = 11.sp,
                )
            }
        }
    }

    /**
     * The lazy list calls this once per visible index; scope and the trailing int are ignored, and
     * itemIndex must lie within items or the lookup throws.
     */
    override fun invoke(
        scope: LazyItemScope, itemIndex: Int, composer: Composer, internalComposeApiBridgeParameter: Int
    ) {
        // Passing 0 as the changed flags tells Compose nothing about whether point changed, so the
        // card cannot be skipped on that basis.
        val point = items[itemIndex]
        // 可组合 lambda 在运行时额外接收 Composer 与 changed 参数
        @Suppress("UNCHECKED_CAST")
        (itemContent as (DronePoint, Composer, Int) -> Unit)(point, composer, 0)
    }
}
