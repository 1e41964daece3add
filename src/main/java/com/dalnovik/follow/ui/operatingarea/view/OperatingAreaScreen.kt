/*
 * Shows operating-area fences on an AMap view hosted in Compose and places a name label inside
 * each fence. The route collects view-model state, and the screen keeps the map, its polygons and
 * its markers in remembered holders. Two effects share these holders: one redraws the polygons and
 * fits the camera whenever fences or entry mode change, and the other rebuilds labels after camera
 * movement. Both end in mountFenceMarkers, which removes every existing label before adding new
 * ones, so whichever call runs last owns the markers on screen. While an exit prompt is set, both
 * the back action and a non-dismissable dialog route to the confirm callback.
 */
package com.dalnovik.follow.ui.operatingarea.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.Projection
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.dalnovik.follow.ui.operatingarea.OperatingAreaGeometry
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextWhite
import com.dalnovik.follow.ui.operatingarea.GeoPoint
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaEntryMode
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaExitPrompt
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaUiState
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.dalnovik.follow.ui.operatingarea.viewmodel.StyledFenceRing
import kotlin.math.abs
import org.koin.androidx.compose.koinViewModel
import android.graphics.Color as AndroidColor

/**
 * 运营区域：在高德地图上绘制围栏多边形，并把区域名作为 Marker 位图放在多边形内，
 * 仅当标注完全落在多边形内才显示；相机变化后去抖重算标注。
 */
@Composable
fun OperatingAreaRoute(
    onBack: () -> Unit,
    viewModel: OperatingAreaViewModel = koinViewModel(),
) {
    // collectAsState recomposes the screen on each emission, and confirmExitPrompt is passed as a
    // method reference so the screen never touches the view model directly.
    val uiState by viewModel.uiState.collectAsState()
    OperatingAreaScreen(
        uiState = uiState,
        onBack = onBack,
        onExitPromptConfirm = viewModel::confirmExitPrompt,
    )
}

@Composable
private fun OperatingAreaScreen(
    uiState: OperatingAreaUiState,
    onBack: () -> Unit,
    onExitPromptConfirm: () -> Unit,
) {
    val context = LocalContext.current
    // The MapView is created once per composition, and its lifecycle calls follow the composable
    // entering and leaving composition. The map is created with a null saved-state bundle, so no
    // map state is restored.
    val mapView = remember { MapView(context) }
    DisposableEffect(Unit) {
        mapView.onCreate(null)
        mapView.onResume()
        onDispose {
            mapView.onPause()
            mapView.onDestroy()
        }
    }

    // Stays null until the AndroidView update callback reads view.map; both effects are keyed on
    // it, so they rerun once the map exists.
    val aMap = remember { mutableStateOf<AMap?>(null) }
    // Shared by both effects and passed to mountFenceMarkers as the list of markers currently on
    // the map, so old labels can be removed before new ones are added.
    val areaMarkers: SnapshotStateList<Marker> = remember { mutableStateListOf() }
    val areaPolygons: SnapshotStateList<Polygon> = remember { mutableStateListOf() }

    // Pixels per dp, used to turn the dp constants in label sizing into pixels.
    val density = context.resources.displayMetrics.density

    // 相机监听里读取最新的围栏与入口模式
    val latestFences = remember { mutableStateOf(uiState.styledFences) }
    val latestEntryMode = remember { mutableStateOf(uiState.entryMode) }
    // Runs after every committed composition, so the debounced label task reads the current fences
    // and mode when it fires rather than the values captured when the effect started.
    SideEffect {
        latestFences.value = uiState.styledFences
        latestEntryMode.value = uiState.entryMode
    }

    // 相机变化后用 Handler 去抖 72ms 再重新放置区域名标注，避免拖动地图时每帧重算
    DisposableEffect(aMap.value, density, context, areaMarkers, latestFences, latestEntryMode) {
        // With no map yet, nothing is registered; the effect restarts when aMap.value changes.
        val map = aMap.value ?: return@DisposableEffect onDispose { }
        val handler = Handler(Looper.getMainLooper())
        var debouncedLabels: Runnable? = null

        // Cancels any pending task before posting a new one, so a burst of camera events collapses
        // into a single remount 72 ms after the last event.
        fun scheduleRemount() {
            debouncedLabels?.let { handler.removeCallbacks(it) }
            val task = Runnable {
                // Drops the pending reference so a later onDispose has nothing left to cancel.
                debouncedLabels = null
                val fences = latestFences.value
                areaMarkers.toList().forEach { it.remove() }
                areaMarkers.clear()
                mountFenceMarkers(map, context, fences, areaMarkers, density, latestEntryMode.value)
            }
            debouncedLabels = task
            handler.postDelayed(task, 72L)
        }

        // Both callbacks schedule a remount; repeated onCameraChange calls during a drag keep
        // pushing the remount back until movement stops.
        val cameraListener = object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
                scheduleRemount()
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                scheduleRemount()
            }
        }
        map.setOnCameraChangeListener(cameraListener)
        // Cancels a pending remount and unregisters the listener, so no label rebuild runs after
        // this effect is torn down or replaced.
        onDispose {
            debouncedLabels?.let { handler.removeCallbacks(it) }
            map.setOnCameraChangeListener(null)
        }
    }

    // 围栏或入口模式变化时重绘多边形，并把相机移到全部围栏范围后放置标注
    LaunchedEffect(uiState.styledFences, uiState.entryMode, aMap.value) {
        val map = aMap.value ?: return@LaunchedEffect
        // Clears all labels and polygons before redrawing; polygons are removed only here, while
        // labels are also rebuilt by the camera effect.
        areaMarkers.forEach { it.remove() }
        areaMarkers.clear()
        areaPolygons.forEach { it.remove() }
        areaPolygons.clear()

        // 填充色 20% 透明度（alpha 51），描边为同色系不透明色
        val onBlue = AndroidColor.argb(51, 0, 115, 255)
        val onBlueStroke = AndroidColor.parseColor("#0073FF")
        val onRed = AndroidColor.argb(51, 229, 57, 53)
        val onRedStroke = AndroidColor.parseColor("#C62828")

        for (ring in uiState.styledFences) {
            // Rings with fewer than three points are not drawn, and mountFenceMarkers skips them
            // as well.
            if (ring.points.size < 3) continue
            val latLngs = ring.points.map { LatLng(it.latitude, it.longitude) }
            // STORE_ADMIN paints the current store red and other stores blue; SCENIC_ADMIN paints
            // every ring red. The label text colour in mountFenceMarkers follows the same rule.
            val (fillColor, borderColor) = when (uiState.entryMode) {
                OperatingAreaEntryMode.STORE_ADMIN -> {
                    if (ring.isCurrentStore) onRed to onRedStroke else onBlue to onBlueStroke
                }
                OperatingAreaEntryMode.SCENIC_ADMIN -> {
                    onRed to onRedStroke
                }
            }
            val polygon = map.addPolygon(
                PolygonOptions()
                    .addAll(latLngs)
                    .fillColor(fillColor)
                    .strokeColor(borderColor)
                    .strokeWidth(4f),
            )
            areaPolygons.add(polygon)
        }
        // 相机动画结束或被取消后再放置标注，此时 Projection 已对应新视野
        val onAllPoints = uiState.styledFences
            .flatMap { it.points }
        // Captures this run's fences and entry mode, so a delayed camera callback mounts labels
        // for the state that started the animation.
        val mountFirstPass = Runnable {
            mountFenceMarkers(
                map = map,
                context = context,
                styledFences = uiState.styledFences,
                markerRefs = areaMarkers,
                density = density,
                entryMode = uiState.entryMode,
            )
        }
        if (onAllPoints.isNotEmpty()) {
            // The bounds take every point of every ring, including rings too short to draw.
            val bounds = LatLngBounds.builder()
            onAllPoints.forEach { bounds.include(LatLng(it.latitude, it.longitude)) }
            val anchorCb = object : AMap.CancelableCallback {
                override fun onFinish() {
                    mountFirstPass.run()
                }
                override fun onCancel() {
                    mountFirstPass.run()
                }
            }
            // Uses 80 px of padding around the bounds; if building the update throws, labels are
            // placed at the current camera and the effect ends without animating.
            val cu = try {
                CameraUpdateFactory.newLatLngBounds(bounds.build(), 80)
            } catch (_: Exception) {
                mountFirstPass.run()
                return@LaunchedEffect
            }
            // A 280 ms animation whose finish and cancel callbacks both mount labels. If the
            // animation also fires the camera listener, the debounced remount simply rebuilds the
            // same labels, because each mount starts by removing the existing ones.
            map.animateCamera(cu, 280, anchorCb)
        } else {
            // With no fence points there is nothing to frame, so the mount runs at once.
            mountFirstPass.run()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The dialog's dismiss request does nothing, so the confirm button is the only way to
        // leave the prompt.
        val exitPrompt = uiState.exitPrompt
        // The factory returns the remembered MapView, and update stores its AMap only once.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { mapView },
            update = { view ->
                if (aMap.value == null) {
                    aMap.value = view.map
                }
            },
        )
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .zIndex(1f),
        ) {
            // While a prompt is showing, back performs the prompt's confirm action instead of
            // plain navigation.
            AppTitleBar(
                title = "运营区域",
                containerColor = Color.White.copy(alpha = 0.92f),
                onBack = if (exitPrompt != null) onExitPromptConfirm else onBack,
            )
        }

        // 错误提示弹窗
        exitPrompt?.let { prompt ->
            AlertDialog(
                onDismissRequest = { },
                confirmButton = { ConfirmButton(onExitPromptConfirm) },
                title = { Text(text = "提示") },
                text = {
                    val message = when (prompt) {
                        // Each fixed prompt maps to a string resource; a backend message that is
                        // blank falls back to a generic error string.
                        OperatingAreaExitPrompt.EmptyAreaList ->
                            stringResource(R.string.operating_area_empty_message)

                        OperatingAreaExitPrompt.NoParsableFenceData ->
                            stringResource(R.string.operating_area_no_valid_fence_data)

                        OperatingAreaExitPrompt.InvalidNavigationArgs ->
                            stringResource(R.string.operating_area_invalid_navigation)

                        is OperatingAreaExitPrompt.BackendMessage ->
                            prompt.message.ifBlank { stringResource(R.string.operating_area_error_fallback) }
                    }
                    ErrorText(message)
                },
                shape = RoundedCornerShape(4.dp),
            )
        }
    }
}

/**
 * 在每个围栏多边形内放置区域名标注；标注放不进多边形时逐轮缩小，仍放不下则不显示。
 */
fun mountFenceMarkers(
    map: AMap,
    context: Context,
    styledFences: List<StyledFenceRing>,
    markerRefs: MutableList<Marker>,
    density: Float,
    entryMode: OperatingAreaEntryMode,
) {
    // Without a projection there is no way to convert positions to screen coordinates, so existing
    // labels are left untouched.
    val projection: Projection = map.projection ?: return
    markerRefs.toList().forEach { it.remove() }
    markerRefs.clear()

    // A ring gets no label if it has fewer than three points, a blank name, or no anchor.
    for (ring in styledFences) {
        val points = ring.points
        if (points.size < 3) continue
        val regionName = ring.regionName
        if (regionName.isBlank()) continue
        val anchor = polygonVisualLabelAnchorGeo(points) ?: continue
        val latLngRing = points.map { LatLng(it.latitude, it.longitude) }
        val screenRing = latLngRing.map { projection.toScreenLocation(it) }
        val anchorScreen = projection.toScreenLocation(anchor)
        // The anchor's pixel distance to the nearest on-screen polygon edge, which sets both the
        // starting width and the font size.
        val edgeCm = OperatingAreaGeometry.minDistanceToPolygonEdgesPx(screenRing, anchorScreen.x.toFloat(), anchorScreen.y.toFloat())

        // 260 dp, capped at screen width minus 48 px, but never below 92 dp. At density 3 on a
        // 1080 px screen: 780 → min(780, 1032) = 780 → max(780, 276) = 780.
        val maxPillW = (260 * density).toInt()
            .coerceAtMost(context.resources.displayMetrics.widthPixels - 48)
            .coerceAtLeast((92 * density).toInt())
        // The starting width is 2.5 times the edge distance, kept between 48 dp and maxPillW. With
        // an edge distance of 200 px at density 3: 500 → within [144, 780] → 500.
        val pillTextW0 = (2.5f * edgeCm).toInt().coerceAtMost(maxPillW).coerceAtLeast((48 * density).toInt())
            .coerceAtMost(maxPillW)
        val minTextW = (40 * density).toInt()
        var tryTextW = pillTextW0.coerceAtLeast(minTextW)
        // The font size is 0.42 times the edge distance, clamped to 11–28 dp. With 200 px at
        // density 3: 84 → within [33, 84] → 84.
        val baseTextSize = (edgeCm * 0.42f).coerceIn(11f * density, 28f * density)
        // 最多 18 轮：逐轮减少行数、收窄宽度并缩小字号，直到标注完全落在多边形内
        var labelId = 0
        var layF = 1.0f
        var bmp: Bitmap? = null
        var staticTextFeasible = false
        while (labelId < 18) {
            // Frees the previous round's rejected bitmap before building the next one.
            bmp?.recycle()
            // Rounds 0–5 allow six lines, 6–9 four, 10–13 three and 14–17 two; text past the last
            // line is ellipsized.
            val overflowLines = when {
                labelId >= 14 -> 2
                labelId >= 10 -> 3
                labelId >= 6 -> 4
                else -> 6
            }
            val blueText = when (entryMode) {
                OperatingAreaEntryMode.STORE_ADMIN -> !ring.isCurrentStore
                OperatingAreaEntryMode.SCENIC_ADMIN -> false
            }
            val textSize = baseTextSize * layF
            bmp = labelPillBitmapMyBaseCjkAndIosLayout(
                context = context,
                name = regionName,
                textSizePx = textSize,
                maxTextWidthPx = tryTextW,
                maxLines = overflowLines,
                blueText = blueText,
            )
            // A null bitmap skips both the fit test and the shrink, so that round passes with no
            // change.
            if (bmp != null) {
                val screenAnch = projection.toScreenLocation(anchor)
                val hw = bmp.width / 2.0f
                val hh = bmp.height / 2.0f
                // A disk centred on an interior point, with radius equal to its distance to the
                // nearest edge, lies entirely inside the polygon. A bitmap centred there fits when
                // its half-diagonal is within 92% of that radius. Example: 300×120 px gives
                // hypot(150, 60) ≈ 161.6, which is within 0.92 × 200 = 184, so it fits.
                val inPoly = geoPipContains(screenRing, screenAnch.x.toFloat(), screenAnch.y.toFloat())
                val edgePx = if (inPoly) {
                    OperatingAreaGeometry.minDistanceToPolygonEdgesPx(screenRing, screenAnch.x.toFloat(), screenAnch.y.toFloat())
                } else {
                    0f
                }
                val margin = 0.92f
                val pillDiagedOnScreen = if (!inPoly) {
                    false
                } else {
                    kotlin.math.hypot(hw.toDouble(), hh.toDouble()).toFloat() <= edgePx * margin
                }
                if (pillDiagedOnScreen) {
                    // Anchoring at (0.5, 0.5) centres the bitmap on the anchor, matching the
                    // centred fit test.
                    val options = MarkerOptions()
                        .position(anchor)
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        .anchor(0.5f, 0.5f)
                        .draggable(false)
                    val m = map.addMarker(options)
                    if (m != null) {
                        markerRefs.add(m)
                    }
                    // 位图已交给 Marker，之后不再回收
                    bmp = null
                    staticTextFeasible = true
                    break
                }
                // After each failed round the width shrinks by 14%, but not below 40 dp (500 → 430
                // → 369). On rounds 2, 5, 8 and so on the size factor drops 10%, reaching its 0.65
                // floor at the fifth drop (0.9⁴ ≈ 0.656, then 0.59 → 0.65).
                val u = 0.86f
                tryTextW = (tryTextW * u).toInt().coerceAtLeast(minTextW)
                if (labelId % 3 == 2) {
                    layF = (layF * 0.9f).coerceAtLeast(0.65f)
                }
            }
            labelId++
        }
        // After 18 failed rounds the ring gets no label, and the last bitmap is freed.
        if (!staticTextFeasible) {
            if (bmp != null) {
                bmp.recycle()
            }
        }
    }
}

/**
 * 标注锚点：优先用面积质心；质心不在多边形内时，在顶点均值到质心的连线上找落在多边形内的点，找不到则用顶点均值。
 */
private fun polygonVisualLabelAnchorGeo(ring: List<GeoPoint>): LatLng? {
    if (ring.size < 3) return null
    val centroid = polygonCentroid(ring)
    if (OperatingAreaGeometry.geoPolygonContains(ring, centroid.latitude, centroid.longitude)) {
        return centroid
    }
    val mean = OperatingAreaGeometry.vertexMean(ring)
    // The search runs only when the vertex mean is also outside; a mean that lies inside is
    // returned directly. It tests t = 1.0 down to 0.1 along the line from the centroid toward the
    // mean.
    if (!OperatingAreaGeometry.geoPolygonContains(ring, mean.latitude, mean.longitude)) {
        for (step in 10 downTo 1) {
            val t = step / 10.0
            val candidate = LatLng(
                (centroid.latitude - mean.latitude) * t + mean.latitude,
                (centroid.longitude - mean.longitude) * t + mean.longitude,
            )
            if (OperatingAreaGeometry.geoPolygonContains(ring, candidate.latitude, candidate.longitude)) {
                return candidate
            }
        }
    }
    return mean
}

/**
 * 多边形面积质心（鞋带公式）；退化时退回顶点均值。
 */
private fun polygonCentroid(ring: List<GeoPoint>): LatLng {
    val n = ring.size
    if (n == 0) return LatLng(0.0, 0.0)
    if (n < 3) return OperatingAreaGeometry.vertexMean(ring)
    var sumX = 0.0
    var sumY = 0.0
    var area2 = 0.0
    for (i in 0 until n) {
        val j = (i + 1) % n
        val x0 = ring[i].longitude
        val y0 = ring[i].latitude
        val x1 = ring[j].longitude
        val y1 = ring[j].latitude
        // The shoelace cross term: summing it gives twice the signed area, and weighting each
        // edge's endpoints by it gives the centroid moments.
        val cross = x0 * y1 - x1 * y0
        area2 += cross
        sumX += (x0 + x1) * cross
        sumY += (y0 + y1) * cross
    }
    // Near-zero area means collinear or repeated points, where the division below would blow up.
    if (abs(area2) < 1e-14) return OperatingAreaGeometry.vertexMean(ring)
    // Centroid = moment / (6 × area) = moment / (3 × area2). The sign cancels, so either winding
    // works. For the unit square, area2 = 2 and sumX = sumY = 3, giving (0.5, 0.5).
    val factor = 1.0 / (area2 * 3.0)
    // LatLng takes latitude first, so the Y sum comes first.
    return LatLng(sumY * factor, factor * sumX)
}

/**
 * 屏幕坐标下的射线法点在多边形内判断。
 */
private fun geoPipContains(poly: List<Point>, x: Float, y: Float): Boolean {
    if (poly.size < 3) return false
    var inside = false
    var j = poly.size - 1
    for (i in poly.indices) {
        val yi = poly[i].y.toFloat()
        val yj = poly[j].y.toFloat()
        val xi = poly[i].x.toFloat()
        val xj = poly[j].x.toFloat()
        // Counts the edges that straddle the horizontal line through y and cross it to the right
        // of x; an odd count means the point is inside.
        if ((yi > y) != (yj > y) && x < (y - yi) * (xj - xi) / (yj - yi + 1e-10f) + xi) {
            inside = !inside
        }
        j = i
    }
    return inside
}

/**
 * 把区域名居中排版成透明底位图；名称为空或宽度过小时返回 null。
 */
private fun labelPillBitmapMyBaseCjkAndIosLayout(
    context: Context,
    name: String,
    textSizePx: Float,
    maxTextWidthPx: Int,
    maxLines: Int,
    blueText: Boolean,
): Bitmap? {
    val text = name.trim()
    if (text.isEmpty() || maxTextWidthPx < 8) return null
    // 2 dp, used both as extra spacing between lines and as padding above and below the text.
    val spacing = context.resources.displayMetrics.density * 2.0f
    val padPx = spacing.toInt().coerceAtLeast(1)
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = textSizePx.coerceAtLeast(8f)
    paint.color = if (blueText) AndroidColor.parseColor("#0073FF") else AndroidColor.parseColor("#C62828")
    paint.isSubpixelText = true
    // Wraps the text to exactly maxTextWidthPx, centres each line, and limits the line count with
    // an end ellipsis.
    val layout: Layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxTextWidthPx)
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .setLineSpacing(spacing, 1.0f)
        .setIncludePad(false)
        .setMaxLines(maxLines)
        .setEllipsize(TextUtils.TruncateAt.END)
        .setEllipsizedWidth(maxTextWidthPx)
        .build()
    // The bitmap is always maxTextWidthPx wide whatever the text's width, so the fit test measures
    // that full width.
    val heightPx = padPx * 2 + layout.height
    if (maxTextWidthPx <= 0 || heightPx <= 0) return null
    // ARGB_8888 starts fully transparent, so only the text pixels are drawn.
    val bitmap = Bitmap.createBitmap(maxTextWidthPx, heightPx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Shifts drawing down by the top padding so the text sits between equal top and bottom
    // margins.
    canvas.translate(0f, padPx.toFloat())
    layout.draw(canvas)
    return bitmap
}

/**
 * 确定按钮：使用主题 [Primary] 作为按钮背景色，[TextWhite] 作为文字颜色
 */
@Composable
private fun ConfirmButton(onOk: () -> Unit) {
    // Fills the dialog width, so the single confirm action spans the whole button row.
    Button(
        onClick = onOk,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Primary,
            contentColor = TextWhite,
        ),
    ) {
        Text(stringResource(R.string.ok))
    }
}

/**
 * 错误提示文本：字号 16，颜色 [TextColor666]
 */
@Composable
private fun ErrorText(text: String) {
    // Plain body text for the dialog message chosen in the screen.
    Text(
        text = text,
        fontSize = 16.sp,
        color = TextColor666,
    )
}
