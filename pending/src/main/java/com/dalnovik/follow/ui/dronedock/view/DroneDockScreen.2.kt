package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CellTower
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneDockDevice

val DockText = Color(0xFF172033)
val DockSecondary = Color(0xFF8992A3)
val DockBorder = Color(0xFFE8ECF3)
val DockGreen = Color(0xFF169B6B)
val DockOrange = Color(0xFFD68A28)

// Card with a device's name, status badge, battery gauge, signal and satellite figures and weather metrics.
@Composable
private fun DeviceCard(device: DroneDockDevice) {
    DockCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(device.name, color = DockText, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // State strings must match exactly. Any other value gets the secondary grey.
            Badge(device.state, when (device.state) {
                "空闲" -> DockGreen
                "占用中", "低电量" -> DockOrange
                else -> DockSecondary
            })
        }
        val t = device.telemetry
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val stroke = 7.dp.toPx()
                    // Shrink the arc bounds by one stroke width and offset by half, so the stroke,
                    // which is centered on the arc path, stays inside the 100dp box.
                    val size = Size(this.size.width - stroke, this.size.height - stroke)
                    val topLeft = Offset(stroke / 2, stroke / 2)
                    // The grey track starts at 225° and sweeps 270° counterclockwise to 315°,
                    // which leaves a 90° gap at the top.
                    drawArc(DockBorder, 225f, -270f, false, topLeft, size, style = Stroke(stroke, cap = StrokeCap.Round))
                    // Battery percent maps linearly onto the 270° track. For example, 40 gives
                    // 108°. A null battery gives 0°, so only the track shows.
                    val sweep = 270f * ((t.battery?.toFloat() ?: 0f) / 100f)
                    // The sweep gradient's colours are set by absolute angle around the center,
                    // not by how full the gauge is. Its sweep matches the track's direction so the
                    // fill grows from the same end.
                    drawArc(
                        brush = Brush.sweepGradient(listOf(Color(0xFFFF944D), Color(0xFFE25428)), center),
                        startAngle = 225f,
                        sweepAngle = -sweep,
                        useCenter = false,
                        topLeft = topLeft,
                        size = size,
                        style = Stroke(stroke, cap = StrokeCap.Round),
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // toInt drops any fraction, so 87.9 shows as "87%". A null value shows a dash
                    // rather than 0%.
                    Text(t.battery?.let { "${it.toInt()}%" } ?: "—", color = DockText, fontSize = 27.sp, fontWeight = FontWeight.Bold)
                    Text("电池电量", color = DockSecondary, fontSize = 11.sp)
                }
            }
            Spacer(Modifier.width(20.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(22.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.CellTower, null, tint = DockSecondary, modifier = Modifier.size(16.dp))
                    Text(" 信号状态", color = DockSecondary, fontSize = 12.sp)
                    Spacer(Modifier.weight(1f))
                    Text(t.signal ?: "—", color = DockText, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.AutoAwesome, null, tint = DockSecondary, modifier = Modifier.size(16.dp))
                    Text(" 搜星状态", color = DockSecondary, fontSize = 12.sp)
                    Spacer(Modifier.weight(1f))
                    Text(t.satellites?.let { "${it.toInt()}颗" } ?: "—", color = DockText, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        HorizontalDivider(color = DockBorder)
        Row(modifier = Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.SpaceAround) {
            // A missing weather value shows a dash in place of that metric.
            Metric(t.temperature ?: "—", "环境温度")
            Metric(t.wind ?: "—", "风速")
            Metric(t.rain ?: "—", "雨量")
        }
    }
}
