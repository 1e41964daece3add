/*
 * Renders the shooting-preparation page from a view model that is created from the screen's inputs
 * and whose state flow is collected with lifecycle awareness. Every section reads from that single
 * state: the order summary, the horizontally scrolling spot cards, the routes of the selected
 * spot, and a footer with dock and drone status. Spot and route taps go straight to the view
 * model. Pull-to-refresh and the footer's refresh link both launch the view model's refresh in the
 * composition's coroutine scope. The primary button either hands the created task to the caller or
 * calls confirmAndShowFilingAlert with the dialog state behind the AlertDialog at the bottom.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.AsyncImage

import com.dalnovik.follow.component.loading.PageLoadingEffect
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockBlue
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockBorder
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockBackground
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockGreen
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockOrange
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockSecondary
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockText
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneEmpty
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneError
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHeader
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrder
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneVisibleEffect
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockStatusBadge
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDockStatusDot

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Shooting preparation page of a remote drone order: order summary, shooting spots and
 * their routes, and a footer with dock / drone status and the primary action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RemoteDronePreparationScreen(
    context: DroneBusinessContext,
    orderNumber: String,
    type: Int,
    transport: FeatureTransport,
    onBack: () -> Unit,
    onTask: (Int, JsonObject?) -> Unit,
    contextProvider: () -> DroneBusinessContext = { context },
    onCoverSelected: (String?) -> Unit = {},
) {
    // Keyed on context, orderNumber, type and transport, so changing any of them builds a fresh
    // view model and drops the old state. type is passed on as projectId. contextProvider is not a
    // key, so a new lambda instance does not rebuild the model. By default it keeps returning the
    // context the screen was first called with.
    val viewModel = remember(context, orderNumber, type, transport) {
        RemoteDronePreparationViewModel(
            context = context,
            orderNumber = orderNumber,
            projectId = type,
            transport = transport,
            currentContext = contextProvider,
        )
    }
    // The State object is kept as well as its delegated value. onAcceptedReceipt receives the
    // holder, so it can read whatever the state is when it looks, not a copy taken when the effect
    // launched.
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    val state by stateHolder
    // The full-page loader shows only while nothing has loaded yet. Once an order exists, later
    // loads show the pull-to-refresh indicator instead.
    PageLoadingEffect(state.loading && state.order == null)
    val scope = rememberCoroutineScope()
    // Holds the coroutine started by the primary button so the visibility callback below can
    // cancel it. It is plain remembered state, not something the view model owns.
    var submitJob by remember { mutableStateOf<Job?>(null) }
    // The MutableState itself is kept so it can be handed to confirmAndShowFilingAlert. The
    // delegated var on the next line reads and writes the same state, so either side can open or
    // close the dialog.
    val dialogFailureState = remember { mutableStateOf<RemoteDronePreparationFailure?>(null) }
    var dialogFailure by dialogFailureState
    val lifecycleOwner = LocalLifecycleOwner.current
    // Runs viewModel.pause() when the screen leaves composition or when the view model or
    // lifecycle owner changes. lifecycleOwner is used here only as a restart key.
    DisposableEffect(viewModel, lifecycleOwner) {
        onDispose { viewModel.pause() }
    }
    // A single remembered lambda serves both the header arrow and the system back gesture. Both
    // therefore record the "navigation.back" event before calling onBack.
    val handleBack = remember(viewModel, onBack) {
        {
            viewModel.recordEvent("navigation.back")
            onBack()
        }
    }
    // The second callback cancels any submit coroutine still running, forgets it, and closes a
    // pending failure dialog. This stops a late result from an earlier submit from showing up
    // afterwards.
    RemoteDroneVisibleEffect(
        viewModel,
        { startReadingTracking(viewModel) },
        {
            submitJob?.cancel()
            submitJob = null
            dialogFailure = null
        },
    )

    // The launched refresh belongs to rememberCoroutineScope, so it is cancelled when this
    // composable leaves composition. The lambda is rebuilt only when the view model or scope
    // changes.
    val handleRefresh: () -> Unit = remember(viewModel, scope) {
        { scope.launch { viewModel.refreshInScope() } }
    }
    // Always enabled, so the system back action can never skip the event recorded in handleBack.
    BackHandler(enabled = true, onBack = handleBack)
    val readyForTask = state.accepted
    val activeTaskId = state.createdTaskId
    // Runs on first composition and again whenever the accepted flag or the created task id
    // changes. Each restart cancels the previous run before calling onAcceptedReceipt again.
    LaunchedEffect(readyForTask, activeTaskId) {
        onAcceptedReceipt(viewModel, onCoverSelected, onTask, stateHolder)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding()
            .testTag("drone.remote.preparation"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RemoteDroneHeader(
            title = "拍摄准备",
            onBack = handleBack,
        )

        // The spinner shows only for reloads of an already loaded order. A pull gesture during a
        // submit is ignored rather than queued.
        PullToRefreshBox(
            isRefreshing = state.loading && state.order != null,
            onRefresh = {
                if (!state.submitting) handleRefresh()
            },
            modifier = Modifier.weight(1f),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 12.dp),
            ) {
                item {
                    RemotePreparationOrder(order = state.order)
                }
                // failure (title plus message) and error (message only) are independent fields.
                // Both entries appear when both are set, with failure listed first.
                state.failure?.let { failure ->
                    item {
                        Column(
                            modifier = Modifier.padding(vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = failure.title,
                                color = RemoteDockText,
                                fontWeight = FontWeight.SemiBold,
                            )
                            RemoteDroneError(failure.message)
                        }
                    }
                }
                state.error?.let { error ->
                    item {
                        RemoteDroneError(message = error)
                    }
                }
                item {
                    RemotePreparationHeading(title = "拍摄点")
                }
                item {
                    RemotePreparationPoints(
                        spots = state.spots,
                        selectedId = state.selectedSpotId,
                        selectable = !state.selectionLocked,
                        onSelect = viewModel::selectSpot,
                    )
                }
                // A null selected spot yields an empty route list, which sends the list into the
                // empty-state branch below.
                val selectedSpot = state.selectedSpot
                val routes = selectedSpot?.routes.orEmpty()
                item {
                    // For a spot named "A" with three routes, this shows "A的航线" and "共 3 条". With
                    // no spot selected, it shows the generic title and "共 0 条".
                    RemotePreparationHeading(
                        title = selectedSpot?.let { "${it.name}的航线" } ?: "拍摄航线",
                        subtitle = "共 ${routes.size} 条",
                    )
                }
                // An empty list means one of two things. If no spot is chosen, the user is asked
                // to pick one. If a spot is chosen but has no routes, the user is told to choose
                // another spot or refresh.
                if (routes.isEmpty()) {
                    item {
                        if (selectedSpot == null) {
                            RemoteDroneEmpty(
                                title = "请选择拍摄点",
                                message = "选择拍摄点后查看对应航线",
                            )
                        } else {
                            RemoteDroneEmpty(
                                title = "暂无可用航线",
                                message = "请选择其他拍摄点，或稍后刷新重试",
                            )
                        }
                    }
                } else {
                    // The highlight compares against state.selectedRoute's id, so the row check
                    // and the footer text both follow the same field.
                    items(routes) { route ->
                        RemotePreparationRoute(
                            route = route,
                            selected = route.id == state.selectedRoute?.id,
                            selectable = !state.selectionLocked,
                            onClick = { viewModel.selectRoute(route.id) },
                        )
                    }
                }
            }
        }

        // A new submit replaces the stored job reference. The lambda reads the delegated state, so
        // each access inside the coroutine sees the current value.
        RemotePreparationFooter(
            state = state,
            onRefresh = handleRefresh,
            onSubmit = {
                submitJob = scope.launch {
                    // The !! throws if createdTaskId is null. canOpenTask must therefore be true
                    // only once a task id exists. In that branch, the spot cover goes to
                    // onCoverSelected before onTask is called.
                    if (state.canOpenTask) {
                        viewModel.recordTaskNavigation("primary_button")
                        onCoverSelected(state.selectedSpot?.cover)
                        onTask(state.createdTaskId!!, state.summonReceipt)
                    } else {
                        confirmAndShowFilingAlert(viewModel, dialogFailureState)
                    }
                }
            },
        )
    }
    // The value is copied to a local so it smart-casts to non-null inside the dialog lambdas.
    // Dismissing the dialog and pressing its button both close it by clearing the state.
    val pendingDialogFailure = dialogFailure
    if (pendingDialogFailure != null) {
        AlertDialog(
            onDismissRequest = { dialogFailure = null },
            confirmButton = {
                TextButton(onClick = { dialogFailure = null }) {
                    Text("知道了")
                }
            },
            title = { Text(pendingDialogFailure.title) },
            text = { Text(pendingDialogFailure.message) },
        )
    }
}

/**
 * Decodes dock connection and drone work status from the raw planes JSON. It then shows the
 * selected spot and route, the primary action, a hint line and a refresh link. All enablement
 * comes from flags already computed in the state.
 */
@Composable
private fun RemotePreparationFooter(
    state: RemoteDronePreparationState,
    onRefresh: () -> Unit,
    onSubmit: () -> Unit,
) {
    // A nullable Boolean with three outcomes. true, false and an unknown value (null) each get
    // their own label. Only true is shown in green.
    val connected = JsonFields.flag("connected", state.planes)
    val recommend = JsonFields.obj("recommend", state.planes)
    // work_status is read from the "recommend" object, and is forced to null when planes is null.
    // 1 maps to green, 2 to orange, and anything else, including null, to the secondary colour.
    // The badge text is state.deviceStatus in every branch, so only the colour depends on the
    // code.
    val workStatus = state.planes?.let { JsonFields.number("work_status", recommend) }
    val planeStatusText: String
    val planeStatusColor: Color = when (workStatus) {
        1 -> {
            planeStatusText = state.deviceStatus
            RemoteDockGreen
        }
        2 -> {
            planeStatusText = state.deviceStatus
            RemoteDockOrange
        }
        else -> {
            planeStatusText = state.deviceStatus
            RemoteDockSecondary
        }
    }
    // For a spot "A" with no route chosen, this shows "A · 未选航线". With route "R" chosen, it shows
    // "A · R".
    val scheduledPointText = when {
        state.selectedSpot == null -> "请选择拍摄点"
        state.selectedRoute == null -> "${state.selectedSpot?.name} · 未选航线"
        else -> "${state.selectedSpot?.name} · ${state.selectedRoute?.name}"
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(color = RemoteDockBorder)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 42.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            RemoteDockStatusDot(
                label = when (connected) {
                    true -> "机巢已连接"
                    false -> "机巢未连接"
                    null -> "机巢连接待确认"
                },
                color = if (connected == true) RemoteDockGreen else RemoteDockSecondary,
            )
        }
        HorizontalDivider(color = RemoteDockBorder)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    Text(
                        text = scheduledPointText,
                        color = RemoteDockText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "无人机：",
                            color = RemoteDockSecondary,
                            fontSize = 11.sp,
                        )
                        RemoteDockStatusBadge(
                            text = planeStatusText,
                            color = planeStatusColor,
                        )
                    }
                }
                // The button is enabled when either the task can be opened or a submit is allowed.
                // Its label comes from state.primaryTitle rather than being worked out here.
                val primaryEnabled = state.canOpenTask || state.canSubmit
                val primaryLabel = state.primaryTitle
                Button(
                    onClick = onSubmit,
                    modifier = Modifier
                        .width(148.dp)
                        .heightIn(min = 46.dp)
                        .testTag("drone.remote.summon"),
                    enabled = primaryEnabled,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = RemoteDockBlue,
                        contentColor = Color.White,
                        disabledContainerColor = Color(0xFFE1E7F0),
                        disabledContentColor = Color(0xFF8792A5),
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp),
                ) {
                    Text(
                        text = primaryLabel,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Plane status errors are only shown while the selection is not locked yet.
                val hintText = when {
                    state.selectionLocked -> state.admissionMessage
                    state.planeError != null -> "无人机状态获取失败：${state.planeError}"
                    else -> state.admissionMessage
                }
                Text(
                    text = hintText,
                    modifier = Modifier.weight(1f),
                    color = RemoteDockSecondary,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                )
                // Disabled while loading or submitting. The text colour repeats the same condition
                // because it is set explicitly rather than following the button's enabled colours.
                TextButton(
                    onClick = onRefresh,
                    enabled = !state.loading && !state.submitting,
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp),
                ) {
                    Text(
                        text = "刷新状态",
                        color = if (!state.loading && !state.submitting) RemoteDockBlue else RemoteDockSecondary,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}

/**
 * The row's minimum height is 46dp without a subtitle and 64dp with one. The title uses weight
 * with fill = false, so it takes only the width it needs and the subtitle sits right after it.
 */
@Composable
private fun RemotePreparationHeading(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = if (subtitle == null) 46.dp else 64.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f, fill = false),
            color = RemoteDockText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = RemoteDockSecondary,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * Every field degrades to a placeholder. The phone comes from "user_phone" in order.raw and is
 * prefixed with "游客 ". With an order but no "project_name", the package line reads "套餐信息待确认". With
 * no order at all, it reads "含 — 次拍摄". used and remaining fall back to "—".
 */
@Composable
private fun RemotePreparationOrder(order: RemoteDroneOrder?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 4.dp,
                top = 18.dp,
                end = 0.dp,
                bottom = 14.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            Text(
                text = JsonFields.text("user_phone", order?.raw)
                    ?.let { "游客 $it" }
                    ?: "游客信息待确认",
                color = RemoteDockText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = if (order != null) {
                    JsonFields.text("project_name", order.raw) ?: "套餐信息待确认"
                } else {
                    "含 — 次拍摄"
                },
                color = RemoteDockSecondary,
                fontSize = 13.sp,
            )
        }
        VerticalDivider(
            modifier = Modifier.height(54.dp),
            color = RemoteDockBorder,
        )
        Column(
            modifier = Modifier.widthIn(min = 80.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "已拍摄 ${order?.used ?: "—"} 次",
                color = RemoteDockSecondary,
                fontSize = 12.sp,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "剩余 ",
                    color = RemoteDockSecondary,
                    fontSize = 12.sp,
                )
                Text(
                    text = order?.remaining?.toString() ?: "—",
                    color = RemoteDockBlue,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = " 次",
                    color = RemoteDockSecondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * The card width is fixed at 200dp, matching the spotWidth that RemotePreparationPoints uses for
 * its centring math, so the two values must change together. An unavailable spot is dimmed to 0.55
 * alpha and cannot be tapped even when selection is unlocked.
 */
@Composable
private fun RemotePreparationPoint(
    spot: RemoteDronePurchasedSpot,
    selected: Boolean,
    selectable: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(7.dp)
    Row(
        modifier = Modifier
            .width(200.dp)
            .heightIn(min = 64.dp)
            .testTag("drone.remote.preparation.point.${spot.id}")
            .alpha(if (spot.available) 1f else 0.55f)
            .clip(shape)
            .background(if (selected) RemoteDockBlue.copy(alpha = 0.07f) else Color.White)
            .border(1.dp, if (selected) RemoteDockBlue else RemoteDockBorder, shape)
            .selectable(
                selected = selected,
                enabled = selectable && spot.available,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        RemotePreparationThumbnail(
            cover = spot.cover,
            modifier = Modifier.size(48.dp),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Text(
                text = spot.name,
                color = RemoteDockText,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = if (spot.available) "未拍摄" else "拍摄点不可用",
                color = RemoteDockSecondary,
                fontSize = 11.sp,
            )
        }
    }
}

/**
 * Centres the selected card only when the row overflows. For example, with a 360dp row and three
 * cards, the total is 3×200 + 2×8 = 616dp, which is wider than 360, so it scrolls. The offset is
 * (360 − 200) / 2 = 80dp in pixels, which puts the card's left edge 80dp from the row's start. An
 * empty list gives a width of 0, since the gap count is clamped to zero.
 */
@Composable
private fun RemotePreparationPoints(
    spots: List<RemoteDronePurchasedSpot>,
    selectedId: Int?,
    selectable: Boolean,
    onSelect: (Int) -> Unit,
) {
    val listState = rememberLazyListState()
    // Bumped on every tap so the centring effect runs again for the same selection.
    val selectRequests = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // This is -1 when nothing is selected or the selected id is not in the list. The effect
        // below then does not scroll.
        val selectedIndex = spots.indexOfFirst { it.id == selectedId }
        val spotWidth = 200.dp
        val spotGap = 8.dp
        val totalWidth = spotWidth * spots.size + spotGap * (spots.size - 1).coerceAtLeast(0)
        val scrollable = totalWidth > maxWidth
        val horizontalPadding = with(density) { ((maxWidth - spotWidth) / 2).roundToPx() }

        // Restarts on a new selection, a change in list size, a change in available width, or a
        // repeat tap. The scroll is skipped whenever every card already fits.
        LaunchedEffect(selectedIndex, spots.size, maxWidth, selectRequests.intValue) {
            if (scrollable && selectedIndex >= 0) {
                listState.animateScrollToItem(selectedIndex, -horizontalPadding)
            }
        }

        LazyRow(
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(spotGap),
            modifier = Modifier
                .fillMaxWidth()
                .selectableGroup()
                .testTag("drone.remote.preparation.points"),
        ) {
            items(spots) { spot ->
                RemotePreparationPoint(
                    spot = spot,
                    selected = selectedId == spot.id,
                    selectable = selectable,
                    onClick = {
                        selectRequests.intValue += 1
                        onSelect(spot.id)
                    },
                )
            }
        }
    }
}

/**
 * A row is tappable only when the route is available and selection is unlocked. For an unavailable
 * route, its reason is shown if it is non-blank, otherwise a generic text. A bottom divider is
 * drawn only under unselected rows.
 */
@Composable
private fun RemotePreparationRoute(
    route: RemoteDronePurchasedRoute,
    selected: Boolean,
    selectable: Boolean,
    onClick: () -> Unit,
) {
    val titleColor = if (selected) RemoteDockBlue else RemoteDockText
    // One physical pixel.
    val dividerThickness = with(LocalDensity.current) { 1.toDp() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (route.available) 1f else 0.55f),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .testTag("drone.remote.preparation.route.${route.id}")
                .clip(RoundedCornerShape(8.dp))
                .background(if (selected) RemoteDockBlue.copy(alpha = 0.08f) else Color.White)
                .selectable(
                    selected = selected,
                    enabled = route.available && selectable,
                    role = Role.RadioButton,
                    onClick = onClick,
                )
                .padding(
                    start = 12.dp,
                    top = 12.dp,
                    end = 14.dp,
                    bottom = 12.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            RemotePreparationRouteIcon(selected = selected)
            Spacer(modifier = Modifier.width(14.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                Text(
                    text = route.name,
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                if (!route.available) {
                    Text(
                        text = route.reason?.takeIf { it.isNotBlank() } ?: "航线暂不可用",
                        color = RemoteDockSecondary,
                        fontSize = 12.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Icon(
                imageVector = if (selected) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (selected) RemoteDockBlue else Color(0xFFA4ABB8),
            )
        }
        if (!selected) {
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                thickness = dividerThickness,
                color = RemoteDockBorder,
            )
        }
    }
}

/**
 * Draws an S-shaped path on a 40dp canvas. The path coordinates are in the draw scope's pixels,
 * not dp. The path is remembered once with no keys, and only its colour changes with selection.
 * Stroke() uses its default width.
 */
@Composable
private fun RemotePreparationRouteIcon(selected: Boolean) {
    val iconColor = if (selected) RemoteDockBlue else Color(0xFF697487)
    val pathData = remember {
        Path().apply {
            moveTo(22f, 11f)
            lineTo(16f, 11f)
            cubicTo(8f, 11f, 8f, 20f, 16f, 20f)
            lineTo(24f, 20f)
            cubicTo(32f, 20f, 32f, 29f, 24f, 29f)
            lineTo(18f, 29f)
        }
    }

    Canvas(
        modifier = Modifier
            .size(40.dp)
            .background(
                color = if (selected) RemoteDockBlue.copy(alpha = 0.07f) else Color(0xFFF0F2F6),
                shape = RoundedCornerShape(10.dp),
            ),
        onDraw = {
            drawPath(
                path = pathData,
                color = iconColor,
                style = Stroke(),
            )
        },
    )
}

/**
 * The photo icon is always drawn underneath. When cover is non-null, AsyncImage is layered on top
 * and fills the box with a crop. A null cover leaves only the icon.
 */
@Composable
private fun RemotePreparationThumbnail(
    cover: String?,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .background(RemoteDockBackground),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.Photo,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = RemoteDockSecondary,
        )
        if (cover != null) {
            AsyncImage(
                model = cover,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
