/*
 * Renders a drone dock workflow in Jetpack Compose: a workbench with device and order cards, an
 * order list with filter tabs, a preparation page for picking a point, route and summon, and a
 * task page for flight commands and results. DroneDockScreen collects the view model's state flow
 * and passes each snapshot to DroneDockContent, which picks what to draw from state.page.
 * MATERIALS and DELIVERY hand off to separate media and delivery screens, while every other page
 * shares one header and one column. Taps call back into DroneDockViewModel methods, and the new
 * state they produce recomposes this tree. Header menus on the preparation and task pages feed
 * fixed scenario names into the model so scripted events can be replayed. A shared palette and
 * small helpers such as DockCard, Badge, Tip and DockPrimary keep every page styled the same way.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CellTower
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import com.dalnovik.follow.ui.dronedock.data.DroneDockDevice
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalnovik.follow.ui.dronedock.data.DroneDockPage
import com.dalnovik.follow.ui.dronedock.data.DroneDockAction
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreen
import com.dalnovik.follow.ui.dronedock.media.DroneOrderMediaScreen
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import androidx.compose.foundation.border
import androidx.compose.material.icons.filled.Inbox
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.draw.clip
import com.dalnovik.follow.ui.dronedock.data.DroneOrderFilter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import com.dalnovik.follow.ui.dronedock.data.DroneShootingResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material3.Card
import androidx.compose.material3.RadioButton
import com.dalnovik.follow.ui.dronedock.data.DronePreparationScenario
import androidx.compose.foundation.lazy.LazyRow
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.data.DroneRoute
import com.dalnovik.follow.ui.dronedock.data.DroneDockContext
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import com.dalnovik.follow.ui.dronedock.data.DroneTaskPhase
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.FlightLand
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.dronedock.data.DroneCommand
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.data.DroneTelemetry
import androidx.compose.material.icons.filled.Close
import com.dalnovik.follow.ui.dronedock.data.DroneTask
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState

/**
 * Shared palette for every composable in this file. DroneDockScreen also installs DockBlue as the
 * MaterialTheme primary, so Buttons, TextButtons and RadioButtons that get no explicit colour pick
 * it up too.
 */
val DockBlue = Color(0xFF3164FF)

/**
 * Page backdrop for the workbench and orders pages and for the telemetry strip. DroneDockContent
 * switches to plain white for the PREPARATION and TASK pages.
 */
val DockBackground = Color(0xFFF5F6FA)

val DockText = Color(0xFF172033)

val DockSecondary = Color(0xFF8992A3)

/**
 * Neutral line colour: the gauge track, dividers, unselected card and route borders, and the
 * progress track. It is also the theme outline.
 */
val DockBorder = Color(0xFFE8ECF3)

/**
 * Marks positive states: an idle device, a met admission check, a completed order with no active
 * task, a visitor-confirmed delivery and a summon-ready drone line.
 */
val DockGreen = Color(0xFF169B6B)

/**
 * Marks states that need attention: busy or low-battery devices, unmet admission checks,
 * highlighted tips, the admission reason, protective-return notes and unconfirmed deliveries.
 */
val DockOrange = Color(0xFFD68A28)

/**
 * Marks failures: a failed upload, a rejected command, the workbench inline error, the return
 * button's content and error notices.
 */
val DockRed = Color(0xFFD46B62)

// Label with a check icon when the condition is met, otherwise an info icon.
@Composable
private fun AdmissionTag(label: String, ok: Boolean) = Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
) { Icon(if (ok) Icons.Filled.CheckCircle else Icons.Filled.Info, null, Modifier.size(16.dp), if (ok) DockGreen else DockOrange); Text(" $label", fontSize = 12.sp, color = DockText) }

/**
 * Pill-shaped label. The single colour argument sets the text and, at 9% alpha, the rounded
 * background, so callers pass one value to get both. maxLines = 1 keeps a long state on one line.
 */
@Composable
private fun Badge(text: String, color: Color = DockBlue) = Text(text, color = color, fontSize = 10.sp, maxLines = 1, modifier = Modifier.background(color.copy(.09f), RoundedCornerShape(6.dp)).padding(horizontal = 7.dp, vertical = 4.dp))


// Card with a device's name, status badge, battery gauge, signal and satellite figures and weather metrics.
@Composable
private fun DeviceCard(device: DroneDockDevice) {
    // The card stacks three sections: a name row with a state badge, a battery gauge next to the
    // signal and satellite rows, and a divider followed by three weather metrics.
    DockCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(device.name, color = DockText, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The colour is picked by exact string match on the device state. "空闲" (idle) gives
            // green, "占用中" or "低电量" (occupied, low battery) give orange, and any other string
            // gives secondary grey.
            Badge(device.state, when (device.state) {
                "空闲" -> DockGreen
                "占用中", "低电量" -> DockOrange
                else -> DockSecondary
            })
        }
        // Each telemetry field below is nullable and falls back to an em dash, so a device with no
        // telemetry keeps the same layout.
        val t = device.telemetry
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Both arcs are inset by half the stroke width on every side so the
                    // round-capped stroke stays inside the canvas. For example, with a 100 px
                    // canvas and a 7 px stroke, the arc box is 93×93 at (3.5, 3.5), and the
                    // stroke's outer edge reaches exactly 0 and 100.
                    val stroke = 7.dp.toPx()
                    val size = Size(this.size.width - stroke, this.size.height - stroke)
                    val topLeft = Offset(stroke / 2, stroke / 2)
                    // Canvas angles start at 3 o'clock and grow clockwise. Starting at 225° (upper
                    // left) and sweeping −270° runs the track down the left side, across the
                    // bottom and up to the upper right, which leaves a 90° gap at the top.
                    drawArc(DockBorder, 225f, -270f, false, topLeft, size, style = Stroke(stroke, cap = StrokeCap.Round))
                    // Scales battery percent onto the 270° track: 60 gives 162°, 100 fills the
                    // whole track, and a null battery gives 0, so only the grey track shows. The
                    // negated sweep below makes the fill follow the same direction as the track.
                    val sweep = 270f * ((t.battery?.toFloat() ?: 0f) / 100f)
                    // The sweep gradient is centred on the canvas, so its colour changes with
                    // angle around the gauge rather than with distance along the arc.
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
                    // The centre text mirrors the gauge. toInt drops any fraction before the
                    // percent sign, and a null battery shows an em dash while the arc stays empty.
                    Text(t.battery?.let { "${it.toInt()}%" } ?: "—", color = DockText, fontSize = 27.sp, fontWeight = FontWeight.Bold)
                    Text("电池电量", color = DockSecondary, fontSize = 11.sp)
                }
            }
            Spacer(Modifier.width(20.dp))
            // This column takes the width left after the 100 dp gauge and the 20 dp spacer. Inside
            // each row a weighted Spacer pushes the bold value to the right edge.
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
                    // The satellite count gets a counting suffix after toInt, and a null count
                    // shows an em dash.
                    Text(t.satellites?.let { "${it.toInt()}颗" } ?: "—", color = DockText, fontSize = 19.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        HorizontalDivider(color = DockBorder)
        // SpaceAround gives the three metrics equal spacing, including the space at both ends,
        // whatever the width of each value text.
        Row(modifier = Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.SpaceAround) {
            Metric(t.temperature ?: "—", "环境温度")
            Metric(t.wind ?: "—", "风速")
            Metric(t.rain ?: "—", "雨量")
        }
    }
}


/**
 * Shared white rounded container. The caller's modifier comes first in the chain, so padding the
 * caller passes (such as 16 dp horizontal in OrderCard) becomes an outer margin outside the white
 * background, and the fixed 16 dp inner padding comes after it.
 */
@Composable
fun DockCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Top bar: back button, centred title and an optional trailing slot. The trailing Row keeps at
 * least 48 dp, about the width of the back IconButton, so the weighted title stays near the centre
 * even when the slot is empty.
 */
@Composable
private fun DockHeader(
    title: String,
    onBack: () -> Unit,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .heightIn(min = 56.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // UI tests find the back button by the "drone.back" tag. The click goes to whatever onBack
        // the caller passes, which is goBack here.
        IconButton(onClick = onBack, modifier = Modifier.testTag("drone.back")) {
            Icon(DockIcons.back(), contentDescription = "Back", tint = DockText, modifier = Modifier.size(24.dp))
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = DockText,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The trailing content is placed in a Row aligned to the end, so one page can add a single
        // menu or button without building its own layout.
        Row(
            modifier = Modifier.widthIn(min = 48.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            content = trailing,
        )
    }
}

/**
 * Full-width primary action. enabled is passed straight through, so each caller decides
 * availability, usually from model.canSend. The two leading spaces in the label separate the text
 * from the icon.
 */
@Composable
private fun DockPrimary(
    text: String,
    icon: ImageVector,
    enabled: Boolean,
    testTag: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp).testTag(testTag),
        enabled = enabled,
        shape = shape,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp))
        Text("  $text", fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}

// Dock colour palette

@Composable
fun DroneDockScreen(onBack: () -> Unit, model: DroneDockViewModel = viewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. In the
    // background the shown state may be stale until the screen resumes.
    val state by model.state.collectAsStateWithLifecycle()
    // The receipt dialog flag lives here, above DroneDockContent, so it survives page switches
    // inside the screen. It uses plain remember, not rememberSaveable, so a configuration change
    // resets it to hidden.
    val showReceiptPreview = remember { mutableStateOf(false) }
    // The lambda is keyed on state so it always reads the current page. On WORKBENCH, back leaves
    // the screen through onBack; on any other page it asks the model to return to the workbench.
    // For example, back from ORDERS calls backToWorkbench, and back from WORKBENCH calls onBack.
    val goBack = remember(onBack, model, state) {
        { if (state.page == DroneDockPage.WORKBENCH) onBack() else model.backToWorkbench() }
    }
    // System back is disabled on MATERIALS and DELIVERY. Those pages get model::closeMedia as
    // their close callback instead of goBack.
    BackHandler(enabled = state.page != DroneDockPage.MATERIALS && state.page != DroneDockPage.DELIVERY, onBack = goBack)
    // The palette is mapped into a light Material scheme (primary, background, surface, onSurface,
    // outline), so Material components that get no explicit colour match the dock styling.
    MaterialTheme(colorScheme = lightColorScheme(primary = DockBlue, onPrimary = Color.White, background = DockBackground, surface = Color.White, onSurface = DockText, outline = DockBorder)) {
        DroneDockContent(model, state, goBack, showReceiptPreview)
    }
}

@Composable
private fun DroneDockContent(
    model: DroneDockViewModel,
    state: DroneDockState,
    goBack: () -> Unit,
    showReceiptPreview: MutableState<Boolean>,
) {
    // selectedOrder may be null. MATERIALS and DELIVERY render their screens only when an order
    // exists. Without one, they fall through to the generic column, which shows the workbench
    // title and an empty body because the page when below has no branch for them.
    val order = state.selectedOrder
    if (state.page == DroneDockPage.MATERIALS && order != null) {
        // The arguments are positional, so they must follow the media screen's parameter order.
        // Several neighbours share a type (String or Int) and would still compile if swapped. The
        // delivery callback is remembered per model and order, so a new lambda is created only
        // when the order value changes.
        DroneOrderMediaScreen(
            order.id,
            order.phone,
            model::closeMedia,
            remember(model, order) { { count, confirmed -> model.updateDelivery(order.id, count, confirmed) } },
            state.mediaPointId,
            order.successCount,
            order.totalCount,
            "demo-songshan:demo-photographer",
            order.deliveredCount,
            order.visitorConfirmed,
            order.number,
            order.filter.title,
        )
    } else if (state.page == DroneDockPage.DELIVERY && order != null) {
        // Mostly named arguments. deliveryReviewOnly picks the initial review mode, and
        // deliveredCount and visitorConfirmed seed the review state. The delivery callback
        // forwards count and confirmation to updateDelivery under this order's id.
        DroneOrderDeliveryScreen(
            order.id,
            order.phone,
            model::closeMedia,
            remember(model, order) { { count, confirmed -> model.updateDelivery(order.id, count, confirmed) } },
            initialReviewMode = state.deliveryReviewOnly,
            mediaScopeKey = "demo-songshan:demo-photographer",
            reviewRevision = order.deliveredCount,
            initialReviewed = order.visitorConfirmed,
            reviewHeaderSubtitle = order.number,
            reviewVisitorName = order.filter.title,
        )
    } else {
        // White behind PREPARATION and TASK, the light grey backdrop elsewhere. The background
        // comes before the status and navigation bar padding, so the colour also fills the area
        // behind the system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(if (state.page in listOf(DroneDockPage.PREPARATION, DroneDockPage.TASK)) Color.White else DockBackground)
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each page has its own header title. Any other page value, such as MATERIALS without
            // an order, falls back to the workbench title.
            DockHeader(
                when (state.page) {
                    DroneDockPage.WORKBENCH -> "机巢工作台"
                    DroneDockPage.ORDERS -> "我的拍摄订单"
                    DroneDockPage.PREPARATION -> "拍摄准备"
                    DroneDockPage.TASK -> "拍摄任务"
                    else -> "机巢工作台"
                },
                goBack,
            ) {
                // Only the workbench shows the receipt button. It sets the screen-level flag,
                // which makes the dialog at the end of this function appear.
                if (state.page == DroneDockPage.WORKBENCH) {
                    TextButton(
                        onClick = { showReceiptPreview.value = true },
                        modifier = Modifier.testTag("drone.workbench.receipt"),
                    ) {
                        Text("票据")
                    }
                }
                // The demo's summon and task events are played through these menus.
                if (state.page == DroneDockPage.PREPARATION) PreparationMenu(model)
                if (state.page == DroneDockPage.TASK) TaskMenu(model)
            }

            // PREPARATION and TASK draw their body only when an order is selected, so without one
            // the header appears over an empty page.
            when (state.page) {
                DroneDockPage.WORKBENCH -> Workbench(state, model)
                DroneDockPage.ORDERS -> Orders(state, model)
                DroneDockPage.PREPARATION -> order?.let { Preparation(state, it, model) }
                DroneDockPage.TASK -> order?.let { TaskPage(it, model) }
                else -> {}
            }
        }
    }

    // The dialog sits outside the page branches and would draw over any page while the flag is
    // set, though only the workbench header sets it. Both dismissing and the confirm button clear
    // the flag.
    if (showReceiptPreview.value) {
        // The preview text comes from droneReceiptPreviewText with a default DroneDockContext. The
        // text is tagged for UI tests.
        AlertDialog(
            onDismissRequest = { showReceiptPreview.value = false },
            title = { Text("机巢票据打印预览") },
            text = {
                Text(
                    text = droneReceiptPreviewText(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("drone.workbench.receipt.preview"),
                )
            },
            confirmButton = {
                TextButton(onClick = { showReceiptPreview.value = false }) {
                    Text("知道了")
                }
            },
        )
    }
}


@Composable
private fun EmptyCard(title: String, body: String) {
    // The horizontal padding goes through DockCard's modifier first, so it becomes a margin
    // outside the white card rather than extra inner space.
    DockCard(modifier = Modifier.padding(horizontal = 16.dp)) {
        Icon(
            imageVector = Icons.Default.Inbox,
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(8.dp).size(30.dp),
            tint = DockSecondary,
        )
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = DockText,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            text = body,
            modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
            color = DockSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun Metric(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = DockText, fontSize = 21.sp, fontWeight = FontWeight.Bold)
        Text(label, modifier = Modifier.padding(top = 7.dp), color = DockSecondary, fontSize = 11.sp)
    }
}

/**
 * "Set as current" is enabled only when the order allows it and busy is false. Orders passes busy
 * = false, so there canSetCurrent alone decides. The whole card is tagged with the order id for
 * tests.
 */
@Composable
private fun OrderCard(order: DroneDockOrder, busy: Boolean, viewModel: DroneDockViewModel) {
    DockCard(modifier = Modifier.padding(horizontal = 16.dp).testTag("drone.order.${order.id}")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "${order.customerName} / ${order.phone}",
                    color = DockText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The subtitle keeps the number, filter title and creation time, in that order,
                // skips blank values and joins them with " / ". For example, number "A1", filter
                // title "T" and a blank createdAt give "A1 / T". If all three are blank, the
                // pending-confirmation placeholder shows instead.
                Text(
                    text = listOfNotNull(order.number, order.filter.title, order.createdAt)
                        .filter { it.isNotBlank() }
                        .joinToString(" / ")
                        .ifBlank { "待确认订单" },
                    modifier = Modifier.padding(top = 5.dp),
                    color = DockSecondary,
                    fontSize = 12.sp,
                )
            }
            // The label reads "当前" (current) for the current order and "设为当前" (set as current)
            // otherwise. Tapping hands the whole order to setCurrentOrder.
            Button(
                modifier = Modifier.testTag("drone.order.setCurrent.${order.id}"),
                enabled = order.canSetCurrent && !busy,
                onClick = { viewModel.setCurrentOrder(order) },
            ) { Text(if (order.isCurrent) "当前" else "设为当前") }
        }
        // The border sits between two paddings: 9 dp above it as a margin and 10 dp inside it
        // around the text. A blank address shows the no-address placeholder.
        Text(
            text = order.address.ifBlank { "暂无地址" },
            modifier = Modifier.fillMaxWidth().padding(top = 9.dp).border(1.dp, DockBorder, RoundedCornerShape(8.dp)).padding(10.dp),
            color = DockText,
            fontSize = 13.sp,
        )
        // The fee part always has its prefix, so it is never blank and always shows. The
        // commission hint is dropped when blank, which leaves only the fee.
        Text(
            text = listOf("配送费 ${order.fee}", order.commissionHint).filter { it.isNotBlank() }.joinToString(" / "),
            modifier = Modifier.padding(top = 10.dp),
            color = DockText,
            fontSize = 13.sp,
        )
        // A blocked reason, when present, appears in the theme's error colour under the fee line.
        order.blockedReason?.let {
            Text(it, modifier = Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        }
    }
}








/**
 * Content of one order card. When [expanded] is set, the order details, the shooting
 * progress and the delivery row are shown as well.
 */
@Composable
private fun ColumnScope.OrderCardContent(
    expanded: Boolean,
    order: DroneDockOrder,
    vm: DroneDockViewModel
) {
    // The card opens with the visitor's phone, which takes the remaining width, and a status badge
    // at the row's end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            "游客${order.phone}", color = DockText, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        // Badge text order: an active task's status title wins, then the completed label for
        // COMPLETED orders, then the filter title. Green only when COMPLETED has no active task,
        // grey for PENDING, blue otherwise. For example, a COMPLETED order with an active task
        // shows the task status in blue.
        Badge(
            order.activeTask?.statusTitle ?: if (order.filter == DroneOrderFilter.COMPLETED) "拍摄完成" else order.filter.title,
            if (order.filter == DroneOrderFilter.COMPLETED && order.activeTask == null) DockGreen
            else if (order.filter == DroneOrderFilter.PENDING) DockSecondary else DockBlue
        )
    }
    // The expanded form adds the order number and creation time. The collapsed workbench card
    // leaves them out.
    if (expanded) {
        Spacer(Modifier.height(10.dp))
        Text("订单号：${order.number}", color = DockSecondary, fontSize = 11.sp)
        Text("下单时间：${order.createdAt}", color = DockSecondary, fontSize = 11.sp)
    }
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A totalCount of exactly 1 gets the single-shot wording. Any other count, including
            // 0, gets the package wording.
            val total = order.totalCount
            Text(
                (if (total == 1) "单次航拍" else "航拍套餐") + " · 含${total}次拍摄",
                color = Color(0xFF687387), fontSize = 12.sp
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "已拍摄 ${order.successCount}/${total} 次 · 剩余 ${order.remainingCount} 次", color = DockSecondary,
                fontSize = 11.sp
            )
        }
        // Shooting is possible with an active task or with shots remaining. A collapsed card
        // always shows the button, disabled when it cannot shoot; an expanded card hides it in
        // that case. The click sends COMPLETE when a task is active, otherwise START.
        val canShoot = order.activeTask != null || order.remainingCount > 0
        if (!expanded || canShoot) {
            Button(
                onClick = {
                    vm.handleAction(
                        order,
                        if (order.activeTask != null) DroneDockAction.COMPLETE else DroneDockAction.START
                    )
                }, enabled = canShoot,
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.heightIn(min = 42.dp).testTag("drone.order.shoot.${order.id}"),
                contentPadding = PaddingValues(horizontal = 14.dp)
            ) {
                Text(
                    if (order.activeTask != null) "完成拍摄" else "开始拍摄",
                    fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
            }
        }
    }
    if (expanded) {
        Spacer(Modifier.height(13.dp))
        // Progress is successCount over totalCount, with a guard against zero. For example, 2 of 5
        // gives 0.4, and a total of 0 gives 0. The empty drawStopIndicator removes the end marker.
        LinearProgressIndicator(
            progress = {
                if (order.totalCount > 0) order.successCount / order.totalCount.toFloat() else 0f
            },
            modifier = Modifier.fillMaxWidth().height(5.dp).clip(CircleShape),
            color = DockBlue, trackColor = DockBorder,
            drawStopIndicator = {}
        )
    }
    // The material row appears when the material text differs from the no-material label, or
    // always when expanded. With the no-material label the "view materials" button is disabled.
    if (order.materialTitle != "暂无拍摄素材" || expanded) {
        HorizontalDivider(Modifier.padding(top = 13.dp), color = DockBorder)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Failure is detected by exact match on the upload-failed label, which switches the
            // icon to CloudOff and the colour to red.
            val failed = order.materialTitle == "上传失败"
            Icon(
                if (failed) Icons.Default.CloudOff else Icons.Default.CloudUpload,
                null,
                Modifier.size(19.dp),
                if (failed) DockRed else DockBlue
            )
            Text(
                "  ${order.materialTitle}", color = if (failed) DockRed else DockBlue,
                fontSize = 12.sp, modifier = Modifier.weight(1f)
            )
            TextButton(
                onClick = { vm.handleAction(order, DroneDockAction.MATERIALS) },
                enabled = order.materialTitle != "暂无拍摄素材",
                contentPadding = PaddingValues(0.dp),
                modifier = Modifier.testTag("drone.order.materials.${order.id}")
            ) {
                Text(
                    "查看素材", fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
    // The delivery section shows only when expanded. The count line reads "none delivered" at 0.
    // The visitor confirmation line and the review link appear only once deliveredCount is above
    // 0.
    if (expanded) {
        val delivered = order.deliveredCount
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    if (delivered > 0) "已交付 $delivered 个成片" else "尚未交付成片",
                    color = DockText, fontSize = 12.sp
                )
                if (delivered > 0) {
                    val confirmed = order.visitorConfirmed
                    Text(
                        if (confirmed) "游客已确认" else "待游客确认",
                        color = if (confirmed) DockGreen else DockOrange, fontSize = 11.sp
                    )
                }
            }
            OutlinedButton(
                onClick = { vm.handleAction(order, DroneDockAction.DELIVERY) },
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.testTag("drone.order.delivery.${order.id}")
            ) {
                Text(
                    "交付成片",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The review link sends REVIEW and is right-aligned through ColumnScope.align.
        if (delivered > 0) TextButton(
            { vm.handleAction(order, DroneDockAction.REVIEW) },
            modifier = Modifier.align(Alignment.End)
                .testTag("drone.order.review.${order.id}")
        ) { Text("查看交付详情") }
    }
}


/**
 * The first matching case wins. An active task beats everything, and zero remaining reads as
 * finished even if the last task failed. A failed last result comes before partial progress. For
 * example, with 2 remaining, 1 success and a FAILED result, the label is the retry text.
 */
@Composable
private fun RowScope.orderCardActionText(order: DroneDockOrder) {
    Text(
        when {
            order.activeTask != null -> "查看当前任务"
            order.remainingCount == 0 -> "拍摄已完成"
            order.task?.result == DroneShootingResult.FAILED -> "重新准备拍摄"
            order.successCount > 0 -> "继续拍摄"
            else -> "开始拍摄"
        },
        fontSize = 12.sp,
    )
}

/**
 * The trailing text depends only on visitorConfirmed: "view record" once confirmed, otherwise a
 * prompt asking the visitor to confirm.
 */
@Composable
private fun RowScope.orderCardVisitorText(order: DroneDockOrder) {
    Text(
        if (order.visitorConfirmed) "查看记录 ›" else "请游客确认 ›",
        fontSize = 12.sp,
    )
}

@Composable
private fun Orders(state: DroneDockState, model: DroneDockViewModel) {
    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // One tab for each DroneOrderFilter entry, in declaration order. Each tab takes equal
            // weight, and tapping it sends that filter to the model.
            DroneOrderFilter.entries.forEach { filter ->
                Column(
                    Modifier
                        .weight(1f)
                        .clickable { model.selectFilter(filter) }
                        .padding(top = 15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The tab count is taken from currentOrders. ALL counts every order, and the
                    // other tabs count orders whose filter equals the tab. For example, PENDING,
                    // PENDING and COMPLETED orders give ALL 3, PENDING 2 and COMPLETED 1. The list
                    // below shows filteredOrders instead.
                    val count = state.currentOrders.count { filter == DroneOrderFilter.ALL || it.filter == filter }
                    val selected = state.filter == filter
                    Text(
                        "${filter.title} ${count}",
                        color = if (selected) DockBlue else DockSecondary,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        fontSize = 13.sp,
                    )
                    // Unselected tabs draw a transparent underline of the same size, so the tab
                    // height does not change when the selection moves.
                    Box(
                        Modifier
                            .padding(top = 12.dp)
                            .width(30.dp)
                            .height(3.dp)
                            .background(if (selected) DockBlue else Color.Transparent, CircleShape),
                    )
                }
            }
        }
        LazyColumn(
            Modifier
                .fillMaxSize()
                .testTag("drone.orders.list"),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The first list item names the scope: "全部" (all) for ALL, otherwise the filter title,
            // followed by the filtered count.
            item {
                val scope = if (state.filter == DroneOrderFilter.ALL) "全部" else state.filter.title
                Text("${scope}订单  ${state.filteredOrders.size}", color = DockSecondary, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp))
            }

            // An empty filter gets one placeholder card, and the items call below then adds
            // nothing.
            if (state.filteredOrders.isEmpty()) {
                item {
                    EmptyCard("暂无${state.filter.title}订单", "当前分类下还没有拍摄订单")
                }
            }
            // Items are keyed by order id. LazyColumn requires keys to be unique, so two orders
            // with the same id in filteredOrders would fail at layout.
            items(state.filteredOrders, key = { it.id }) { OrderCard(it, false, model) }
        }
    }
}


// Preparation panel of the drone dock: the order, its points, the point's routes, admission, summon.
@Composable
private fun Preparation(
    state: DroneDockState,
    order: DroneDockOrder,
    model: DroneDockViewModel
) {
    // Everything here reads one DronePreparation snapshot from state together with the order
    // passed in by DroneDockContent.
    val preparation = state.preparation
    // first() throws if preparation.pointId names no entry in model.points. The page therefore
    // requires that id to match a point.
    val point = model.points.first { it.id == preparation.pointId }
    // Route choices are stored per point id as route names. A null here means nothing has been
    // chosen yet for this point.
    val selection = preparation.selectedRoutes[point.id]
    // A null admissionReason means summoning is allowed. Any string blocks the summon button and
    // replaces the footer rule text.
    val reason = model.admissionReason()
    // While a summon is in progress or its result is unresolved, the page treats the location as
    // unknown: a route must be chosen explicitly, the point cards freeze and the selected point
    // gets a dot.
    val unknown = preparation.summoning || preparation.summonUnknown
    Column(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.weight(1f).testTag("drone.preparation.list"),
            contentPadding = PaddingValues(vertical = 16.dp)
        ) {
            item { PreparationOrderHeader(order) }
            // Adds one lazy item that holds a horizontal row of point cards. unknown is passed as
            // showDot.
            PreparationRoutesRow(model, point, unknown, preparation, order)
            item {
                // Any scenario other than READY shows its own message, highlighted only for
                // LOCATION_UNKNOWN. OUTSIDE adds a second highlighted tip about entering range or
                // picking a safe point.
                if (preparation.scenario != DronePreparationScenario.READY) Tip(preparation.scenario.message, preparation.scenario == DronePreparationScenario.LOCATION_UNKNOWN)
                if (preparation.scenario == DronePreparationScenario.OUTSIDE) Tip("进入范围或选择安全代飞点后继续", true)
                Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp).testTag("drone.preparation.current_point")) {
                    Column(Modifier.padding(14.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(point.name, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Badge("基站")
                        }
                        Spacer(Modifier.height(8.dp)); Text(point.address, fontSize = 13.sp, color = DockSecondary); Spacer(Modifier.height(7.dp)); Text(point.distance, fontSize = 11.sp, color = DockSecondary)
                        if (unknown) { Spacer(Modifier.height(8.dp)); Text("位置未知点位：请先选择路线", color = DockOrange, fontSize = 11.sp) }
                    }
                }
            }
            item {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Rounded.Route, null, tint = DockBlue, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(2.dp)); Text("拍摄路线", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    // The hint on the right says a route must be chosen while a summon is pending
                    // or unresolved, and that the base default route is usable otherwise.
                    Text(if (unknown) "必须选择" else "可使用基站默认路线", color = if (unknown) DockOrange else DockSecondary, fontSize = 11.sp)
                }
            }
            // Each route string is wrapped as DroneRoute(it, it), both arguments the same string.
            // Taps store route.name through selectRoute.
            items(point.routes.map { DroneRoute(it, it) }) { route ->
                Card(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable { model.selectRoute(route.name) }.testTag("drone.preparation.route.${route.id}"),
                    border = BorderStroke(if (selection == route.name || (!unknown && selection == null)) 2.dp else 1.dp, if (selection == route.name || (!unknown && selection == null)) DockBlue else DockBorder)
                ) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        // A route looks selected when its name matches, or when the location is
                        // known and nothing is chosen. For example, with a known location, no
                        // selection and three routes, all three show a checked radio and a thick
                        // blue border. The same test drives the card border above.
                        RadioButton(selected = selection == route.name || (!unknown && selection == null), onClick = { model.selectRoute(route.name) })
                        Column(Modifier.weight(1f)) { Text(route.name, fontWeight = FontWeight.Bold, fontSize = 12.sp); Spacer(Modifier.height(2.dp)); Text(route.description, color = DockSecondary, fontSize = 10.sp); Spacer(Modifier.height(6.dp)); Text("${route.durationText} · ${route.filesText}", color = DockSecondary, fontSize = 11.sp) }
                        Text(route.cost, color = DockBlue, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }
            // The admission error passes its own modifier, which replaces Tip's default padding,
            // so it gets 16 dp horizontal padding and no vertical padding.
            if (preparation.admissionError != null) item { Tip(preparation.admissionError, true, Modifier.padding(horizontal = 16.dp).testTag("drone.preparation.error")) }
        }
        HorizontalDivider(color = DockBorder)
        // The bottom bar sits outside the weighted LazyColumn, so it stays pinned while the list
        // scrolls.
        Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
            Row(horizontalArrangement = Arrangement.SpaceAround, modifier = Modifier.fillMaxWidth()) {
                // The dock shows as disconnected only in the DISCONNECTED scenario; every other
                // scenario counts as connected.
                AdmissionTag(
                    "机巢${if (preparation.scenario == DronePreparationScenario.DISCONNECTED) "未连接" else "已连接"}",
                    preparation.scenario != DronePreparationScenario.DISCONNECTED
                )
                // Only the point with id "point-sanhuang" can read as in range. For example, READY
                // with another point shows "not yet in range" with an orange icon, and
                // LOCATION_UNKNOWN shows "location pending" for any point.
                AdmissionTag(
                    when {
                        preparation.scenario == DronePreparationScenario.LOCATION_UNKNOWN -> "位置待确认"
                        preparation.scenario != DronePreparationScenario.OUTSIDE && point.id == "point-sanhuang" -> "点位范围内"
                        else -> "尚未进入范围"
                    },
                    preparation.scenario !in listOf(DronePreparationScenario.OUTSIDE, DronePreparationScenario.LOCATION_UNKNOWN) && point.id == "point-sanhuang"
                )
            }
            HorizontalDivider(Modifier.padding(vertical = 12.dp), color = DockBorder)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("${point.name} · ${selection ?: "请选择航线"}", color = DockText, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(7.dp))
                    // Drone status: a reason containing "占用" (occupied) wins, READY shows a fixed
                    // idle and battery text, and anything else shows the scenario title. The
                    // colour is green only when reason is null.
                    val droneText =
                        when {
                            reason?.contains("占用") == true -> "占用中"
                            preparation.scenario == DronePreparationScenario.READY -> "空闲 · 电量 95%"
                            else -> preparation.scenario.title
                        }
                    Text("无人机：$droneText", color = if (reason == null) DockGreen else DockSecondary, fontSize = 11.sp)
                }
                // The summon button is enabled only when admissionReason is null. It calls
                // model.summon directly.
                Button(
                    onClick = model::summon,
                    enabled = reason == null,
                    shape = RoundedCornerShape(9.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    modifier = Modifier.heightIn(min = 48.dp).testTag("drone.preparation.summon")
                ) {
                    val unknown = preparation.summoning || preparation.summonUnknown
                    // The icon and label follow summon progress. While summoning, the refresh icon
                    // shows with an in-progress label; when the result is unknown, a re-confirm
                    // label shows; otherwise the camera icon shows with the ready label.
                    Icon(if (unknown) Icons.Rounded.Refresh else Icons.Rounded.CameraAlt, null)
                    Text(if (preparation.summoning) "召唤中…" else if (preparation.summonUnknown) "重新确认召唤" else "一键召唤，准备就绪", fontSize = 11.sp, maxLines = 1)
                }
            }
            // With no blocking reason, the footer states the billing rule: one shot is deducted
            // after each success and none after a failure. Otherwise the reason itself shows in
            // orange.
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


@Composable
private fun PreparationOrderHeader(
    order: DroneDockOrder,
) {
    // The left column shows the visitor's phone and package size. The right column shows shots
    // taken and a large remaining count in blue.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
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
 * Wraps the point cards in one lazy item that holds a LazyRow, so the points scroll sideways
 * inside the vertical list. The arguments go on to preparationRowContent unchanged.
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

/**
 * The heading counts the point's routes. The NO_POINTS and NO_ROUTES scenarios force the count to
 * 0 whatever point.routes holds.
 */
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
            // For example, a point with 3 routes reads "共 3 条" (3 in total), or "共 0 条" in the two
            // empty scenarios.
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
    // The label follows summon state: in progress first, then unresolved, then the default
    // confirm-and-summon text.
    Text(
        text = when {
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
    // The menu entries are every scenario title followed by two summon labels.
    // scenarioSelectAction matches on these same strings, so the two lists must stay identical.
    // The action is remembered once per model.
    val titles = DronePreparationScenario.entries.map { it.title } + listOf("模拟召唤确认", "召唤结果待确认")
    ScenarioMenu("演示状态", titles, remember(model) { scenarioSelectAction(model) })
}

// Text button showing the current value; opens a dropdown listing the scenarios.
@Composable
private fun ScenarioMenu(current: String, scenarios: List<String>, onPicked: (String) -> Unit) {
    // Whether the dropdown is open is local to each menu instance and starts closed.
    var expanded by remember { mutableStateOf(false) }
    Box {
        TextButton(
            onClick = { expanded = true },
            modifier = Modifier.testTag("drone.scenario.$current"),
            contentPadding = PaddingValues(horizontal = 6.dp),
        ) {
            Text(current, fontSize = 11.sp)
            Icon(Icons.Default.ExpandMore, null, modifier = Modifier.size(16.dp))
        }
        // The dropdown height is capped at 460 dp because the task menu lists every alert plus
        // every phase title.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.heightIn(max = 460.dp),
        ) {
            // Picking an item closes the menu first, then passes the chosen string to onPicked.
            scenarios.forEach { sc ->
                DropdownMenuItem(
                    text = { Text(sc, fontSize = 13.sp) },
                    onClick = { expanded = false; onPicked(sc) },
                )
            }
        }
    }
}

@Composable
private fun TaskMenu(vm: DroneDockViewModel) {
    // Scripted event names. Each is passed unchanged to injectEvent, which receives them as plain
    // strings.
    val alerts = listOf(
        "模拟到达", "确认开始拍摄", "确认暂停", "确认继续", "确认返航",
        "拍摄成功", "拍摄失败", "飞行结束 · 设备可用", "图传中断", "图传已恢复",
        "手机断网", "同步已确认", "保护性返航", "指令结果待确认", "指令未执行（设备拒绝）",
    )
    // Phase titles come after the alerts. A picked name equal to any phase title only sets
    // statusText; any other name is injected as an event. A name that is both an alert and a phase
    // title is therefore treated as a phase.
    val scenarios = alerts + DroneTaskPhase.entries.map { it.title }
    ScenarioMenu("模拟状态", scenarios) { name ->
        if (DroneTaskPhase.entries.none { it.title == name }) vm.injectEvent(name)
        else vm.statusText = "模拟状态：$name"
    }
}








@Composable
private fun TaskPage(order: DroneDockOrder, model: DroneDockViewModel) {
    // Without a task the composable returns early and draws nothing under the header.
    val task = order.task ?: return
    // Controls the full-screen image dialog. The expand button sets it, and the dialog's dismiss
    // and close button clear it.
    var livePreview by remember { mutableStateOf(false) }
    val phoneConnected = task.phone == DroneConnection.CONNECTED
    // Any phone state other than CONNECTED counts as unknown, including in-between states, and it
    // hides real telemetry behind Unknown.
    val phoneUnknown = !phoneConnected
    // Without a phone connection the telemetry values are not trustworthy
    val telemetry = if (phoneUnknown) DroneTelemetry.Unknown else DroneTelemetry(95, "20.3°C")
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("drone.task.page")
    ) {
        // A grey banner marks this page as a local demonstration with no real operations.
        Row(
            Modifier
                .fillMaxWidth()
                .background(DockBackground)
                .padding(start = 16.dp, end = 6.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "本地界面演示 · 无真实操作", Modifier.weight(1f), DockSecondary, fontSize = 11.sp
            )
        }
        Column(Modifier.padding(16.dp)) {
            Text(
                "${task.pointName} · ${task.routeName}",
                color = DockText,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "游客${order.phone} · 含 ${order.totalCount} 次拍摄",
                color = DockSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp)
            )
        }
        // A 16:9 black frame with a cropped still image, a caption chip at the top start and an
        // expand button at the bottom end.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color.Black), contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.drone_demo_tourists),
                contentDescription = "本地演示静态画面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Text(
                "演示画面 · 本地静帧",
                Modifier
                    .padding(12.dp)
                    .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                    .padding(6.dp),
                color = Color.White,
                fontSize = 11.sp
            )
            IconButton(
                { livePreview = true },
                Modifier
                    .align(Alignment.BottomEnd)
                    .testTag("drone.task.expand")
            ) { Text("⤢", color = Color.White) }
            // The overlay covers the preview when the phone is not connected or the feed is not
            // connected. The phone message wins when both apply.
            if (phoneUnknown || task.feed != DroneConnection.CONNECTED) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = .7f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        if (phoneUnknown) "手机网络连接中断" else "演示画面连接中断",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        if (phoneUnknown) "状态暂未更新，请恢复连接后同步当前任务" else "仅画面中断，任务与控制独立更新",
                        color = Color.White,
                        modifier = Modifier.padding(8.dp),
                        fontSize = 11.sp
                    )
                    // Reconnect is enabled only when the phone or the feed is exactly
                    // DISCONNECTED, so other non-connected states show the overlay with the button
                    // disabled. phoneUnknown is passed so the model knows which message was shown.
                    OutlinedButton({ model.reconnect(phoneUnknown) }, enabled = task.phone == DroneConnection.DISCONNECTED || task.feed == DroneConnection.DISCONNECTED) {
                        Icon(
                            Icons.Filled.Refresh, null
                        ); Text(" 重新连接")
                    }
                }
            }
        }
        Column(
            Modifier.fillMaxWidth().background(DockBackground).padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            if (phoneUnknown) Text("ⓘ 状态暂未更新", color = DockSecondary, fontSize = 10.sp)
            // Telemetry pairs are laid out in rows of up to three cells. Each cell has weight 1,
            // so a short last row stretches. For example, five values give a row of three and then
            // a row of two half-width cells.
            telemetry.values.chunked(3).forEach { pair ->
                Row(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                    pair.forEach {
                        Column(
                            Modifier
                                .weight(1f)
                                .background(Color.White, RoundedCornerShape(9.dp))
                                .padding(vertical = 9.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(it.first, color = DockSecondary, fontSize = 11.sp)
                            Text(
                                it.second,
                                color = DockText,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(top = 5.dp)
                            )
                        }
                    }
                }
            }
        }

        Column(Modifier.padding(16.dp)) {
            Spacer(Modifier.height(14.dp))
            // Title order: a SUCCEEDED result, then FAILED, then the ARRIVED phase, then the
            // task's own status title.
            val title = if (task.result == DroneShootingResult.SUCCEEDED) "拍摄成功" else if (task.result == DroneShootingResult.FAILED) "拍摄失败" else if (task.phase == DroneTaskPhase.ARRIVED) "无人机已到达" else task.statusTitle
            Text(
                title,
                color = DockText,
                fontSize = 23.sp,
                fontWeight = FontWeight.Bold
            )
            // The phone warning comes first, then the result, then ARRIVED, then a default note.
            // For example, SUCCEEDED with the flight still running and 2 remaining reads "shot
            // once, 2 remaining", followed by a reminder to watch the return.
            val detail = if (phoneUnknown) "恢复连接后请先同步原任务，勿重复发送指令。" else if (task.result == DroneShootingResult.SUCCEEDED) "已成功拍摄 1 次，剩余 ${order.remainingCount} 次。" + (if (!task.flightFinished) "飞行仍在继续，请留意返航状态。" else "本次飞行已结束。") else if (task.result == DroneShootingResult.FAILED) "本次未扣次数，设备恢复可用后可重新准备。" else if (task.phase == DroneTaskPhase.ARRIVED) "是否开始拍摄？确认游客站位与取景后开始。" else "任务状态以明确设备回执为准。返回工作台不会取消任务。"
            Text(
                detail,
                color = DockSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp, bottom = 13.dp)
            )
            // Protective-return and rejection notes each show in their own tinted box whenever
            // their field is non-null, independent of the title above.
            task.protectiveReason?.let {
                Text(
                    it,
                    color = DockOrange,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DockOrange.copy(alpha = .09f), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                )
            }
            task.commandRejection?.let {
                Text(
                    "指令未执行：$it",
                    color = DockRed,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DockRed.copy(alpha = .08f), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                )
            }
            // A pending command with a true entry in commands has its result unconfirmed, and its
            // title loses the "处理中" (processing) suffix before the confirm text. For example,
            // "X处理中" becomes "X结果待确认…". Otherwise the title is shown as waiting for a device
            // receipt.
            task.pendingCommand?.let { cmd ->
                val text =
                    if (task.commands[cmd] == true) "${cmd.title.removeSuffix("处理中")}结果待确认，请同步原任务" else "${cmd.title} · 等待明确设备回执"
                Text(
                    text,
                    color = DockBlue,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DockBlue.copy(alpha = .07f), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                )
            }
            Spacer(Modifier.height(10.dp))
            // The primary button is chosen in order. A paused, unfinished flight gets Resume. A
            // success gets materials. A failure gets retry, enabled only when the flight has
            // finished and the device is ready. Anything else gets Start, enabled by
            // canSend(START).
            if (!task.flightFinished && (task.phase == DroneTaskPhase.SHOOTING_PAUSED || task.phase == DroneTaskPhase.RETURN_PAUSED)) {
                val label = if (task.phase == DroneTaskPhase.RETURN_PAUSED) "继续返航" else "继续拍摄"
                DockPrimary(
                    label,
                    Icons.Filled.PlayArrow,
                    model.canSend(DroneCommand.RESUME),
                    "drone.task.resume"
                ) { model.send(DroneCommand.RESUME) }
            } else if (task.result == DroneShootingResult.SUCCEEDED) DockPrimary(
                "查看素材", Icons.Filled.PhotoLibrary, true, "drone.task.materials"
            ) { model.openMaterials(order.id, task.pointId) }
            else if (task.result == DroneShootingResult.FAILED) DockPrimary(
                "重新准备拍摄", Icons.Filled.Refresh, task.flightFinished && task.deviceReady, "drone.task.retry", model::prepareAgain
            )
            else DockPrimary(
                    if (task.phase == DroneTaskPhase.SHOOTING) "正在拍摄" else "开始拍摄",
                    Icons.Filled.PhotoCamera,
                    model.canSend(DroneCommand.START),
                    "drone.task.start"
                ) { model.send(DroneCommand.START) }
            // A success while paused already used the primary slot for Resume, so the materials
            // button is added here as a second button.
            if (task.result == DroneShootingResult.SUCCEEDED && !task.flightFinished && (task.phase == DroneTaskPhase.SHOOTING_PAUSED || task.phase == DroneTaskPhase.RETURN_PAUSED)) {
                Spacer(Modifier.height(8.dp))
                DockPrimary(
                    "查看素材", Icons.Filled.PhotoLibrary, true, "drone.task.materials"
                ) { model.openMaterials(order.id, task.pointId) }
            }
            Row(
                Modifier.padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalDivider(Modifier.weight(1f), color = DockBorder)
                Text("  安全控制  ", color = DockSecondary, fontSize = 11.sp)
                HorizontalDivider(Modifier.weight(1f), color = DockBorder)
            }
            // Pause and Return are always shown. Each is enabled by canSend for its own command
            // and sends that command on tap.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    { model.send(DroneCommand.PAUSE) },
                    Modifier
                        .weight(1f)
                        .heightIn(min = 59.dp)
                        .testTag("drone.task.pause"),
                    enabled = model.canSend(DroneCommand.PAUSE),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEC9824))
                ) { Icon(Icons.Filled.Pause, null); Text("暂停") }
                OutlinedButton(
                    { model.send(DroneCommand.RETURN) },
                    Modifier
                        .weight(1f)
                        .heightIn(min = 59.dp)
                        .testTag("drone.task.return"),
                    enabled = model.canSend(DroneCommand.RETURN),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = DockRed)
                ) { Icon(Icons.Filled.FlightLand, null); Text("返航") }
            }
            // The sync button appears while any command's result is unconfirmed or while the phone
            // is disconnected.
            if (task.commands.values.any { it } || phoneUnknown) {
                TextButton({ model.confirmSynchronization() }, Modifier.align(Alignment.CenterHorizontally)) {
                    Text(
                        "↻ 同步指令状态",
                        color = DockBlue
                    )
                }
            }
        }
    }
    // usePlatformDefaultWidth = false lets the dialog fill the full screen width. The image is
    // fitted, not cropped, inside a black box.
    if (livePreview) Dialog({ livePreview = false }, DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            Image(
                painter = painterResource(R.drawable.drone_demo_tourists),
                contentDescription = "本地演示静态画面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            TextButton({ livePreview = false }, Modifier.align(Alignment.TopEnd)) { Text("关闭", color = Color.White) }
        }
    }
    // Dismissing the notice and tapping its button both call dismissNotice. The icon follows
    // warning first, then ok, then error, and the work-order number is added under the message.
    task.notice?.let { notice ->
        AlertDialog(
            model::dismissNotice, { TextButton({ model.dismissNotice() }) { Text("知道了") } }, title = {
                Icon(
                    if (notice.warning) Icons.Filled.Warning else if (notice.ok) Icons.Filled.CheckCircle else Icons.Filled.Error,
                    null,
                    tint = if (notice.warning) DockOrange else if (notice.ok) Color(
                        0xFF18A058
                    ) else DockRed
                ); Spacer(Modifier.width(6.dp)); Text(notice.title)
            }, text = {
                Column {
                    Text(task.notice?.message.orEmpty())
                    Text(
                        "工单 ${order.number}",
                        color = DockSecondary,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
            })
    }
}


@Composable
private fun RowScope.connectionStatusText(task: DroneTask) {
    // Shows the waiting text while the phone is synchronizing or the feed is reconnecting, and the
    // reconnect text otherwise.
    val status = if (task.phone == DroneConnection.SYNCHRONIZING || task.feed == DroneConnection.RECONNECTING) {
        "正在连接，等待回执"
    } else {
        "重新连接"
    }
    Text(text = status, color = Color.White)
}

// Full-screen preview of the demo image; tapping the backdrop or the button toggles it.
@Composable
private fun taskPageContent(showCityCondition: MutableState<Boolean>) {
    val taskPagePreviewMessage = "放大的本地演示画面"

    // remember has no key, so this toggle keeps the MutableState passed in on first composition.
    // The backdrop and the close button both flip that flag.
    val showTaskBeautyOriginal = remember {
        { showCityCondition.value = !showCityCondition.value }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(onClick = showTaskBeautyOriginal),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.drone_demo_tourists),
            contentDescription = taskPagePreviewMessage,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit,
        )
        IconButton(
            onClick = { showCityCondition.value = !showCityCondition.value },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding(),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                tint = Color.White,
            )
        }
    }
}

@Composable
private fun dismissNoticeButton(viewModel: DroneDockViewModel) {
    // A close button that calls dismissNotice on the given view model.
    TextButton(onClick = viewModel::dismissNotice) {
        Text("关闭")
    }
}

@Composable
private fun noticeText(message: String) {
    Text(text = message)
}

@Composable
private fun resultText(task: DroneTask, order: DroneDockOrder) {
    // Any result other than SUCCEEDED, including no result yet, takes the "no shot deducted" text.
    val result = if (task.result == DroneShootingResult.SUCCEEDED) {
        "已成功扣减 1 次，当前剩余 ${order.remainingCount} 次。飞行阶段与拍摄结果独立，请继续关注返航状态。"
    } else {
        "本次未扣拍摄次数。飞行结束且设备恢复可用后，可重新准备拍摄。"
    }
    Text(text = result)
}

// The workbench's header: scenic and photographer, and the demo notice.
@Composable
private fun WorkbenchHeader() {
            // A fixed subtitle line taking the full width, followed by the demo notice in smaller
            // grey text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "嵩山少林景区 · 王小明",
                    color = DockSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f)
                )
            }
            Text(
                text = "本地界面演示 · 无真实操作",
                color = DockSecondary,
                fontSize = 10.sp,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
}


/**
 * The default modifier fills the space and tags the list. It is appended with then after
 * weight(1f), so a custom modifier replaces both the fill and the tag.
 */
@Composable
private fun Workbench(state: DroneDockState, viewModel: DroneDockViewModel, modifier: Modifier = Modifier.fillMaxSize().testTag("drone.workbench.list")) {
    // The spinner shows only while loading with no devices and no orders. Once either list has
    // data, the list stays visible during later loads.
    if (state.loadingWorkbench && state.devices.isEmpty() && state.workbenchOrders.isEmpty()) {
        DockLoading()
    } else Column(Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.weight(1f).then(modifier), contentPadding = PaddingValues(vertical = 8.dp)) {
            item { WorkbenchHeader() }
            // The date bar shows only when workbenchDate is non-blank, and its button also opens
            // the full order list.
            if (state.workbenchDate.isNotBlank()) item { TodayBar(state.workbenchDate, viewModel, Modifier.padding(16.dp, 8.dp)) }
            // A non-null notice adds a card whose "设置" (settings) button calls entryNotice.
            state.workbenchNotice?.let { notice ->
                item {
                    DockCard(Modifier.padding(16.dp, 6.dp)) {
                        Row(
                            Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(notice, Modifier.weight(1f), style = MaterialTheme.typography.labelMedium)
                            TextButton(onClick = viewModel::entryNotice) { Text("设置") }
                        }
                    }
                }
            }
            item { Text("设备连接", Modifier.padding(16.dp, 12.dp, 16.dp, 4.dp), color = DockText, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
            item {
                // With no devices a placeholder card shows. Otherwise each device gets one pager
                // page with a 16 dp side peek and 12 dp spacing.
                if (state.devices.isEmpty()) EmptyCard("暂无可用无人机", "当前景区尚未配置无人机")
                else {
                    // pageCount is a lambda, so the pager reads the current device count when it
                    // changes. Indexing state.devices[it] relies on that count.
                    val pageState = rememberPagerState(pageCount = { state.devices.size })
                    HorizontalPager(
                        state = pageState,
                        modifier = Modifier.testTag("drone.devices"),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        pageSpacing = 12.dp,
                    ) { DeviceCard(state.devices[it]) }
                    // Page indicator dots, highlighting the current pager page
                    if (state.devices.size > 1) {
                        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.Center) {
                            repeat(state.devices.size) { index -> Box(Modifier.padding(horizontal = 4.dp).size(7.dp).clip(CircleShape).background(if (pageState.currentPage == index) DockBlue else Color(0xFFD9DFEB))) }
                        }
                    }
                }
            }
            item {
                Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("我的拍摄订单", color = DockText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // The count here is all workbench orders, not filtered ones.
                    Text("  ${state.workbenchOrders.size}", color = DockSecondary)
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = viewModel::openOrders, Modifier.testTag("drone.workbench.allOrders")) { Text("全部订单") }
                }
            }
            // Workbench orders use the collapsed card (expanded = false) and are keyed by id, so
            // ids must be unique in workbenchOrders.
            items(state.workbenchOrders, key = { it.id }) { WorkbenchOrderCard(it, viewModel, Modifier.padding(horizontal = 16.dp, vertical = 5.dp)) }
        }
        // The error sits below the weighted list, outside the LazyColumn, so it stays visible
        // while the list scrolls.
        state.workbenchError?.let { DockInlineError(it) }
    }
}

// Pieces the pages above use.

object DockIcons {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so back points the right way in
     * either direction.
     */
    fun back(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}

// A tip line; [highlighted] draws it in orange, otherwise grey.
@Composable
private fun Tip(text: String, highlighted: Boolean, modifier: Modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
    // The default modifier carries the padding. A caller that passes its own modifier replaces
    // that padding entirely. Width, tint and inner padding are always added after.
    val color = if (highlighted) DockOrange else DockSecondary
    Text(text, modifier.fillMaxWidth().background(color.copy(alpha = .09f), RoundedCornerShape(8.dp)).padding(10.dp), color = color, fontSize = 12.sp)
}

@Composable
private fun TodayBar(date: String, viewModel: DroneDockViewModel, modifier: Modifier) {
    // The date takes the remaining width, and the "all orders" button on the right calls
    // openOrders, like the orders header further down.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(date, Modifier.weight(1f), color = DockText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = viewModel::openOrders) { Text("全部订单") }
    }
}

/**
 * A centred blue spinner filling the space, used while the workbench is loading with no data.
 */
@Composable
private fun DockLoading() = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    androidx.compose.material3.CircularProgressIndicator(color = DockBlue)
}

/**
 * Full-width centred red text with 16 dp padding, used below the workbench list.
 */
@Composable
private fun DockInlineError(message: String) =
    Text(message, Modifier.fillMaxWidth().padding(16.dp), color = DockRed, fontSize = 12.sp, textAlign = TextAlign.Center)

// The collapsed order card of the workbench list.
@Composable
private fun WorkbenchOrderCard(order: DroneDockOrder, viewModel: DroneDockViewModel, modifier: Modifier) =
    DockCard(modifier.testTag("drone.workbench.order.${order.id}")) { OrderCardContent(false, order, viewModel) }

// Text of the demo receipt print preview, from the page context.
fun droneReceiptPreviewText(context: DroneDockContext = DroneDockContext()): String =
    "${context.scenicName}\n摄影师：${context.photographerName}\n本地演示票据 · 不可用于真实收款"

// Menu action of the preparation page: the two summon labels, else a scenario title.
fun scenarioSelectAction(model: DroneDockViewModel): (String) -> Unit = { label ->
    when (label) {
        "模拟召唤确认" -> model.confirmSummon()
        "召唤结果待确认" -> model.summonUnknown()
        else -> DronePreparationScenario.entries.firstOrNull { it.title == label }?.let(model::setPreparationScenario)
    }
}

// One selectable card per point; frozen while a summon is pending or unresolved.
private fun androidx.compose.foundation.lazy.LazyListScope.preparationRowContent(
    model: DroneDockViewModel,
    point: DronePoint,
    preparation: DronePreparation,
    order: DroneDockOrder,
    showDot: Boolean,
) {
    // While a summon is in progress or unresolved, the point cards ignore taps, so the point
    // cannot change mid-summon.
    val frozen = preparation.summoning || preparation.summonUnknown
    // Cards are keyed by point id and compared with the current point to choose a thicker blue
    // border.
    items(model.points, key = { it.id }) { item ->
        val selected = item.id == point.id
        Column(
            Modifier
                .testTag("drone.preparation.point.${item.id}")
                .border(if (selected) 1.5.dp else 1.dp, if (selected) DockBlue else DockBorder, RoundedCornerShape(10.dp))
                .clickable(enabled = !frozen) { model.selectPoint(item.id) }
                .padding(10.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.name, color = DockText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // The dot appears only on the selected card and only while showDot is true.
                if (showDot && selected) Box(Modifier.padding(start = 4.dp).size(6.dp).background(DockBlue, CircleShape))
            }
            Text(item.distance, color = DockSecondary, fontSize = 11.sp)
            // Only "point-sanhuang" shows a shot count, using the order's total successCount.
            // Every other point reads "未拍摄" (not shot). For example, 2 successes show "已拍 2 次" on
            // that point alone.
            Text(if (item.id == "point-sanhuang" && order.successCount > 0) "已拍 ${order.successCount} 次" else "未拍摄", color = DockSecondary, fontSize = 11.sp)
        }
    }
}
