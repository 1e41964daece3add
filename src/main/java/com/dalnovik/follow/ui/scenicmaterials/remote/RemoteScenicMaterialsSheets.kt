/*
 * Shows bottom sheets for choosing a route, choosing a date range with two snapping wheels, and
 * previewing one clip with ExoPlayer, all inside the shared ScenicSheet frame. The route and date
 * sheets take the caller's current choice, keep a draft in local state and hand the result back
 * only through onApply. In the date sheet, the draft start, end and all-time flag drive which
 * month and day ScenicDateWheel shows, and each wheel reports the centred row once a scroll
 * settles. The preview sheet owns one player per clip id and copies player callbacks into Compose
 * state. While playback has started it polls position and duration every 250 ms, and it releases
 * the player when the sheet leaves composition.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Lists the routes in a column capped at 350 dp and calls onApply with the tapped route's id; it
 * never calls onDismiss itself, so closing the sheet after a choice is up to the caller.
 */
@Composable
fun RemoteRouteSheet(
    routes: List<RemoteScenicRoute>,
    selectedRouteId: Int?,
    onDismiss: () -> Unit,
    onApply: (Int) -> Unit,
) {
    ScenicSheet(
        onDismiss = onDismiss,
        testTag = "scenic.remote.route.sheet",
        bottomPadding = 46.dp,
    ) {
        Text("选择航线", modifier = Modifier.padding(bottom = 12.dp), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 350.dp)
                .padding(horizontal = 4.dp)
        ) {
            items(routes.size) { index ->
                val route = routes[index]
                // A null selection is compared as id 0, so a route whose id is 0 is shown as
                // selected when nothing has been chosen.
                val selected = (selectedRouteId ?: 0) == route.id
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 50.dp)
                        .clickable { onApply(route.id) }
                        .semantics { this.selected = selected }
                        .testTag("scenic.remote.route.${route.id}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        route.name,
                        modifier = Modifier.weight(1f),
                        color = if (selected) ScenicBlue else ScenicInk,
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    )
                    if (selected) Icon(Icons.Default.Check, null, Modifier.size(20.dp), tint = ScenicBlue)
                }
                // A divider follows every row, the last one included.
                HorizontalDivider(thickness = 0.5.dp, color = ScenicBorder)
            }
        }
    }
}

/**
 * Edits a draft range in local state. Neither cancel nor dismissal reports anything; confirm sends
 * either the two draft dates or (null, null) when the all-time option is on. The sheet does not
 * close itself after confirm.
 */
@Composable
fun RemoteDateSheet(
    startDate: LocalDate?,
    endDate: LocalDate?,
    minimum: LocalDate,
    maximum: LocalDate,
    onDismiss: () -> Unit,
    onApply: (LocalDate?, LocalDate?) -> Unit,
) {
    // A missing date falls back to maximum, and any date is clamped into range. For example, with
    // minimum 2024-03-10 and maximum 2024-05-20, a null start becomes 2024-05-20 and 2024-01-01
    // becomes 2024-03-10. These states have no remember keys, so later changes to startDate or
    // endDate are ignored while the sheet stays composed.
    var start by remember { mutableStateOf((startDate ?: maximum).coerceIn(minimum, maximum)) }
    var end by remember { mutableStateOf((endDate ?: maximum).coerceIn(minimum, maximum)) }
    // Starts false even when the caller passes two null dates, so a previous all-time choice opens
    // as a single-day range on maximum.
    var all by remember { mutableStateOf(false) }
    // Selects which endpoint the two wheels edit.
    var activeEndpoint by remember { mutableStateOf(DateEndpoint.START) }
    val activeDate = if (activeEndpoint == DateEndpoint.START) start else end
    // The wheels always show the month of the endpoint being edited; because both dates are
    // clamped, this month is always among monthOptions.
    val visibleMonth = YearMonth.from(activeDate)
    // Builds every month from minimum's to maximum's, both inclusive. For March to May,
    // MONTHS.between gives 2, plus 1 gives 3 entries: March, April and May.
    val monthOptions = remember(minimum, maximum) {
        val first = YearMonth.from(minimum)
        val last = YearMonth.from(maximum)
        val count = ChronoUnit.MONTHS.between(first, last).toInt() + 1
        List(count) { first.plusMonths(it.toLong()) }
    }
    // In the first and last months the day range is cut to the bounds: with minimum on March 10,
    // March runs from the 10th to the 31st.
    val firstDay = maxOf(minimum, visibleMonth.atDay(1))
    val lastDay = minOf(maximum, visibleMonth.atEndOfMonth())

    // Keeps start on or before end by pushing the other endpoint along. Moving start to May 15
    // while end is May 10 also sets end to May 15, and moving end before start pulls start back to
    // it.
    fun updateDate(date: LocalDate) {
        if (activeEndpoint == DateEndpoint.START) {
            start = date
            end = maxOf(end, date)
        } else {
            end = date
            start = minOf(start, date)
        }
    }

    ScenicSheet(
        onDismiss = onDismiss,
        testTag = "scenic.remote.date.sheet",
        bottomPadding = 12.dp,
    ) {
        // weight with fill = false lets this scrolling part shrink on short screens, so the cancel
        // and confirm row below stays in view.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState()),
        ) {
            Text("选择时间", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("选择起止日期", modifier = Modifier.weight(1f), color = ScenicSecondary, fontSize = 13.sp)
                // Only sets the flag: start and end keep their values, so tapping a date card
                // afterwards brings the earlier range back.
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .clickable { all = true }
                        .semantics { selected = all }
                        .testTag("scenic.remote.date.all"),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    Text("全部时间", color = ScenicBlue, fontSize = 12.sp)
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping a card makes it the edited endpoint and also leaves all-time mode.
                ScenicDateCard(
                    title = "开始日期",
                    value = start,
                    selected = activeEndpoint == DateEndpoint.START && !all,
                    modifier = Modifier.weight(1f).testTag("scenic.remote.date.start"),
                ) {
                    activeEndpoint = DateEndpoint.START
                    all = false
                }
                ScenicDateCard(
                    title = "结束日期",
                    value = end,
                    selected = activeEndpoint == DateEndpoint.END && !all,
                    modifier = Modifier.weight(1f).testTag("scenic.remote.date.end"),
                ) {
                    activeEndpoint = DateEndpoint.END
                    all = false
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                    .alpha(if (all) 0.4f else 1f)
            ) {
                // Highlight band behind the centred row of both wheels.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(Color(0xFFF2F2F4), RoundedCornerShape(20.dp))
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("scenic.remote.date.picker"),
                    verticalAlignment = Alignment.Top,
                ) {
                    // rememberLazyListState reads initialIndex only when the wheel is first
                    // composed. Keying on the endpoint rebuilds the month wheel on each switch, so
                    // it jumps to the other date's month instead of staying where it was.
                    key(activeEndpoint) {
                        ScenicDateWheel(
                            count = monthOptions.size,
                            initialIndex = monthOptions.indexOf(visibleMonth),
                            label = { index -> "${monthOptions[index].monthValue.toString().padStart(2, '0')}月" },
                            enabled = !all,
                            modifier = Modifier
                                .weight(1f)
                                .testTag("scenic.remote.date.month"),
                            accessibilityLabel = { index ->
                                "${monthOptions[index].year}年${monthOptions[index].monthValue}月"
                            },
                            onSelected = { index ->
                                val targetMonth = monthOptions[index]
                                val day = activeDate.dayOfMonth.coerceAtMost(targetMonth.lengthOfMonth())
                                updateDate(targetMonth.atDay(day).coerceIn(minimum, maximum))
                            },
                        )
                    }
                    // Both the row count and firstDay change with the month, so this wheel is
                    // rebuilt for each endpoint and month and starts again at the active day.
                    key(activeEndpoint, visibleMonth) {
                        ScenicDateWheel(
                            count = lastDay.dayOfMonth - firstDay.dayOfMonth + 1,
                            initialIndex = activeDate.dayOfMonth - firstDay.dayOfMonth,
                            label = { index -> "${(firstDay.dayOfMonth + index).toString().padStart(2, '0')}日" },
                            enabled = !all,
                            modifier = Modifier
                                .weight(1f)
                                .testTag("scenic.remote.date.day"),
                        ) { index ->
                            updateDate(firstDay.plusDays(index.toLong()))
                        }
                    }
                }
            }
            Text(
                "仅显示保留期内已到来的日期",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 32.dp),
                color = ScenicSecondary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ScenicAction(
                "取消",
                onDismiss,
                Modifier.weight(1f).testTag("scenic.remote.date.cancel"),
                selected = true,
            )
            // The all-time flag wins over whatever dates are showing.
            ScenicAction(
                "确定",
                { if (all) onApply(null, null) else onApply(start, end) },
                Modifier.weight(1f).testTag("scenic.remote.date.confirm"),
            )
        }
    }
}

/**
 * Shows one endpoint's month and day (no year) as a tappable card; selected changes its tint and
 * border and sets the semantics selected flag that tests can match.
 */
@Composable
private fun ScenicDateCard(
    title: String,
    value: LocalDate,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    Column(
        modifier = modifier
            .heightIn(min = 72.dp)
            .clip(shape)
            .background(if (selected) ScenicBlue.copy(alpha = 0.06f) else Color(0xFFF7F8FA))
            .border(1.dp, if (selected) ScenicBlue.copy(alpha = 0.35f) else ScenicBorder, shape)
            .clickable(onClick = onClick)
            .semantics { this.selected = selected }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = ScenicSecondary, fontSize = 12.sp)
        Text(
            "${value.monthValue}月${value.dayOfMonth}日",
            color = if (selected) ScenicBlue else ScenicInk,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * A snapping vertical list whose centred row is the selection; onSelected receives that row's
 * index each time a user scroll settles. initialIndex is used only on first composition, so
 * callers rebuild the wheel with key() to move it.
 */
@Composable
private fun ScenicDateWheel(
    count: Int,
    initialIndex: Int,
    label: (Int) -> String,
    enabled: Boolean,
    modifier: Modifier,
    accessibilityLabel: (Int) -> String = label,
    onSelected: (Int) -> Unit,
) {
    // 200 dp of height holds five 40 dp rows, and the two rows of padding at each end let the
    // first and last items reach the centre row under the 40 dp band drawn by the date sheet.
    val itemHeight = 40.dp
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val itemHeightPx = with(density) { itemHeight.toPx() }
    // Half a row, in pixels, is the threshold at which the next item counts as centred.
    val itemSlopPx = itemHeightPx / 2f
    // With two rows of padding on each side, the first visible item sits on the centre line;
    // the next one takes over once the list has scrolled past half a row.
    val selectedIndex by remember(listState, itemSlopPx, count) {
        // For example, with 110 px rows the slop is 55. First visible item 3 at offset 60 gives 4,
        // and at offset 30 it gives 3. The result is clamped to the last index, and to 0 when
        // count is 0.
        derivedStateOf {
            val step = if (listState.firstVisibleItemScrollOffset > itemSlopPx) 1 else 0
            (listState.firstVisibleItemIndex + step).coerceIn(0, maxOf(count - 1, 0))
        }
    }
    // The effect below restarts only on listState and enabled, so reading through this state lets
    // it call the newest onSelected, whose lambdas see the current start and end rather than those
    // from the first launch.
    val currentOnSelected by rememberUpdatedState(onSelected)

    // drop(1) skips the first emission, so composing or rebuilding a wheel reports nothing. After
    // that, each change of isScrollInProgress to false reports the centred index. That covers
    // flings, drags and the animated scroll started by a tap.
    LaunchedEffect(listState, enabled) {
        // While disabled nothing is collected, and the flag change relaunches the effect when the
        // wheel is enabled again.
        if (!enabled) return@LaunchedEffect
        // Report the centred row each time a scroll settles.
        snapshotFlow { listState.isScrollInProgress }
            .drop(1)
            .filter { inProgress -> !inProgress }
            .collect { currentOnSelected(selectedIndex) }
    }

    LazyColumn(
        modifier = modifier.height(200.dp),
        state = listState,
        flingBehavior = rememberSnapFlingBehavior(listState),
        userScrollEnabled = enabled,
        contentPadding = PaddingValues(vertical = itemHeight * 2),
    ) {
        items(count) { index ->
            val selected = index == selectedIndex
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .clickable(enabled = enabled) {
                        // Scrolling the tapped item to the first visible position puts it on the
                        // centre line because of the two-row padding; onSelected then fires when
                        // the animation settles.
                        scope.launch { listState.animateScrollToItem(index) }
                    }
                    .semantics {
                        contentDescription = accessibilityLabel(index)
                        this.selected = selected
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The centred row is drawn at full strength, its neighbours at half and all others
                // at a quarter.
                val distance = abs(index - selectedIndex)
                Text(
                    label(index),
                    color = when (distance) {
                        0 -> ScenicInk
                        1 -> ScenicInk.copy(alpha = 0.5f)
                        else -> ScenicInk.copy(alpha = 0.25f)
                    },
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * Previews one clip with no built-in player controls: one icon button starts, pauses, retries or
 * replays, and a status line, a progress bar and time texts follow the player state that listeners
 * and polling copy in.
 */
@Composable
fun RemotePreviewSheet(
    group: RemoteScenicGroup,
    clip: RemoteScenicClip,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // A new player is built whenever clip.id changes; the DisposableEffect keyed on it releases
    // the old one, and every state below is keyed the same way so it resets with the clip.
    val player = remember(clip.id) { ExoPlayer.Builder(context).build() }
    var started by remember(clip.id) { mutableStateOf(false) }
    var firstFrameRendered by remember(clip.id) { mutableStateOf(false) }
    var playbackFailed by remember(clip.id) { mutableStateOf(false) }
    var playWhenReady by remember(clip.id) { mutableStateOf(false) }
    var playing by remember(clip.id) { mutableStateOf(false) }
    var playbackState by remember(clip.id) { mutableIntStateOf(Player.STATE_IDLE) }
    var currentPosition by remember(clip.id) { mutableLongStateOf(0L) }
    var totalDuration by remember(clip.id) { mutableLongStateOf(0L) }

    // The listener copies player callbacks into Compose state, and the observer pauses playback
    // when the lifecycle reaches ON_PAUSE. onDispose removes both and releases the player, which
    // cannot be used again after that.
    DisposableEffect(player, lifecycle) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                playbackState = state
            }

            override fun onPlayWhenReadyChanged(ready: Boolean, reason: Int) {
                playWhenReady = ready
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playing = isPlaying
            }

            override fun onRenderedFirstFrame() {
                firstFrameRendered = true
            }

            override fun onPlayerError(error: PlaybackException) {
                playbackFailed = true
            }
        }
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) player.pause()
        }
        player.addListener(listener)
        lifecycle.lifecycle.addObserver(observer)
        onDispose {
            lifecycle.lifecycle.removeObserver(observer)
            player.removeListener(listener)
            player.release()
        }
    }

    // Polls every 250 ms once playback has started. A duration that is not yet known comes back
    // negative and is stored as 0, so the progress ratio stays 0 and the clip's own duration text
    // is shown instead.
    LaunchedEffect(player, started) {
        while (started) {
            currentPosition = player.currentPosition.coerceAtLeast(0L)
            totalDuration = player.duration.coerceAtLeast(0L)
            delay(250)
        }
    }

    // Playback was asked for but has neither ended nor failed.
    val playRequested = playWhenReady && playbackState != Player.STATE_ENDED && !playbackFailed
    // The order sets the priority: an error outranks the ended state, and both outrank playing,
    // loading and paused.
    val playbackStatusText = when {
        playbackFailed -> "视频暂不可播放，请稍后重试"
        playbackState == Player.STATE_ENDED -> "播放结束，点击重新播放"
        playing -> "正在播放原片"
        playRequested -> "正在加载原片"
        started -> "已暂停，点击继续播放"
        else -> "点击播放原片"
    }

    // With no URL nothing happens, and the button is disabled too. If playback is requested, the
    // tap pauses. On the first start or after an error, the clip is loaded and prepared again. If
    // the player has ended, or the polled position has reached a known duration, it rewinds to 0
    // first. For example, with duration 30000 and position 30000 it rewinds even before
    // STATE_ENDED arrives.
    val onPlayClick = {
        val url = clip.url
        if (url != null) {
            if (playRequested) {
                player.pause()
            } else {
                if (!started || playbackFailed) {
                    // Clearing the flag first lets the status move from the error text to loading
                    // while the clip prepares again.
                    playbackFailed = false
                    player.setMediaItem(MediaItem.fromUri(url))
                    player.prepare()
                    started = true
                } else if (playbackState == Player.STATE_ENDED || totalDuration > 0L && currentPosition >= totalDuration) {
                    player.seekTo(0L)
                    // Resetting the stored position right away moves the progress bar back to zero
                    // before the next poll.
                    currentPosition = 0L
                }
                player.play()
            }
        }
    }

    ScenicSheet(
        onDismiss = onDismiss,
        testTag = "scenic.remote.preview.sheet",
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        ) {
            Text("视频预览", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Text(
                playbackStatusText,
                modifier = Modifier.padding(top = 6.dp),
                color = ScenicSecondary,
                fontSize = 13.sp,
            )
            Box(
                modifier = Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                // The view is created only after the first start; onRelease detaches the player
                // from the view when it leaves composition.
                if (started) {
                    AndroidView(
                        factory = { viewContext ->
                            PlayerView(viewContext).apply {
                                this.player = player
                                useController = false
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = { playerView -> playerView.player = null },
                    )
                }
                // Until a frame is rendered, the cover is shown. It is drawn after the icon in
                // this Box, so it covers the icon once it loads, and the icon stays visible while
                // the cover loads or if it fails.
                if (!firstFrameRendered) {
                    Icon(
                        Icons.Default.Image,
                        contentDescription = null,
                        modifier = Modifier.size(38.dp),
                        tint = ScenicSecondary,
                    )
                    AsyncImage(
                        model = clip.cover,
                        contentDescription = "视频封面",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Declared last, so the button sits above the video, the icon and the cover.
                IconButton(
                    onClick = onPlayClick,
                    enabled = clip.url != null,
                    modifier = Modifier
                        .size(44.dp)
                        .testTag("scenic.remote.preview.play"),
                ) {
                    Icon(
                        imageVector = if (playRequested) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = if (playRequested) "暂停播放" else "播放景区视频",
                        modifier = Modifier.size(28.dp),
                        tint = Color.White,
                    )
                }
            }
            // For example, 15000 of 60000 ms gives 0.25; the value is clamped to 0..1 and stays 0
            // until the duration is known.
            val playbackRatio = if (totalDuration > 0L) {
                (currentPosition.toFloat() / totalDuration.toFloat()).coerceIn(0f, 1f)
            } else 0f
            LinearProgressIndicator(
                progress = { playbackRatio },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(3.dp)
                    .testTag("scenic.remote.preview.progress"),
                color = ScenicBlue,
                trackColor = ScenicBorder,
                gapSize = 0.dp,
                drawStopIndicator = {},
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The left text shows the live position and the player's duration once known; the
                // right text always shows the clip's own duration and size texts.
                val durationText = if (totalDuration > 0L) formatPlaybackTime(totalDuration) else clip.durationText
                Text(
                    "${formatPlaybackTime(currentPosition)} / $durationText",
                    modifier = Modifier.weight(1f),
                    color = ScenicSecondary,
                    fontSize = 11.sp,
                )
                Text(
                    "${clip.durationText} · ${clip.sizeText}",
                    modifier = Modifier.weight(1f),
                    color = ScenicSecondary,
                    fontSize = 11.sp,
                    textAlign = TextAlign.End,
                )
            }
            Text(
                group.session.routeName,
                modifier = Modifier.padding(top = 22.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
            )
            Text(
                "${group.session.capturedAt.format(ScenicCaptureFormat)} · 片段 ${clip.ordinal}",
                modifier = Modifier.padding(top = 7.dp),
                color = ScenicSecondary,
                fontSize = 12.sp,
            )
            ScenicAction(
                "返回素材列表",
                onDismiss,
                Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .testTag("scenic.remote.preview.done"),
            )
        }
    }
}

/**
 * Truncates to whole seconds and does not cap the minutes: 125_999 ms gives 125 s, so 02:05, and
 * 3_600_000 gives 60:00. Locale.ROOT keeps the digits ASCII whatever the device locale.
 */
fun formatPlaybackTime(milliseconds: Long): String {
    val seconds = milliseconds / 1_000L
    return "%02d:%02d".format(Locale.ROOT, seconds / 60, seconds % 60)
}

/**
 * Wraps content in a modal sheet that opens fully expanded, because skipPartiallyExpanded is set.
 * The sheet is inset from the screen edges and the navigation bar. Content runs in a Column with
 * side padding and the caller's bottom padding, and its ColumnScope lets callers use weight, as
 * the date sheet does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScenicSheet(
    onDismiss: () -> Unit,
    testTag: String,
    bottomPadding: Dp = 18.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .navigationBarsPadding()
            .padding(bottom = 8.dp)
            .testTag(testTag),
        containerColor = Color.White,
        contentColor = ScenicInk,
        shape = RoundedCornerShape(22.dp),
        scrimColor = Color.Black.copy(alpha = 0.22f),
        dragHandle = {
            Box(Modifier.padding(top = 12.dp).size(width = 42.dp, height = 4.dp).background(Color(0xFFD1D5DB), RoundedCornerShape(3.dp)))
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 18.dp, bottom = bottomPadding),
            content = content,
        )
    }
}
