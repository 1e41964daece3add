/*
 * Builds the Compose pieces of the drone video delivery screens: a shared card, top bar, footer
 * and primary button, plus cards for the bound shooting task, the customer, a local video chosen
 * for a nearby (LAN) transfer, the QR-code reception panel and a selected cloud video. Every card
 * is drawn through DeliveryDesignCard, so spacing, corners and border stay the same, and most
 * cards switch to its compact form when the screen height is below a dp threshold. Callers own all
 * state and pass it in with callbacks; these functions only read the state and raise events. Two
 * helpers at the end serve the video cards: deliverySizeSummary turns a film's byte size and
 * duration into one caption line, and rememberDeliveryThumbnail loads a preview bitmap once per
 * selection.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.set
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneOrderDetail
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaLink
import com.dalnovik.follow.ui.dronedock.remote.media.droneMediaUrl
import com.dalnovik.follow.ui.dronedock.remote.media.touristTitle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared palette for the delivery screens, referenced by every composable below; changing a value
 * here restyles all cards, bars and buttons together.
 */
internal val DeliveryBackground =
    Color(
        0xFFF2F5FB,
    )
internal val DeliveryBlue =
    Color(
        0xFF066BFF,
    )
internal val DeliveryInk =
    Color(
        0xFF111827,
    )
internal val DeliveryMuted =
    Color(
        0xFF718099,
    )
internal val DeliveryBorder =
    Color(
        0xFFE0E7F2,
    )

/**
 * Common card container: a full-width white column with 18dp rounded corners and a border drawn
 * from DeliveryBorder at 65% alpha. Compact mode shrinks inner padding from 16dp to 12dp and child
 * spacing from 12dp to 8dp. Because content is a ColumnScope lambda, callers can use column-only
 * modifiers such as align(Alignment.CenterHorizontally), as the reception card does for its QR
 * code.
 */
@Composable
internal fun DeliveryDesignCard(
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(18.dp))
                .border(1.dp, DeliveryBorder.copy(alpha = 0.65f), RoundedCornerShape(18.dp))
                .padding(if (compact) 12.dp else 16.dp),
        verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 12.dp),
        content = content,
    )
}

/**
 * A 56dp bar with the title centred and a back and a close icon button pinned to the start and end
 * edges. The title gets 54dp of horizontal padding so long titles wrap before they run under
 * either button. The close button's content description has the title appended, so accessibility
 * services announce which screen is being closed.
 */
@Composable
internal fun DeliveryDesignTopBar(
    title: String,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(DeliveryBackground),
    ) {
        Text(
            title,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 54.dp),
            color = DeliveryInk,
            fontWeight = FontWeight.Bold,
            fontSize = 21.sp,
        )
        IconButton(onBack, Modifier.align(Alignment.CenterStart)) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                modifier = Modifier.size(26.dp),
                tint = DeliveryInk,
            )
        }
        IconButton(onClose, Modifier.align(Alignment.CenterEnd)) {
            Icon(
                Icons.Default.Close,
                contentDescription = "关闭$title",
                modifier = Modifier.size(26.dp),
                tint = DeliveryInk,
            )
        }
    }
}

/**
 * Card showing the task this delivery is bound to, with a fixed "linked" badge. Every text falls
 * back rather than staying empty: a blank spot name becomes a label built from spotId, and the
 * record label uses sequence when it is non-null, otherwise id. Route and creation time are added
 * only when they are not blank. When the task already has a film, a note warns that uploading
 * replaces it, and the preview link appears only if droneMediaUrl resolves the film's url to a
 * non-null value.
 */
@Composable
internal fun DeliveryBoundTask(
    task: RemoteDroneMediaTask,
    onPreview: () -> Unit,
) {
    DeliveryDesignCard(modifier = Modifier.testTag("drone.remote.delivery.boundTask")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("当前拍摄任务", color = DeliveryInk, fontWeight = FontWeight.SemiBold, fontSize = 17.sp, modifier = Modifier.weight(1f))
            Text(
                "已关联",
                modifier =
                    Modifier
                        .background(Color(0xFFE3EDFF), RoundedCornerShape(20.dp))
                        .padding(horizontal = 11.dp, vertical = 5.dp),
                color = DeliveryBlue,
                fontWeight = FontWeight.SemiBold,
                fontSize = 12.sp,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Icon(Icons.Default.Place, contentDescription = null, tint = DeliveryBlue, modifier = Modifier.size(25.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.weight(1f)) {
                Text(
                    task.spotName.ifBlank { "点位 ${task.spotId}" },
                    color = DeliveryInk,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 18.sp,
                    lineHeight = 25.sp,
                    modifier = Modifier.testTag("drone.remote.delivery.boundTask.name"),
                )
                Text(
                    "拍摄记录 ${task.sequence ?: task.id}${task.route.takeIf { it.isNotBlank() }?.let { " · $it" }.orEmpty()}",
                    color = DeliveryMuted,
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                )
                task.createdAt.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = DeliveryMuted, fontSize = 13.sp)
                }
            }
        }
        task.film?.let { film ->
            Text("已有成片：${film.name}，重新上传将替换原成片", color = DeliveryMuted, fontSize = 12.sp)
            if (droneMediaUrl(film.url) != null) {
                RemoteMediaLink("预览已有成片", onClick = onPreview)
            }
        }
    }
}

/**
 * Shows the tourist's title and the last four characters of the order number, or a "pending
 * confirmation" label when the number is blank. For example, an order number of "20240518" is
 * shown as "0518", and a number shorter than four characters is shown whole. The same row is built
 * once as a lambda and then placed either inside a card (integrated, compact below 900dp of screen
 * height) or in a plain box with 8dp vertical padding.
 */
@Composable
internal fun DeliveryCustomerSummary(
    order: RemoteDroneOrderDetail?,
    orderNumber: String,
    integrated: Boolean,
) {
    val summary: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier =
                    Modifier
                        .size(42.dp)
                        .background(Color(0xFFE4ECF8), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Default.Person, contentDescription = null, tint = Color(0xFF8BA7C9), modifier = Modifier.size(29.dp))
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    order.touristTitle(),
                    color = DeliveryInk,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 17.sp,
                )
                Text(
                    if (orderNumber.isBlank()) "订单信息待确认" else "订单尾号 ${orderNumber.takeLast(4)}",
                    color = DeliveryMuted,
                    fontSize = 13.sp,
                )
            }
        }
    }
    if (integrated) {
        DeliveryDesignCard(compact = LocalConfiguration.current.screenHeightDp < 900) { summary() }
    } else {
        Box(Modifier.padding(vertical = 8.dp)) { summary() }
    }
}

/**
 * Card for the local video to send over the nearby transfer. With nothing selected it shows only a
 * hint. Otherwise it shows a 16:9 thumbnail (96dp wide on short screens, 106dp otherwise), the
 * name capped at two lines, and the size caption. The thumbnail slot shows a camera icon until
 * rememberDeliveryThumbnail produces a bitmap. enabled gates all three links at once, and the pick
 * link's label gives priority to preparing, then to "choose", then to "reselect".
 */
@Composable
internal fun DeliveryNearbyVideo(
    selected: DroneLocalFilm?,
    enabled: Boolean,
    active: Boolean,
    preparing: Boolean,
    onPick: () -> Unit,
    onPreview: () -> Unit,
    onRemove: () -> Unit,
) {
    // Below 900dp of screen height, both the card padding and the thumbnail width shrink.
    val smallHeight = LocalConfiguration.current.screenHeightDp < 900
    DeliveryDesignCard(compact = smallHeight) {
        Text("本次发送", color = DeliveryInk, fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
        if (selected == null) {
            Text("选择一段本地视频，仅本次闪传可访问", color = DeliveryMuted, fontSize = 13.sp)
        } else {
            val thumbnail = rememberDeliveryThumbnail(selected)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier.width(if (smallHeight) 96.dp else 106.dp).aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(9.dp)).background(Color(0xFFE7EDF6)),
                    contentAlignment = Alignment.Center,
                ) {
                    if (thumbnail == null) {
                        Icon(Icons.Default.Videocam, contentDescription = null, tint = DeliveryMuted)
                    } else {
                        Image(
                            bitmap = thumbnail.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                                .testTag("drone.remote.delivery.nearby.thumbnail"),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    Text(selected.name, color = DeliveryInk, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, lineHeight = 19.sp, maxLines = 2, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
                    Text(deliverySizeSummary(selected), color = DeliveryMuted, fontSize = 12.sp)
                }
            }
        }
        // The pick/preview/remove links are hidden while a transfer is running.
        if (!active) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                RemoteMediaLink(
                    if (preparing) "正在准备视频…" else if (selected == null) "选择视频" else "重新选择",
                    enabled,
                    onClick = onPick,
                    modifier = Modifier.testTag("drone.remote.delivery.nearby.choose"),
                )
                if (selected != null) {
                    RemoteMediaLink(
                        "预览",
                        enabled,
                        onClick = onPreview,
                        modifier = Modifier.testTag("drone.remote.delivery.nearby.preview"),
                    )
                    RemoteMediaLink("移除", enabled, onClick = onRemove)
                }
            }
        }
    }
}

/**
 * Reception panel for the nearby transfer. Its status line, title and description all come from
 * state, preparing and threadFailure, and the QR block, expiry time and progress bar appear only
 * when their fields are present. The status text is chosen in priority order: a thread failure
 * wins over preparing, which wins over the phase. Two phase labels are swapped for shorter
 * prompts, and any other phase is shown as it is. The dot left of the status line takes the accent
 * colour only while state.active is true.
 */
@Composable
internal fun DeliveryNearbyReception(
    state: DroneNearbyState,
    preparing: Boolean,
    threadFailure: String?,
) {
    val smallHeight = LocalConfiguration.current.screenHeightDp < 900
    DeliveryDesignCard(
        modifier = Modifier.testTag("drone.remote.delivery.nearby.reception"),
        compact = smallHeight,
    ) {
        Row(
            Modifier.align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            Box(Modifier.size(9.dp).background(if (state.active) DeliveryBlue else DeliveryMuted, CircleShape))
            Text(
                when {
                    threadFailure != null -> "视频或连接准备失败"
                    preparing -> "正在准备接收码…"
                    state.phase == "等待游客连接" -> "等待游客扫码"
                    state.phase == "尚未开始" -> "准备闪传"
                    else -> state.phase
                },
                color = DeliveryMuted,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Text(
            if (state.active) "扫码接收视频" else "准备接收视频",
            color = DeliveryInk,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        // Description priority is threadFailure, then state.error, then an instruction that
        // depends on whether the transfer is active. A failure message therefore always replaces
        // the normal guidance.
        Text(
            threadFailure ?: state.error
                ?: if (state.active) "使用系统相机扫码，在浏览器中下载" else "选择视频后，点击下方按钮生成接收二维码",
            color = DeliveryMuted,
            fontSize = 13.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        // The QR block exists only while state.url is non-null. The bitmap is keyed on the
        // address, so it is encoded again only when the URL changes, not on every recomposition.
        state.url?.let { address ->
            val bitmap = remember(address) {
                // The code is encoded at 600×600 and each BitMatrix cell is copied into an
                // ARGB_8888 bitmap pixel, black for set and white for unset. The Image then scales
                // the bitmap down to the 170dp or 210dp box.
                val target = 600
                val bits = MultiFormatWriter().encode(address, BarcodeFormat.QR_CODE, target, target)
                Bitmap.createBitmap(target, target, Bitmap.Config.ARGB_8888).also { image ->
                    for (y in 0 until target) for (x in 0 until target) image[x, y] = if (bits[x, y]) AndroidColor.BLACK else AndroidColor.WHITE
                }
            }
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally).size(if (smallHeight) 170.dp else 210.dp)
                    .padding(4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The 7dp inner padding keeps the code clear of the corner brackets the Canvas
                // draws on the box's outer edge.
                Image(bitmap.asImageBitmap(), "局域网接收二维码", Modifier.fillMaxSize().padding(7.dp))
                Canvas(Modifier.fillMaxSize()) {
                    val length = 25.dp.toPx()
                    val width = 2.dp.toPx()
                    val radius = 5.dp.toPx()
                    // Corners run in the order top-left, top-right, bottom-left, bottom-right.
                    // sign is +1 for the left corners (even index) so their horizontal strokes
                    // extend rightwards, and −1 for the right corners. vertical is +1 for the top
                    // pair (index below 2) so strokes go down, and −1 for the bottom pair. Each
                    // stroke starts 5dp from the corner and ends 25dp from it. For example, at
                    // top-right (index 1) the strokes run from (w, 5dp) to (w, 25dp) and from
                    // (w−5dp, 0) to (w−25dp, 0).
                    listOf(Offset(0f, 0f), Offset(size.width, 0f), Offset(0f, size.height), Offset(size.width, size.height)).forEachIndexed { index, origin ->
                        val sign = if (index % 2 == 0) 1f else -1f
                        val vertical = if (index < 2) 1f else -1f
                        drawLine(DeliveryBlue, Offset(origin.x, origin.y + vertical * radius), Offset(origin.x, origin.y + vertical * length), width, StrokeCap.Round)
                        drawLine(DeliveryBlue, Offset(origin.x + sign * radius, origin.y), Offset(origin.x + sign * length, origin.y), width, StrokeCap.Round)
                    }
                }
            }
            // Expiry is formatted as HH:mm in the device's default locale and time zone from the
            // epoch-millisecond value, so only the time of day is shown.
            state.expiresAtMillis?.let { expires ->
                Text(
                    "接收码有效至 ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(expires))}",
                    color = DeliveryMuted,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Text("离开本页或进入后台后失效", color = DeliveryMuted, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        }
        // The bar appears only once something has been sent and total is positive, which also
        // keeps the division below from ever using a zero total.
        if (state.total > 0 && state.sent > 0) {
            // The lambda form of progress is recreated when state changes. The ratio is clamped to
            // 0..1, so sent above total still draws a full bar. For example, sent 30 of total 120
            // gives 0.25. drawStopIndicator is empty, so no end marker is drawn.
            val progress: () -> Float = remember(state) {
                { (state.sent.toDouble() / state.total.toDouble()).toFloat().coerceIn(0f, 1f) }
            }
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier.fillMaxWidth(),
                color = DeliveryBlue,
                drawStopIndicator = {},
            )
            Text("请游客在浏览器核对下载及相册保存结果", color = DeliveryMuted, fontSize = 12.sp)
        }
    }
}

/**
 * Card for a video picked for cloud delivery, showing a large 16:9 preview that opens the preview
 * on tap, plus the name, size and remove button. Two flags gate different actions: enabled
 * controls only the reselect link, while actionsEnabled controls both the preview tap and remove.
 * This card uses a 740dp screen-height threshold rather than the 900dp used by the other cards.
 */
@Composable
internal fun SelectedCloudVideo(
    video: DroneLocalFilm,
    enabled: Boolean,
    actionsEnabled: Boolean,
    onPreview: () -> Unit,
    onReplace: () -> Unit,
    onRemove: () -> Unit,
) {
    val compactHeight = LocalConfiguration.current.screenHeightDp < 740
    // Although named for height, this value caps the preview's width. The 16:9 ratio then sets the
    // height, about 118dp on compact screens and about 337dp otherwise.
    val videoHeight = if (compactHeight) 210.dp else 600.dp
    val imageBitmap = rememberDeliveryThumbnail(video)
    DeliveryDesignCard(
        modifier =
            Modifier
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .testTag("drone.remote.delivery.cloud.selection"),
        compact = compactHeight,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("已选视频", color = DeliveryInk, fontWeight = FontWeight.SemiBold, fontSize = 17.sp, modifier = Modifier.weight(1f))
            RemoteMediaLink(
                "重新选择",
                enabled,
                onClick = onReplace,
                modifier = Modifier.testTag("drone.remote.delivery.cloud.replace"),
            )
        }
        Box(
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .widthIn(max = videoHeight)
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFE7EDF6))
                    .clickable(enabled = actionsEnabled, onClick = onPreview)
                    .testTag("drone.remote.delivery.cloud.preview"),
            contentAlignment = Alignment.Center,
        ) {
            // The grey background and play badge are drawn even with no bitmap, so the tap target
            // stays visible while the thumbnail loads or if loading yields null.
            imageBitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                        .testTag("drone.remote.delivery.cloud.thumbnail"),
                    contentScale = ContentScale.Crop,
                )
            }
            Box(
                modifier = Modifier.size(42.dp).background(Color.White.copy(alpha = 0.95f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Default.PlayArrow, "预览所选视频", tint = DeliveryInk, modifier = Modifier.size(27.dp))
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    video.name,
                    color = DeliveryInk,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    maxLines = 2,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                )
                Text(deliverySizeSummary(video), color = DeliveryMuted, fontSize = 13.sp)
            }
            TextButton(
                onClick = onRemove,
                enabled = actionsEnabled,
                contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
                modifier = Modifier.testTag("drone.remote.delivery.cloud.remove"),
            ) { Text("移除") }
        }
    }
}

/**
 * Bottom action area: a divider, then a white column with navigationBarsPadding, so buttons passed
 * in sit above the system navigation bar instead of under it.
 */
@Composable
internal fun DeliveryDesignFooter(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
    ) {
        HorizontalDivider(color = DeliveryBorder)
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}

/**
 * Full-width primary button with a 50dp minimum height. When disabled it switches to a pale
 * container with muted text. The optional icon and its 8dp spacer are added only when icon is
 * non-null, so a button without an icon keeps its label centred.
 */
@Composable
internal fun DeliveryDesignPrimary(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = DeliveryBlue,
                contentColor = Color.White,
                disabledContainerColor = Color(0xFFE1EBFC),
                disabledContentColor = DeliveryMuted,
            ),
        modifier = modifier.fillMaxWidth().heightIn(min = 50.dp),
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(label, fontWeight = FontWeight.SemiBold, fontSize = 17.sp, textAlign = TextAlign.Center)
    }
}

/**
 * Static hint telling the operator that both phones must share the same Wi-Fi network or hotspot,
 * that no internet is needed, and that the page must stay on during transfer.
 */
@Composable
internal fun DeliveryNetworkHint() {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(Color(0xFFE4EFFF), RoundedCornerShape(16.dp))
                .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(Icons.Default.Wifi, contentDescription = null, tint = DeliveryBlue, modifier = Modifier.size(30.dp))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                "双方连接同一 Wi-Fi 或手机热点",
                color = DeliveryInk,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
            )
            Text(
                "可手动连接同一热点；无需互联网，传输时请保持本页亮屏",
                color = DeliveryMuted,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * Confirmation dialog for ending the nearby transfer. Tapping outside and pressing "continue" both
 * call onDismiss; only the confirm button calls onConfirm, so the caller decides when the receive
 * code is torn down.
 */
@Composable
internal fun DeliveryEndNearbyDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("结束闪传？") },
        text = { Text("接收码将立即失效，未完成的游客下载也会停止。") },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text("结束") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("继续") }
        },
    )
}

/**
 * Builds the caption "<size> <unit>" plus an optional " · m:ss" duration. Sizes use decimal units:
 * 1,000,000 bytes or more is shown in MB, anything less in KB. For example, 1,500,000 is shown as
 * "1.5 MB" and 850,000 as "850.0 KB". A null or negative duration leaves only the size.
 */
internal fun deliverySizeSummary(film: DroneLocalFilm): String {
    val unit = if (film.size >= 1_000_000L) "MB" else "KB"
    val scale = if (unit == "MB") 1_000_000.0 else 1_000.0
    val size = String.format(Locale.getDefault(), "%.1f %s", film.size / scale, unit)
    val duration = film.durationMillis
        ?.takeIf { it >= 0 }
        ?.let {
            // Milliseconds are rounded up to whole seconds, so 61,001 ms becomes 62 s, shown as
            // "1:02", and 1 ms is shown as "0:01". Minutes are not folded into hours: 3,700,000 ms
            // is shown as "61:40".
            val seconds = (it + 999) / 1_000
            " · ${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
        }
        .orEmpty()
    return size + duration
}

/**
 * Returns null at first, then the bitmap from loadDeliveryThumbnail once its coroutine finishes.
 * key(selectionId) discards the composition group when the selection changes, so a previous film's
 * thumbnail is never shown for a new one. The same selectionId also keys produceState, which
 * restarts the load for each new selection.
 */
@Composable
private fun rememberDeliveryThumbnail(film: DroneLocalFilm): Bitmap? = key(film.selectionId) {
    produceState<Bitmap?>(null, film.selectionId) {
        produceDeliveryThumbnail(film)
    }.value
}
