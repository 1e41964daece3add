/*
 * Renders the detail page for one live stream and connects it to its view model. AliveDetailsRoute
 * collects the view model's stream entity and push mode and hands them, with view-model method
 * references, to the stateless AliveDetailsScreen. Every user action therefore leaves the screen
 * as a callback, and the screen only redraws once the view model emits new state. The layout is a
 * scaffold holding a scrolling list (cover image, stream statistics, push settings) above a fixed
 * bottom bar with control and finish buttons. A null entity is handled throughout: placeholders
 * show, text values go blank and both action buttons are disabled.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import java.util.Locale
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point that Koin supplies with the view model by default, so callers normally pass
 * nothing and tests or previews can pass their own instance.
 */
@Composable
fun AliveDetailsRoute(
    model: AliveDetailsViewModel = koinViewModel()
) {
    // collectAsState makes this function recompose on each new emission, which pushes the fresh
    // entity down into the screen.
    val alive by model.alive.collectAsState()
    val mode by model.pushMode.collectAsState()
    // A null push mode becomes 0, which matches neither mode button, so neither is highlighted
    // until the view model emits 1 or 2.
    AliveDetailsScreen(
        onBack = model::navigateBack,
        entity = alive,
        mode = mode ?: 0,
        onCopyAddress = model::copyAliveAddress,
        onFinish = model::finishAlive,
        onControl = model::controlAlive,
        onChangeMode = model::changeMode
    )
}

/**
 * Previews with mode 1 and no entity: the first mode button is selected, the cover shows the
 * loading image, duration and viewer text are blank, and both bottom buttons are disabled.
 */
@Preview
@Composable
fun AliveDetailsScreenPreview() {
    AliveDetailsScreen(mode = 1)
}

/**
 * Stateless screen whose parameters all have defaults so it can be previewed without a view model.
 * The entity-taking callbacks are only invoked when an entity is present, and each receives the
 * whole entity rather than an id.
 */
@Composable
fun AliveDetailsScreen(
    onBack: () -> Unit = {},
    entity: AliveEntity? = null,
    mode: Int = 0,
    onCopyAddress: (AliveEntity) -> Unit = {},
    onFinish: (AliveEntity) -> Unit = {},
    onControl: (AliveEntity) -> Unit = {},
    onChangeMode: (Int) -> Unit = {},
) {
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "直播信息",
                showBack = true,
                onBack = onBack
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // weight(1f) gives the list all height left after the bottom action area, so that area
            // stays pinned while the list scrolls.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                item {
                    // Coil loads the cover only when there is an entity with a non-empty URL,
                    // showing the loading image meanwhile and the error image if loading fails;
                    // both branches keep a 16:9 box so the height does not jump when the entity
                    // arrives.
                    if (entity != null && entity.coverImg.isNotEmpty()) {
                        AsyncImage(
                            model = entity.coverImg,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(16f / 9f),
                            placeholder = painterResource(R.mipmap.img_square_loading_big),
                            error = painterResource(R.mipmap.img_square_error_big),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // With no entity or an empty cover URL, the static loading image fills the
                        // same 16:9 area instead of attempting a load.
                        Image(
                            painter = painterResource(R.mipmap.img_square_loading_big),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(16f / 9f),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                item {
                    // Splits the duration in seconds into hours, minutes and seconds; for example
                    // 3725 gives 1 hour, leaves 125, gives 2 minutes and 5 seconds, formatted as
                    // "01:02:05". %02d is only a minimum width, so 360000 seconds shows as
                    // "100:00:00" rather than wrapping. With no entity the string is empty and the
                    // label ends after its colon.
                    val duration = if (entity != null) {
                        var seconds = entity.duration
                        val hours: Long = seconds / 3600
                        seconds %= 3600
                        val minutes: Long = seconds / 60
                        seconds %= 60
                        String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                    } else ""
                    // Modifier order matters here: the first two paddings act as outer margin,
                    // clip followed by background draws the rounded white card, and the last
                    // padding spaces the content inside it; moving background before clip would
                    // lose the rounded corners.
                    Column(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(16.dp)
                    ) {
                        Text(
                            "直播信息",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = TextColor333
                        )
                        Spacer(Modifier.height(6.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.mipmap.ic_alive_details_duration),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                "直播时长: $duration",
                                fontSize = 14.sp,
                                color = Color(0xFF4B5563)
                            )
                        }
                        Spacer(Modifier.height(4.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.mipmap.ic_alive_details_watch),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(Modifier.width(8.dp))
                            // The viewer count is shown as given; without an entity the label is
                            // left blank.
                            Text(
                                "在线观众: ${entity?.viewsCount ?: ""}",
                                fontSize = 14.sp,
                                color = Color(0xFF4B5563)
                            )
                        }
                    }

                }
                // Push settings card, using the same margin, rounded white background and inner
                // padding as the statistics card above.
                item {
                    Column(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(16.dp)
                    ) {
                        Text(
                            "推流设置",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = TextColor333
                        )
                        Spacer(Modifier.height(8.dp))
                        Text("推流地址", fontSize = 14.sp, color = Color(0xFF4B5563))
                        Spacer(Modifier.height(4.dp))
                        Row(verticalAlignment = Alignment.Top) {
                            // 输入框
                            val pushUrl = entity?.pushUrl ?: ""
                            // The push URL box takes the remaining row width at a fixed 28dp
                            // height; the Text sets no line limit, so a URL long enough to wrap is
                            // cut off by the clip rather than growing the box.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(28.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color(0xFFF4F4F4))
                                    .border(
                                        BorderStroke(1.dp, Color(0xFFEEEEEE)),
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(horizontal = 8.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = pushUrl,
                                    fontSize = 14.sp,
                                    color = TextColor333
                                )
                            }
                            Spacer(Modifier.width(4.dp))
                            // Copy button; a tap while the entity is null does nothing, otherwise
                            // the whole entity goes to onCopyAddress.
                            Box(
                                Modifier
                                    .height(28.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Primary)
                                    .clickable { entity?.let { onCopyAddress(it) } }
                                    .padding(horizontal = 12.dp),
                                contentAlignment = Alignment.Center,
                            ) { Text("复制", color = Color.White, fontSize = 14.sp) }
                        }
                        Spacer(Modifier.height(8.dp))
                        // SpaceBetween pushes the label to the start and the two mode buttons to
                        // the end of the row.
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("直播模式", fontSize = 14.sp, color = Color(0xFF4B5563))
                            Row(verticalAlignment = Alignment.Top) {
                                // First mode button, highlighted when mode is 1. A tap only calls
                                // onChangeMode(1) when that mode is not already active, so
                                // repeated taps send nothing. The highlight moves only after the
                                // view model emits the new mode, not on the tap itself.
                                Box(
                                    Modifier
                                        .height(28.dp)
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(if (mode == 1) Primary else Color(0xFFF4F4F4))
                                        .clickable { if (mode != 1) onChangeMode(1) }
                                        .padding(horizontal = 12.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        "清晰度优先",
                                        color = if (mode == 1) Color.White else Color(0xFFB6BECA),
                                        fontSize = 14.sp
                                    )
                                }
                                Spacer(Modifier.width(4.dp))
                                // Second mode button, mirroring the first for mode 2 with the same
                                // guard against re-selecting the active mode.
                                Box(
                                    Modifier
                                        .height(28.dp)
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(if (mode == 2) Primary else Color(0xFFF4F4F4))
                                        .clickable { if (mode != 2) onChangeMode(2) }
                                        .padding(horizontal = 12.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        "流畅度优先",
                                        color = if (mode == 2) Color.White else Color(0xFFB6BECA),
                                        fontSize = 14.sp
                                    )
                                }
                            }
                        }

                    }
                }
            }
            // 底部操作区
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                // The control and finish buttons each take weight(1f), so they split the row width
                // equally around the 8dp spacer.
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Control button, enabled only when an entity exists and its status is not 4.
                    // Status 2 gives an orange container with the pause icon and label; any other
                    // status gives blue with the play icon and label. The screen does not act on
                    // the status itself: onControl receives the entity and the view model decides
                    // what to do.
                    ElevatedButton(
                        onClick = { entity?.let { onControl(it) } },
                        shape = RoundedCornerShape(8.dp),
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        enabled = entity != null && entity.status != 4,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (entity != null && entity.status == 2) Color(
                                0xFFFF7B00
                            ) else Color(
                                0xFF0066FF
                            ),
                            disabledContainerColor = Color(0xFFF4F4F4),
                            contentColor = if (entity != null && entity.status != 4) Color.White else Color(
                                0xFFB6BECA
                            ),
                            disabledContentColor = Color(0xFFB6BECA)
                        )
                    ) {
                        // The icon tint and text color below are set explicitly with the same
                        // status-4 test, so they override the button's content colors; changing
                        // only the colors argument will not recolor them.
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The drawable follows the same status-2 test as the container color
                            // and label, so icon, color and text always switch together.
                            Icon(
                                painter = painterResource(
                                    id = if (entity != null && entity.status == 2) {
                                        R.drawable.ic_alive_pause
                                    } else {
                                        R.drawable.ic_alive_play
                                    }
                                ),
                                contentDescription = "stop",
                                modifier = Modifier.size(20.dp),
                                tint = if (entity != null && entity.status != 4) Color.White else Color(
                                    0xFFB6BECA
                                )
                            )
                            // The label switches between the pause and start text on the same
                            // status-2 test as the icon.
                            Text(
                                text = if (entity != null && entity.status == 2) "暂停" else "开始",
                                fontSize = 16.sp,
                                color = if (entity != null && entity.status != 4) Color.White else Color(
                                    0xFFB6BECA
                                )
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(8.dp))

                    // Finish button, enabled under the same rule as the control button (entity
                    // present, status not 4). When enabled it is always red whatever the status,
                    // and a tap passes the entity to onFinish.
                    ElevatedButton(
                        onClick = { entity?.let { onFinish(it) } },
                        shape = RoundedCornerShape(8.dp),
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        enabled = entity != null && entity.status != 4,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFEF4444),
                            disabledContainerColor = Color(0xFFF4F4F4),
                            contentColor = if (entity != null && entity.status != 4) Color.White else Color(
                                0xFFB6BECA
                            ),
                            disabledContentColor = Color(0xFFB6BECA)
                        )
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Unlike the control button, this icon is fixed; only its tint follows
                            // the status-4 test.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_alive_stop),
                                contentDescription = "stop",
                                modifier = Modifier.size(20.dp),
                                tint = if (entity != null && entity.status != 4) Color.White else Color(
                                    0xFFB6BECA
                                )
                            )
                            // The label text is fixed, and its color follows the same status-4
                            // test as the icon tint.
                            Text(
                                text = "结束",
                                fontSize = 16.sp,
                                color = if (entity != null && entity.status != 4) Color.White else Color(
                                    0xFFB6BECA
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
