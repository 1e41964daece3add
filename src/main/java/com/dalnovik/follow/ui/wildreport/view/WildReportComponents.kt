/*
 * Shared Compose building blocks and map-marker art for the wild-report pages. Most composables
 * wrap their content in WildReportCard and use the colour constants declared here, so a change to
 * the card or a colour reaches every page built on them. The attachment tile keeps a per-path
 * state for a video's frame. The marker functions draw circle bitmaps for each
 * WildReportMarkerKind, which the risk-map route remembers and draws on the map.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachmentKind
import com.dalnovik.follow.ui.wildreport.model.WildReportMarkerKind
import com.dalnovik.follow.ui.wildreport.model.WildReportProgressStep
import com.dalnovik.follow.ui.wildreport.model.WildReportProgressStepState

/**
 * Page colours for the wild-report screens. The primary colour comes from the app theme, so a
 * theme change also changes these pages.
 */
val WildReportPrimary = Primary
val WildReportPrimaryLight = Color(0xFFE8F1FF)
val WildReportTextPrimary = Color(0xFF1F2937)
val WildReportTextSecondary = Color(0xFF6B7280)
val WildReportTextMuted = Color(0xFF9CA3AF)
/**
 * An alias of the muted text colour. List text can be given its own colour here without touching
 * other pages.
 */
val WildReportListTextMuted = WildReportTextMuted
val WildReportPageBackground = Color(0xFFF5F7FA)

/** A white rounded card, the block every wild-report page is built from. */
@Composable
fun WildReportCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit,
) {
    // The caller's modifier comes first, then full width. A click handler is added only when
    // onClick is non-null, so a card without one takes no clicks or ripple.
    Card(
        modifier = modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        content = content,
    )
}

/**
 * A card for loading, empty and error messages; showProgress adds an indeterminate bar under the
 * message.
 */
@Composable
fun WildReportHomeStateCard(title: String, message: String, showProgress: Boolean) {
    WildReportCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, color = WildReportTextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(message, color = WildReportTextSecondary, fontSize = 14.sp)
            // The bar has no progress value, so it runs indeterminately until the caller stops
            // passing showProgress.
            if (showProgress) LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
}

/** The banner above the submit form: sign-in by real name, handled by the scenic police. */
@Composable
fun WildReportRealNameBanner() {
    WildReportCard(content = realNameNoticeContent)
}

/** The same pledge as a row under the home page's actions. */
@Composable
fun WildReportTrustRow() {
    // This draws the same content as the banner, so editing realNameNoticeContent changes both
    // places.
    WildReportCard(content = realNameNoticeContent)
}

@Composable
fun WildReportSuccessHero() {
    WildReportCard(content = successHeroContent)
}

/** What happens to a report once submitted, the first step done. */
@Composable
fun WildReportSuccessProgress() {
    // The steps are fixed here, not read from the report: submitted is done, receipt is current
    // and handling is waiting, whatever the server later says.
    val steps = listOf(
        WildReportProgressStep("submit", "举报已提交", "", WildReportProgressStepState.DONE),
        WildReportProgressStep("receive", "景区公安已收到线索", "", WildReportProgressStepState.CURRENT),
        WildReportProgressStep("handle", "前往现场核实处理", "", WildReportProgressStepState.WAITING),
    )
    WildReportCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            steps.forEach { step ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Current shows the primary colour at half alpha, and waiting shows the muted
                    // grey.
                    val color = when (step.state) {
                        WildReportProgressStepState.DONE -> WildReportPrimary
                        WildReportProgressStepState.CURRENT -> WildReportPrimary.copy(alpha = 0.5f)
                        WildReportProgressStepState.WAITING -> WildReportTextMuted
                    }
                    Box(Modifier.size(10.dp).clip(CircleShape).background(color))
                    Text(step.title, Modifier.padding(start = 10.dp), color = WildReportTextPrimary, fontSize = 14.sp)
                }
            }
        }
    }
}

@Composable
fun WildReportListEmptyState() {
    // The empty list reuses the home state card without a progress bar.
    WildReportHomeStateCard(title = "暂无举报", message = "提交的举报会显示在这里。", showProgress = false)
}

/**
 * The default title and message cover an empty map. Callers pass their own text for errors or for
 * a missing location.
 */
@Composable
fun WildReportRiskStateCard(
    icon: ImageVector,
    title: String = "暂无点位",
    message: String = "当前位置附近暂无风险点位。",
) {
    WildReportCard {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = WildReportPrimary, modifier = Modifier.size(28.dp))
            Column(Modifier.padding(start = 12.dp)) {
                Text(title, color = WildReportTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(message, color = WildReportTextSecondary, fontSize = 13.sp)
            }
        }
    }
}

@Composable
fun WildReportRuleGroupCard(title: String, items: List<String>) {
    WildReportCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // An empty title drops the heading line. Items are numbered from 1, so a list of two
            // shows "1." and "2.".
            if (title.isNotEmpty()) Text(title, color = WildReportTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            items.forEachIndexed { index, item ->
                Text("${index + 1}. $item", color = WildReportTextSecondary, fontSize = 14.sp)
            }
        }
    }
}

/** An attachment thumbnail (a video shows its first frame and a play mark) with the delete badge in its corner. */
@Composable
fun WildReportSupplementAttachmentTile(attachment: WildReportAttachment, onPreview: () -> Unit, onRemove: () -> Unit) {
    val context = LocalContext.current
    // The state starts at null and restarts whenever the path changes. For images it stays null,
    // so the image loader gets the path itself.
    val videoFrame by produceState<Bitmap?>(null, attachment.path) {
        if (attachment.kind == WildReportAttachmentKind.VIDEO) loadWildReportVideoThumbnail(context, attachment.path)
    }
    Box(Modifier.size(88.dp)) {
        // While no video frame is available, the model falls back to the attachment path. A click
        // on the thumbnail previews it.
        AsyncImage(
            model = videoFrame ?: attachment.path,
            contentDescription = attachment.fileName,
            modifier = Modifier.size(88.dp).clip(RoundedCornerShape(10.dp)).background(WildReportPageBackground).clickable(onClick = onPreview),
            contentScale = ContentScale.Crop,
        )
        if (attachment.kind == WildReportAttachmentKind.VIDEO) {
            Icon(Icons.Default.PlayCircle, null, Modifier.align(Alignment.Center).size(28.dp), tint = Color.White)
        }
        // The badge is the Box's last child, so it draws over the thumbnail. Its own click removes
        // the attachment instead of previewing it.
        Box(Modifier.align(Alignment.TopEnd).padding(4.dp).clickable(onClick = onRemove)) { deleteAttachmentBadge() }
    }
}

/**
 * Each marker kind has its own opaque ARGB colour; toInt keeps the bit pattern the Paint expects.
 */
private fun markerColor(kind: WildReportMarkerKind): Int = when (kind) {
    WildReportMarkerKind.SELF -> 0xFF0073FF.toInt()
    WildReportMarkerKind.WILD -> 0xFFEF4444.toInt()
    WildReportMarkerKind.PROCESSING -> 0xFFF59E0B.toInt()
    WildReportMarkerKind.PEER -> 0xFF10B981.toInt()
}

/** A filled circle of [sizePx] in [color], optionally inside a white ring. */
private fun circleIcon(color: Int, sizePx: Int, alpha: Int = 255, ring: Boolean = false): BitmapDescriptor {
    // Each call allocates a new bitmap, which is why the route remembers the asset set rather than
    // rebuilding it.
    val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val radius = sizePx / 2f
    if (ring) {
        paint.color = android.graphics.Color.WHITE
        canvas.drawCircle(radius, radius, radius, paint)
    }
    // Setting the colour also resets alpha, so alpha must be set after the colour or the
    // translucency is lost.
    paint.color = color
    paint.alpha = alpha
    // With a ring, the white disc keeps the full radius and the dot takes 70% of it: a 32 px icon
    // gives a white disc of radius 16 and a dot of radius 11.2.
    canvas.drawCircle(radius, radius, if (ring) radius * 0.7f else radius, paint)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** The risk map's marker art: per kind a faint pulse ring, a selection ring and a dot; "my position" is a ringed blue dot. */
fun wildReportMarkerAssets(): WildReportMarkerAssets {
    // LinkedHashMap keeps the kinds in enum order. Pulse icons are 48 px at alpha 90, selection
    // icons are 64 px at alpha 140, and dots are 32 px with a white ring.
    val kinds = WildReportMarkerKind.entries
    return WildReportMarkerAssets(
        pulseRings = LinkedHashMap(kinds.associateWith { circleIcon(markerColor(it), 48, alpha = 90) }),
        selectedRings = LinkedHashMap(kinds.associateWith { circleIcon(markerColor(it), 64, alpha = 140) }),
        dots = LinkedHashMap(kinds.associateWith { circleIcon(markerColor(it), 32, ring = true) }),
        currentLocation = circleIcon(markerColor(WildReportMarkerKind.SELF), 40, ring = true),
    )
}
