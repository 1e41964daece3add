package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.data.DronePreparationScenario
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockText = Color(0xFF172033)
val DockSecondary = Color(0xFF8992A3)
val DockBorder = Color(0xFFE8ECF3)
val DockGreen = Color(0xFF169B6B)
val DockOrange = Color(0xFFD68A28)

// Preparation panel of the drone dock: the point's routes, the admission tags and the summon button.
@Composable
private fun Preparation(
    state: DroneDockState,
    order: DroneDockOrder,
    model: DroneDockViewModel
) {
    val preparation = state.preparation
    // first() throws NoSuchElementException if no point in model.points has preparation.pointId,
    // so pointId must always name a listed point.
    val point = model.points.first { it.id == preparation.pointId }
    val selection = preparation.selectedRoutes[point.id]
    val reason = model.admissionReason()
    // True while a summon is in flight or its outcome is unconfirmed. In that state there is no
    // default route: the user must pick one explicitly.
    val unknown = preparation.summoning || preparation.summonUnknown
    Column(Modifier.fillMaxSize()) {
        // weight(1f) lets the list take the remaining height so the admission panel below stays
        // pinned at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f).testTag("drone.preparation.list"),
            contentPadding = PaddingValues(vertical = 16.dp)
        ) {
            item {
                // The scenario tip is highlighted only for LOCATION_UNKNOWN. OUTSIDE gets a
                // second, highlighted tip below it.
                if (preparation.scenario != DronePreparationScenario.READY) Tip(preparation.scenario.message, preparation.scenario == DronePreparationScenario.LOCATION_UNKNOWN)
                if (preparation.scenario == DronePreparationScenario.OUTSIDE) Tip("进入范围或选择安全代飞点后继续", true)
                Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp).testTag("drone.preparation.current_point")) {
                    Column(Modifier.padding(14.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(point.name, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Badge("基站")
                        }
                        Spacer(Modifier.height(8.dp)); Text(point.address, fontSize = 13.sp, color = DockSecondary); Spacer(Modifier.height(7.dp)); Text(point.distanceText, fontSize = 11.sp, color = DockSecondary)
                        if (unknown) { Spacer(Modifier.height(8.dp)); Text("位置未知点位：请先选择路线", color = DockOrange, fontSize = 11.sp) }
                    }
                }
            }
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Route, null, tint = Brand, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(2.dp)); Text("拍摄路线", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    Text(if (unknown) "必须选择" else "可使用基站默认路线", color = if (unknown) DockOrange else DockSecondary, fontSize = 11.sp)
                }
            }
            items(preparation.routes) { route ->
                Card(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable { model.selectRoute(point.id, route) }.testTag("drone.preparation.route.${route.id}"),
                    border = BorderStroke(if (selection == route.name || (!unknown && selection == null)) 2.dp else 1.dp, if (selection == route.name || (!unknown && selection == null)) Brand else DockBorder)
                ) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = selection == route.name || (!unknown && selection == null), onClick = { model.selectRoute(point.id, route) })
                        Column(Modifier.weight(1f)) { Text(route.name, fontWeight = FontWeight.Bold, fontSize = 12.sp); Spacer(Modifier.height(2.dp)); Text(route.description, color = DockSecondary, fontSize = 10.sp); Spacer(Modifier.height(6.dp)); Text("${route.durationText} · ${route.filesText}", color = DockSecondary, fontSize = 11.sp) }
                        Text(route.cost, color = Brand, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }
            if (preparation.admissionError != null) item { Tip(preparation.admissionError, true, Modifier.padding(horizontal = 16.dp).testTag("drone.preparation.error")) }
        }
        HorizontalDivider(color = DockBorder)
        Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
            Row(horizontalArrangement = Arrangement.SpaceAround, modifier = Modifier.fillMaxWidth()) {
                AdmissionTag(
                    "机巢${if (preparation.scenario == DronePreparationScenario.DISCONNECTED) "未连接" else "已连接"}",
                    preparation.scenario != DronePreparationScenario.DISCONNECTED
                )
                AdmissionTag(
                    when {
                        preparation.scenario == DronePreparationScenario.LOCATION_UNKNOWN -> "位置待确认"
                        // Only the point with id "point-sanhuang" can report being in range.
                        // LOCATION_UNKNOWN is tested first so it is never shown as out of range.
                        preparation.scenario != DronePreparationScenario.OUTSIDE && point.id == "point-sanhuang" -> "点位范围内"
                        else -> "尚未进入范围"
                    },
                    preparation.scenario !in listOf(DronePreparationScenario.OUTSIDE, DronePreparationScenario.LOCATION_UNKNOWN) && point.id == "point-sanhuang"
                )
            }
            HorizontalDivider(Modifier.padding(vertical = 12.dp), color = DockBorder)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // With no stored route, a prompt to choose one is shown instead of a route
                    // name.
                    Text("${point.name} · ${selection ?: "请选择航线"}", color = DockText, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(7.dp))
                    val droneText =
                        when {
                            // Occupancy is detected by substring in the admission reason text, so
                            // rewording that reason changes this label. The check runs before the
                            // scenario checks, so it wins over READY.
                            reason?.contains("占用") == true -> "占用中"
                            preparation.scenario == DronePreparationScenario.READY -> "空闲 · 电量 95%"
                            else -> preparation.scenario.title
                        }
                    Text("无人机：$droneText", color = if (reason == null) DockGreen else DockSecondary, fontSize = 11.sp)
                }
                // Summoning is allowed only when admissionReason() returns null. The same null
                // check drives the green status colour and the footer text.
                Button(
                    onClick = model::summon,
                    enabled = reason == null,
                    shape = RoundedCornerShape(9.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    modifier = Modifier.heightIn(min = 48.dp).testTag("drone.preparation.summon")
                ) {
                    // This has the same value as the outer unknown.
                    val unknown = preparation.summoning || preparation.summonUnknown
                    Icon(if (unknown) Icons.Rounded.Refresh else Icons.Rounded.CameraAlt, null)
                    // summoning takes priority over summonUnknown when both are set.
                    Text(if (preparation.summoning) "召唤中…" else if (preparation.summonUnknown) "重新确认召唤" else "一键召唤，准备就绪", fontSize = 11.sp, maxLines = 1)
                }
            }
            Text(
                if (reason == null) "每次拍摄成功后扣减 1 次，未成功不扣次数。" else reason,
                fontSize = 11.sp,
                color = if (reason != null) DockOrange else DockSecondary,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}
