/*
 * Draws the remote drone shooting-task screen in Jetpack Compose: a top bar, an order summary, a
 * six-tile telemetry grid, a central status panel with one action button that depends on the
 * phase, a pause/return safety bar and a completion dialog. The panels take a RemoteDroneTaskState
 * or its DroneTaskSnapshot from the caller. From the task phase and any pending or unknown
 * commands they derive labels, colors and enabled flags, and they pass user intents back only
 * through callback lambdas. When a DroneTaskDiagnostics is passed in, SideEffect blocks report
 * what was drawn through the private extension helpers at the end. The file keeps no state of its
 * own.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.outlined.Air
import androidx.compose.material.icons.outlined.BatteryStd
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PauseCircleOutline
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.Thermostat
import androidx.compose.material.icons.outlined.WaterDrop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalnovik.follow.network.modules.number
import com.dalnovik.follow.network.modules.text
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Shared palette for the composables below. These are public top-level values, so code outside
 * this file can read them too.
 */
val taskBlue = Color(0xFF3164FF)
val taskText = Color(0xFF172033)
val taskMuted = Color(0xFF8992A3)
val taskGreen = Color(0xFF169B6B)
val taskWarning = Color(0xFFD68A28)
val taskSurface = Color(0xFFF5F6FA)
val taskBorder = Color(0xFFE8ECF3)

/**
 * Fixed-height top bar with a centred title, a back button at the start and a refresh button at
 * the end. refreshEnabled both blocks clicks and dims the refresh icon.
 */
@Composable
internal fun DroneTaskNavigation(
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    refreshEnabled: Boolean,
) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(52.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            "拍摄任务",
            modifier = Modifier.align(Alignment.Center),
            color = taskText,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 10.dp),
        ) {
            Icon(Icons.AutoMirrored.Filled.Reply, contentDescription = null)
        }
        IconButton(
            onClick = onRefresh,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp),
            enabled = refreshEnabled,
        ) {
            // A custom circular Surface wraps the refresh icon, so the button's look comes from
            // this Surface rather than from IconButton defaults.
            Surface(
                shape = CircleShape,
                color = Color(0xFFFAFAFA),
                border = BorderStroke(0.5.dp, taskBorder),
            ) {
                Box(
                    Modifier.size(42.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Refresh,
                        contentDescription = "刷新状态",
                        tint = taskText.copy(alpha = if (refreshEnabled) 1f else 0.4f),
                        modifier = Modifier.size(25.dp),
                    )
                }
            }
        }
    }
}

/**
 * Two-line header for the current task, filling a height chosen by the caller. The title and
 * subtitle come from the snapshot's "header" JSON object. When there is no snapshot they fall back
 * to a fixed title and the order string.
 */
@Composable
internal fun DroneTaskSummary(
    snapshot: DroneTaskSnapshot?,
    order: String,
    height: Dp,
    compact: Boolean,
) {
    val info = snapshot?.data?.obj("header")
    // listOfNotNull drops missing fields before joining. If both are missing, the join gives an
    // empty string and ifBlank puts the order in its place. With only package_name "A", the
    // subtitle is just "A" with no separator.
    val subtitle = listOfNotNull(
        info?.text("tourist_label"),
        info?.text("package_name"),
    ).joinToString(" · ").ifBlank { order }
    val title = info?.text("title") ?: "当前拍摄任务"
    Column(
        Modifier
            .fillMaxWidth()
            .height(height)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            color = taskText,
            fontSize = if (compact) 16.sp else 17.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            buildString {
                append(subtitle)
                // The suffix is added only when metricsStale is exactly true. A null snapshot gets
                // no suffix here, unlike the telemetry grid, which treats a missing snapshot as
                // stale.
                if (snapshot?.metricsStale == true) append(" · 读数已过期")
            },
            color = taskMuted,
            fontSize = 12.sp,
            lineHeight = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Grid of six fixed telemetry tiles in two rows of three. Each tile looks up a metric by its "key"
 * field and shows its "value" text. Stale or missing data greys the icons and values.
 */
@Composable
internal fun DroneTaskTelemetry(
    snapshot: DroneTaskSnapshot?,
    compact: Boolean,
    diagnostics: DroneTaskDiagnostics? = null,
) {
    // The check is `!= false` rather than `== true`, so a null snapshot counts as stale and the
    // tiles render greyed.
    val metricsStale = snapshot?.metricsStale != false
    val values = snapshot?.metrics.orEmpty()
    // associateBy keeps the last metric for a repeated key. Metrics without a key all land under
    // the null key, which no tile looks up.
    val byId = values.associateBy { it.text("key") }
    // SideEffect runs after every successful composition, so the report reflects what was actually
    // drawn, including the stale flag.
    SideEffect {
        diagnostics?.onTelemetry(snapshot, metricsStale, byId)
    }
    // Each triple is a metric key, a label and an icon. A tile only fills in if the server's "key"
    // equals one of these ids. Metrics with any other key are not displayed.
    val rows = listOf(
        listOf(
            Triple("battery", "电池电量", Icons.Outlined.BatteryStd),
            Triple("env_temp", "环境温度", Icons.Outlined.Thermostat),
            Triple("wind_speed", "风速", Icons.Outlined.Air),
        ),
        listOf(
            Triple("rainfall", "雨量", Icons.Outlined.WaterDrop),
            Triple("signal", "信号状态", Icons.Filled.SignalCellularAlt),
            Triple("satellite", "搜星状态", Icons.Outlined.Explore),
        ),
    )
    Column(
        Modifier
            .fillMaxWidth()
            .background(taskSurface)
            .padding(if (compact) 8.dp else 10.dp),
        verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEach { row ->
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // weight(1f) gives the three tiles in a row equal widths whatever their text
                // length.
                row.forEach { (key, label, icon) ->
                    Column(
                        Modifier
                            .weight(1f)
                            .height(if (compact) 46.dp else 55.dp)
                            .background(Color.White, RoundedCornerShape(7.dp)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            label,
                            color = taskMuted,
                            fontSize = 11.sp,
                            lineHeight = 14.sp,
                            maxLines = 1,
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = icon,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(17.dp)
                                    .let { if (key == "battery") it.rotate(90f) else it },
                                tint = if (metricsStale) taskMuted else taskBlue,
                            )
                            Text(
                                byId[key]?.text("value") ?: "—",
                                color = if (metricsStale) taskMuted else taskText,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 21.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Central status card. It turns the task phase, the load error and the summon flag into an icon,
 * accent color, title, message and at most one action button, and sizes itself by the height it is
 * given. The button callbacks and enabled flags come from the caller. The panel only chooses which
 * button to show and how it looks.
 */
@Composable
internal fun DroneTaskStatusPanel(
    state: RemoteDroneTaskState,
    summoned: Boolean,
    modifier: Modifier,
    onStart: () -> Unit,
    startEnabled: Boolean,
    onResume: () -> Unit,
    resumeEnabled: Boolean,
    onRestart: () -> Unit,
    restartEnabled: Boolean,
    onMaterials: () -> Unit,
    onRefresh: () -> Unit,
    onFailureDetails: () -> Unit,
    diagnostics: DroneTaskDiagnostics? = null,
) {
    val snapshot = state.snapshot
    val phase = snapshot?.phase
    val ready = phase == RemoteTaskPhase.READY
    val shooting = phase == RemoteTaskPhase.SHOOTING
    // "completed" covers both PROCESSING and COMPLETED, so both show the materials button and
    // green accent.
    val completed = phase == RemoteTaskPhase.PROCESSING || phase == RemoteTaskPhase.COMPLETED
    // PAUSED, RETURNING and RETURNED all count as "paused" for header emphasis and padding. They
    // still get different buttons below.
    val paused = phase == RemoteTaskPhase.PAUSED || phase == RemoteTaskPhase.RETURNING ||
        phase == RemoteTaskPhase.RETURNED
    val failed = phase == RemoteTaskPhase.FAILED
    val mediaFailed = phase == RemoteTaskPhase.MEDIA_FAILED
    val error = state.error
    // Without a snapshot text, fall back to the load error or the summon state.
    val title = phase?.let { DroneTaskSnapshot.titleFor(it) }
        ?: error?.let { "任务状态读取失败" }
        ?: if (summoned) "无人机正在赶来" else "正在获取任务状态"
    // A load error replaces any phase message. PROCESSING joins a fixed sentence and the
    // snapshot's message with a newline, leaving an empty second line if the snapshot gives none.
    // If another phase has no message, the summon fallback applies.
    val message = error ?: when (phase) {
        RemoteTaskPhase.PROCESSING ->
            "本次拍摄已结束，可前往查看素材。\n" + (snapshot?.messageFor(snapshot.phase) ?: "")
        RemoteTaskPhase.COMPLETED -> "本次拍摄已结束，可前往查看素材。"
        else -> phase?.let { snapshot?.messageFor(it) }
            ?: if (summoned) "召唤已受理，正在等待设备到达确认，请留在拍摄点。"
            else "正在读取当前拍摄任务"
    }
    // Reports the title, message and button flags as composed, after each successful composition.
    SideEffect {
        diagnostics?.onStatus(
            snapshot,
            phase,
            title,
            message,
            state,
            startEnabled,
            resumeEnabled,
            restartEnabled,
            summoned,
        )
    }
    // BoxWithConstraints picks the layout density from the available height. Below 190dp the panel
    // is compact, and below 145dp it is also superCompact. At 160dp, for example, it is compact
    // but not superCompact.
    BoxWithConstraints(modifier) {
        val compact = maxHeight < 190.dp
        val superCompact = maxHeight < 145.dp
        val actionHeight = if (compact) 44.dp else 50.dp
        // With no phase, the icon shows an error if loading failed, or else a waiting icon. Any
        // phase not listed falls to the send icon.
        val icon: ImageVector = when (phase) {
            null -> if (state.error != null) Icons.Filled.Error else Icons.Outlined.History
            RemoteTaskPhase.PROCESSING, RemoteTaskPhase.COMPLETED, RemoteTaskPhase.READY -> Icons.Filled.CheckCircle
            RemoteTaskPhase.SHOOTING -> Icons.Filled.Videocam
            RemoteTaskPhase.PAUSED -> Icons.Filled.PauseCircle
            RemoteTaskPhase.RETURNING, RemoteTaskPhase.RETURNED -> Icons.AutoMirrored.Filled.Reply
            RemoteTaskPhase.FAILED, RemoteTaskPhase.MEDIA_FAILED, RemoteTaskPhase.BLOCKED -> Icons.Filled.Error
            RemoteTaskPhase.UNKNOWN -> Icons.Filled.Help
            else -> Icons.AutoMirrored.Filled.Send
        }
        // The first matching branch wins. A FAILED phase with a load error stays red, because
        // failed is checked before the error. UNKNOWN is muted only when there is no error.
        val accent = when {
            shooting || ready -> Color(0xFF0671FF)
            completed -> taskGreen
            failed -> Color(0xFFFF303B)
            paused || mediaFailed ||
                phase in setOf(RemoteTaskPhase.BLOCKED, RemoteTaskPhase.PAUSED, RemoteTaskPhase.RETURNING) ||
                state.error != null -> taskWarning
            phase == RemoteTaskPhase.UNKNOWN -> taskMuted
            else -> taskBlue
        }
        // Phases with a prominent header get a tinted icon badge and the detail text beside the title.
        val emphasized = shooting || ready || completed || failed || paused
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(
                    horizontal = if (!shooting && !ready && !failed && !paused) 16.dp else 18.dp,
                    vertical = if (superCompact) 4.dp else 10.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(if (superCompact) 4.dp else 9.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = if (emphasized) Alignment.Top else Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(if (compact) 10.dp else 12.dp),
            ) {
                // Emphasized phases get a 32dp or 41dp badge with a 22dp icon inside. In other
                // cases the icon fills its whole 28dp or 36dp box on a transparent background.
                val iconBox = when {
                    !emphasized -> if (compact) 28.dp else 36.dp
                    compact -> 32.dp
                    else -> 41.dp
                }
                Box(
                    Modifier
                        .size(iconBox)
                        .background(
                            when {
                                // READY uses its own fixed light badge color instead of the 12%
                                // accent tint.
                                ready -> Color(0xFFE2EDFF)
                                !emphasized -> Color.Transparent
                                else -> accent.copy(alpha = 0.12f)
                            },
                            CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        icon,
                        contentDescription = null,
                        tint = accent,
                        modifier = Modifier.size(if (emphasized) 22.dp else iconBox),
                    )
                }
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // strong phases get the darker title color, and get 23sp only when not
                    // compact. All other cases use 20sp.
                    val strong = shooting || ready || failed
                    Text(
                        title,
                        color = if (strong) Color(0xFF101523) else taskText,
                        fontSize = if (compact || !strong) 20.sp else 23.sp,
                        fontWeight = if (ready) FontWeight(650) else FontWeight.SemiBold,
                        lineHeight = if (compact) 24.sp else 29.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Only READY adds a question line under the title, asking whether to start
                    // shooting.
                    if (ready) {
                        Text(
                            "是否开始拍摄？",
                            color = Color(0xFF101523),
                            fontSize = if (compact) 16.sp else 18.sp,
                            fontWeight = FontWeight(550),
                            lineHeight = if (compact) 23.sp else 26.sp,
                        )
                    }
                    if (emphasized) {
                        // The prefix is removed and then added back, so the failure text shows
                        // "失败原因：" exactly once whether or not the server included it. An em dash
                        // counts as no reason. For example, a message of "—" becomes the prefix
                        // plus the placeholder reason.
                        val detail = if (failed) {
                            val reason = message.removePrefix("失败原因：").takeUnless { it == "—" }
                            "失败原因：" + (reason ?: "服务端暂未提供具体原因")
                        } else {
                            message
                        }
                        Text(
                            detail,
                            modifier = if (failed) {
                                Modifier
                                    .background(Color(0xFFFFF0F2), RoundedCornerShape(6.dp))
                                    .clickable(onClick = onFailureDetails)
                                    .padding(horizontal = 8.dp, vertical = 3.dp)
                            } else {
                                Modifier
                            },
                            color = when {
                                shooting || ready -> Color(0xFF6A79A0)
                                failed -> Color(0xFFF53242)
                                else -> taskMuted
                            },
                            fontSize = if (compact) 13.sp else 14.sp,
                            lineHeight = if (shooting || ready) {
                                if (compact) 20.8.sp else 22.4.sp
                            } else {
                                17.sp
                            },
                            maxLines = if (failed) 1 else 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The hint to fix the error and summon again is dropped when superCompact,
                        // to save vertical space.
                        if (failed && !superCompact) {
                            Text(
                                "请排查错误后再次召唤无人机。",
                                color = Color(0xFF6A79A0),
                                fontSize = 13.sp,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
            // Non-emphasized states show the message below the row. It is skipped when it is an em
            // dash or equals the title, so the same text never appears twice.
            if (!emphasized) {
                if (message != "—" && message != title) {
                    Text(
                        message,
                        modifier = if (mediaFailed) Modifier.clickable(onClick = onFailureDetails) else Modifier,
                        color = taskMuted,
                        fontSize = if (compact) 13.sp else 14.sp,
                        lineHeight = 17.sp,
                        maxLines = if (superCompact) 1 else 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The plane's status_text from "current_plane" appears only when there is room and
                // the server sent it.
                val planeStatus = snapshot?.data?.obj("current_plane")?.text("status_text")
                if (!superCompact && planeStatus != null) {
                    Text(
                        planeStatus,
                        color = taskMuted,
                        fontSize = 12.sp,
                        lineHeight = 15.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            when {
                // The branches are checked in order and at most one button is drawn. While
                // shooting, the button is disabled with a no-op click, and its disabled colors
                // make it read as a live status badge.
                shooting -> DroneTaskAction(
                    "拍摄中",
                    {},
                    false,
                    actionHeight,
                    Icons.Outlined.PhotoCamera,
                    disabledContainerColor = Color(0xFFD7E7FF),
                    disabledContentColor = Color(0xFF4D91FF),
                    fontSize = if (compact) 16 else 18,
                )
                // Viewing materials is allowed only when no operation is in flight and access is
                // not denied. The same button covers MEDIA_FAILED.
                completed || mediaFailed -> DroneTaskAction(
                    "查看素材",
                    onMaterials,
                    state.operation == null && !state.denied,
                    actionHeight,
                    Icons.Outlined.Image,
                )
                // The label priority is: start_shoot in flight, then start accepted and awaiting
                // confirmation, then the countdown. A countdown of 5 gives "开始拍摄（5s）". With no
                // countdown the plain label shows.
                phase == RemoteTaskPhase.READY -> {
                    val label = when {
                        state.operation == "start_shoot" -> "正在提交开拍…"
                        state.acceptedStart -> "等待开拍确认"
                        else -> state.countdown?.let { "开始拍摄（${it}s）" } ?: "开始拍摄"
                    }
                    DroneTaskAction(
                        label,
                        onStart,
                        startEnabled,
                        actionHeight,
                        Icons.Outlined.PhotoCamera,
                        fontSize = if (compact) 16 else 18,
                        containerColor = Color(0xFF066BFF),
                    )
                }
                // A spinner replaces the icon while a flighttask_recovery command is pending.
                // Enabling still depends only on resumeEnabled.
                phase == RemoteTaskPhase.PAUSED -> DroneTaskAction(
                    "继续任务",
                    onResume,
                    resumeEnabled,
                    actionHeight,
                    Icons.Outlined.PlayCircle,
                    loading = state.isCommandPending("flighttask_recovery"),
                )
                // RETURNING has no action. The button is disabled with a no-op click and greyed
                // colors.
                phase == RemoteTaskPhase.RETURNING -> DroneTaskAction(
                    "拍摄已中断",
                    {},
                    false,
                    actionHeight,
                    disabledContainerColor = Color(0xFFE8EBF1),
                    disabledContentColor = Color(0xFF939CB0),
                )
                // FAILED and RETURNED both offer restart. The two positional colors are the
                // disabled container and content colors.
                failed || phase == RemoteTaskPhase.RETURNED -> {
                    DroneTaskAction(
                        "重新召唤无人机",
                        onRestart,
                        restartEnabled,
                        actionHeight,
                        Icons.Filled.Sync,
                        Color(0xFFE8EBF1),
                        Color(0xFF939CB0),
                    )
                    // An explanation appears under the button only when restart is disabled and a
                    // snapshot exists to read from.
                    if (!restartEnabled && snapshot != null) {
                        val data = snapshot.data
                        val plane = data.obj("current_plane")
                        // The server's restart gate message wins over the local explanation.
                        val hint = data.obj("restart_gate")?.text("message")
                            ?: if (state.unknownOperation != null || state.awaitingRestartSnapshot) {
                                "请刷新核对原任务，勿重复召唤"
                            } else {
                                // A work_status of 2 or 0 on "current_plane" gets its own hint.
                                // Any other value, or a missing plane, gets the generic refresh
                                // hint.
                                when {
                                    plane?.number("work_status") == 2 -> "无人机占用中，请等待空闲后再试"
                                    plane?.number("work_status") == 0 -> "无人机离线，暂不可召唤"
                                    else -> "当前暂不可召唤，请刷新核对状态"
                                }
                            }
                        Text(
                            hint,
                            modifier = Modifier.fillMaxWidth(),
                            color = taskMuted,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // This is the fallback for every other phase, including no phase, UNKNOWN and
                // BLOCKED. It appears only when there is a load error or an unknown operation, and
                // otherwise no button is drawn. Its height stays 44dp even when not compact.
                state.error != null || state.unknownOperation != null -> DroneTaskAction(
                    if (snapshot == null) "重新读取" else "刷新核对任务",
                    onRefresh,
                    !state.loading && !state.denied,
                    44.dp,
                )
            }
        }
    }
}

/**
 * Bottom bar with two safety buttons, pause and return home. Their titles and subtitles follow the
 * snapshot's flight-control state. canCommand gates which is enabled, and clicks send the fixed
 * command ids through onCommand.
 */
@Composable
internal fun DroneTaskSafety(
    state: RemoteDroneTaskState,
    compact: Boolean,
    canCommand: (String) -> Boolean,
    diagnostics: DroneTaskDiagnostics? = null,
    onCommand: (String) -> Unit,
) {
    val snapshot = state.snapshot
    val phase = snapshot?.phase
    val flight = snapshot?.flightControl
    // With no snapshot or no flight control, all three flags are false, so both buttons show their
    // default titles.
    val paused = flight?.state == DroneFlightControlState.PAUSED
    val returning = flight?.state == DroneFlightControlState.RETURNING
    val returned = flight?.state == DroneFlightControlState.RETURNED
    val pauseBusy = state.isCommandPending("flighttask_pause")
    val returnBusy = state.isCommandPending("return_home")
    val unknownOperation = state.unknownOperation
    // unknownCommands marks commands whose outcome is unconfirmed. These only swap the subtitle to
    // a "check result" text and do not disable the button.
    val unknownPauseCommand = state.unknownCommands.contains("flighttask_pause")
    val unknownReturnCommand = state.unknownCommands.contains("return_home")
    val pauseTitle = if (paused) "已暂停" else "紧急暂停"
    val pauseSubtitle = if (unknownPauseCommand) "结果待核对" else "悬停待命"
    val returnTitle = when {
        returning -> "返航中"
        returned -> "已返航"
        else -> "立即返航"
    }
    val returnSubtitle = when {
        unknownReturnCommand -> "结果待核对"
        returning -> "返回机巢"
        returned -> "已返回机巢"
        else -> "中断任务"
    }
    // Pause turns off once paused, and return turns off while returning or after returning. A
    // pending command does not disable a button by itself unless canCommand says so.
    val pauseEnabled = !paused && canCommand("flighttask_pause")
    val returnEnabled = !returned && !returning && canCommand("return_home")
    val amber = Color(0xFFEC982A)
    val safetyHeight = if (compact) 56.dp else 62.dp
    SideEffect {
        diagnostics?.onSafety(
            state,
            phase,
            flight,
            pauseTitle,
            pauseSubtitle,
            pauseEnabled,
            pauseBusy,
            returnTitle,
            returnSubtitle,
            returnEnabled,
            returnBusy,
        )
    }
    // The fixed bar height of 90dp or 104dp must fit the divider, spacers, caption and the 56dp or
    // 62dp button row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (compact) 90.dp else 104.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        HorizontalDivider(
            thickness = 0.5.dp,
            color = taskBorder,
        )
        Spacer(Modifier.height(if (compact) 8.dp else 10.dp))
        // The caption gains a "check result" suffix while any operation's outcome is unknown, not
        // only a safety command.
        Text(
            "安全控制${if (unknownOperation != null) " · 结果待核对" else ""}",
            color = taskMuted,
            fontSize = 11.sp,
            lineHeight = 14.sp,
            maxLines = 1,
        )
        Spacer(Modifier.height(if (compact) 6.dp else 8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(safetyHeight),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            DroneSafetyAction(
                modifier = Modifier.weight(1f),
                title = pauseTitle,
                subtitle = pauseSubtitle,
                icon = Icons.Outlined.PauseCircleOutline,
                tint = amber,
                filled = true,
                enabled = pauseEnabled,
                busy = pauseBusy,
                onClick = { onCommand("flighttask_pause") },
            )
            DroneSafetyAction(
                modifier = Modifier.weight(1f),
                title = returnTitle,
                subtitle = returnSubtitle,
                icon = Icons.AutoMirrored.Filled.Reply,
                tint = Color(0xFFD85762),
                filled = false,
                enabled = returnEnabled,
                busy = returnBusy,
                onClick = { onCommand("return_home") },
            )
        }
    }
}

/**
 * Safety button as a clickable Surface. Filled uses a solid tint with white content, and outlined
 * uses a faint tint with a border. When disabled, the whole button is faded to 42% alpha. busy
 * only swaps the icon for a spinner and does not block clicks.
 */
@Composable
private fun DroneSafetyAction(
    modifier: Modifier,
    title: String,
    subtitle: String,
    icon: ImageVector,
    tint: Color,
    filled: Boolean,
    enabled: Boolean,
    busy: Boolean = false,
    onClick: () -> Unit,
) {
    val contentColor = if (filled) Color.White else tint
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxHeight().alpha(if (enabled) 1f else 0.42f),
        enabled = enabled,
        shape = RoundedCornerShape(9.dp),
        color = if (filled) tint else tint.copy(alpha = 0.05f),
        border = if (filled) null else BorderStroke(1.dp, tint.copy(alpha = 0.6f)),
    ) {
        Row(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (busy) {
                CircularProgressIndicator(
                    Modifier.size(24.dp),
                    color = contentColor,
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(
                    icon,
                    contentDescription = null,
                    tint = contentColor,
                    modifier = Modifier.size(24.dp),
                )
            }
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    title,
                    color = contentColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 18.sp,
                    maxLines = 1,
                )
                Text(
                    subtitle,
                    color = if (filled) Color.White.copy(alpha = 0.85f) else taskMuted,
                    fontSize = 10.sp,
                    lineHeight = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Full-width action button with optional leading icon or spinner. The caller picks the height,
 * colors and font size.
 */
@Composable
private fun DroneTaskAction(
    title: String,
    onClick: () -> Unit,
    enabled: Boolean,
    height: Dp,
    icon: ImageVector? = null,
    disabledContainerColor: Color = taskBlue.copy(alpha = 0.35f),
    disabledContentColor: Color = Color.White,
    fontSize: Int = 15,
    loading: Boolean = false,
    containerColor: Color = taskBlue,
) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(height),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = Color.White,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor,
        ),
        contentPadding = PaddingValues(horizontal = 8.dp),
    ) {
        // loading wins over icon, so a pending command always shows the spinner. The spinner uses
        // disabledContentColor.
        when {
            loading -> {
                CircularProgressIndicator(
                    Modifier.size(20.dp),
                    color = disabledContentColor,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(9.dp))
            }
            icon != null -> {
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(if (fontSize > 15) 25.dp else 21.dp),
                )
                Spacer(Modifier.width(9.dp))
            }
        }
        Text(
            title,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

/**
 * Modal shown when shooting has finished. Dismissing it by back or by tapping outside calls
 * onLater, the same as the "later" button.
 */
@Composable
internal fun DroneTaskCompletionDialog(
    onLater: () -> Unit,
    onMaterials: () -> Unit,
) {
    Dialog(
        onDismissRequest = onLater,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Surface(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .widthIn(max = 320.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = Color.White,
        ) {
            Column(
                Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Icon(
                    Icons.Filled.CheckCircle,
                    contentDescription = null,
                    tint = taskGreen,
                    modifier = Modifier.size(50.dp),
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    "拍摄已完成",
                    color = taskText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    "本次拍摄已完成，\n可前往订单素材库查看上传进度和素材。",
                    color = taskMuted,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(24.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Button(
                        onClick = onLater,
                        modifier = Modifier.weight(1f).height(46.dp),
                        shape = RoundedCornerShape(7.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFEEF0F6),
                            contentColor = taskText,
                        ),
                    ) { Text("稍后") }
                    Button(
                        onClick = onMaterials,
                        modifier = Modifier.weight(1f).height(46.dp),
                        shape = RoundedCornerShape(7.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = taskBlue,
                            contentColor = Color.White,
                        ),
                    ) { Text("查看素材") }
                }
            }
        }
    }
}

/**
 * Reads a nested object through JsonFields. The nullable result lets callers chain ?. when a key
 * is missing.
 */
private fun JsonObject.obj(key: String): JsonObject? = JsonFields.obj(key, this)

/** Logs the drawn telemetry tiles once per change of their values. */
private fun DroneTaskDiagnostics.onTelemetry(snapshot: DroneTaskSnapshot?, stale: Boolean, byId: Map<String?, JsonObject>) = event(
    "ui.telemetry",
    buildJsonObject {
        put("stale", stale)
        put("state_version", snapshot?.version)
        // Each keyed metric's value text is logged under its key. Metrics without a key are
        // skipped, matching the tiles, which never show them.
        byId.forEach { (key, metric) -> if (key != null) put(key, metric.text("value")) }
    },
    contentKey = "ui.telemetry",
)

/**
 * Builds a DroneTaskCentralRenderEvent from the composed status values and invokes it at once
 * through its invoke operator.
 */
private fun DroneTaskDiagnostics.onStatus(
    snapshot: DroneTaskSnapshot?, phase: RemoteTaskPhase?, title: String?, message: String?, state: RemoteDroneTaskState,
    startEnabled: Boolean, resumeEnabled: Boolean, restartEnabled: Boolean, summoned: Boolean,
) = DroneTaskCentralRenderEvent(this, snapshot, phase, title, message, state, startEnabled, resumeEnabled, restartEnabled, summoned)()

/**
 * Builds a DroneTaskSafetyRenderEvent from the safety bar's derived labels and flags and invokes
 * it at once.
 */
private fun DroneTaskDiagnostics.onSafety(
    state: RemoteDroneTaskState, phase: RemoteTaskPhase?, flight: DroneFlightControl?,
    pauseTitle: String?, pauseSubtitle: String?, pauseEnabled: Boolean, pauseBusy: Boolean,
    returnTitle: String?, returnSubtitle: String?, returnEnabled: Boolean, returnBusy: Boolean,
) = DroneTaskSafetyRenderEvent(this, state, phase, flight, pauseTitle, pauseSubtitle, pauseEnabled, pauseBusy, returnTitle, returnSubtitle, returnEnabled, returnBusy)()
