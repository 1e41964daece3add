/*
 * Shows two images in a full-screen dialog, stacked in one card, with a draggable vertical divider
 * that reveals the before image on its left and the after image on its right. Both images load
 * through Coil, and their success and failure callbacks feed local state that switches the card
 * between a loading or retry panel and the interactive overlays. The card is sized to the after
 * image's aspect ratio once known, or to the before image's, or to a 0.75 default. The divider
 * position is one shared fraction read by the clipping, the divider lines, the handle offset, the
 * accessibility progress and the drag handler. Retry clears the state and bumps a token that
 * forces fresh requests and a fresh gesture detector.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.animation.ValueAnimator
import android.os.Build
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent
import kotlinx.coroutines.delay

/**
 * Renders nothing if the trimmed content is invalid; otherwise opens the dialog and closes it only
 * through onDismiss.
 */
@Composable
fun BeforeAfterComparisonDialog(
    content: BeforeAfterComparisonContent,
    onDismiss: () -> Unit,
) {
    // Keyed on content, so a new content value rebuilds the trimmed copy, and that copy in turn
    // keys every remembered state below; only the URLs are trimmed, the labels pass through
    // unchanged.
    val resolvedContent = remember(content) {
        BeforeAfterComparisonContent(
            beforeUrl = content.beforeUrl.trim(),
            afterUrl = content.afterUrl.trim(),
            beforeLabel = content.beforeLabel,
            afterLabel = content.afterLabel,
        )
    }
    // The early return comes before BackHandler and Dialog, so invalid content registers no back
    // handling and shows no window.
    if (!resolvedContent.isValid) return

    // Registered in the calling composition, so system back also reaches onDismiss alongside the
    // dialog's own dismiss request.
    BackHandler(onBack = onDismiss)
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        val dialogView = LocalView.current
        // Keyed on the dialog's view, so the window setup runs once per dialog view, and the flags
        // and dim amount read first are put back when it leaves composition.
        DisposableEffect(dialogView) {
            // The dialog's window is reached through the view's parent; if that parent is not a
            // DialogWindowProvider, every step below is skipped by the safe calls.
            val dialog = (dialogView.parent as? DialogWindowProvider)?.window
            val previousFlags = dialog?.attributes?.flags
            val previousDimAmount = dialog?.attributes?.dimAmount
            dialog?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    attributes = attributes.apply {
                        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    setDecorFitsSystemWindows(false)
                }
                attributes = attributes.apply {
                    dimAmount = 0f
                }
                setBackgroundDrawableResource(android.R.color.transparent)
                setElevation(0f)
            }
            onDispose {
                dialog?.apply {
                    // A mask of -1 overwrites every flag bit, so the three flags added above are
                    // dropped and the saved set is restored exactly.
                    previousFlags?.let { setFlags(it, -1) }
                    previousDimAmount?.let { previous ->
                        attributes = attributes.apply {
                            dimAmount = previous
                        }
                    }
                }
            }
        }

        // The divider starts centered: 0 shows the after image across the whole card and 1 the
        // before image.
        val dividerFraction = remember(resolvedContent) { mutableStateOf(0.5f) }
        val beforeLoaded = remember(resolvedContent) { mutableStateOf(false) }
        val afterLoaded = remember(resolvedContent) { mutableStateOf(false) }
        val loadFailed = remember(resolvedContent) { mutableStateOf(false) }
        // Only ever incremented, by retry; it is part of the image request keys, the cache keys,
        // the pointerInput key and the settle effect keys.
        val reloadToken = remember(resolvedContent) { mutableIntStateOf(0) }
        val handleVisualActive = remember(resolvedContent) { mutableStateOf(false) }
        val handleDragging = remember(resolvedContent) { mutableStateOf(false) }
        // Wall-clock time of the last drag start, end or cancel; the settle effect compares it
        // before and after its wait.
        val lastHandleInteractionAt = remember(resolvedContent) { mutableLongStateOf(0L) }
        // Width over height of a loaded image, used only to size the card; it holds the default
        // until an image reports a positive intrinsic size.
        val loadingAspectRatio = remember(resolvedContent) { mutableStateOf(0.75f) }
        // A failure from either image keeps this false even if the other image loaded, so the
        // retry panel shows instead of the overlays.
        val isComparisonReady = beforeLoaded.value && afterLoaded.value && !loadFailed.value
        // When system animator scale is off, the 600 ms settle wait is skipped and the highlight
        // clears at once.
        val animationsEnabled = ValueAnimator.areAnimatorsEnabled()
        // Grows the handle to 108% while highlighted and eases back to full size over 180 ms.
        val handleScale by animateFloatAsState(
            targetValue = if (handleVisualActive.value) 1.08f else 1f,
            animationSpec = tween(durationMillis = 180),
            label = "beforeAfterHandleScale",
        )
        // Relaunches on every change of its keys; a drag start sets handleDragging to true, which
        // cancels a pending wait, and the drag end launches a new one.
        LaunchedEffect(
            isComparisonReady,
            handleVisualActive.value,
            handleDragging.value,
            animationsEnabled,
            reloadToken.intValue,
        ) {
            // Let the handle highlight settle once the user stops interacting.
            if (!isComparisonReady || !handleVisualActive.value || handleDragging.value) return@LaunchedEffect
            // Snapshot taken before the wait: a drag that ends at time t launches the effect,
            // which reads t, waits 600 ms, and clears the highlight only if the stored time is
            // still t and no drag is in progress.
            val interactionAt = lastHandleInteractionAt.longValue
            if (animationsEnabled) {
                delay(600L)
            }
            if (!handleDragging.value && lastHandleInteractionAt.longValue == interactionAt) {
                handleVisualActive.value = false
            }
        }
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .testTag("before-after-root")
                .background(BeforeAfterDialogBackground),
        ) {
            val density = LocalDensity.current
            // Width and height are taken as plain dp numbers, so the fitted size below is also in
            // dp.
            val availableWidth = maxWidth.value
            // Leave room below and above the card for the back button and labels.
            val availableHeight = (maxHeight - 168.dp).value
            // Fits the ratio inside the available box without cropping: with 400 by 632 available
            // and ratio 0.75, the box ratio of about 0.63 is narrower, so the card is 400 wide and
            // 400 / 0.75 ≈ 533 tall; with 900 by 432 the box is wider, so the card is 0.75 × 432 =
            // 324 wide and 432 tall.
            val fittedSize = if (
                availableWidth <= 0f ||
                availableHeight <= 0f
            ) {
                // On a screen shorter than the reserved 168 dp the card collapses to zero size
                // instead of taking a negative height.
                BeforeAfterComparisonFittedSize(0f, 0f)
            } else {
                // Guards against a zero, negative, infinite or NaN ratio, which would otherwise
                // give a zero, infinite or undefined card size.
                val ratio = loadingAspectRatio.value
                    .takeIf { it.isFinite() && it > 0f }
                    ?: 0.75f
                val containerRatio = availableWidth / availableHeight
                if (containerRatio > ratio) {
                    BeforeAfterComparisonFittedSize(
                        ratio * availableHeight,
                        availableHeight,
                    )
                } else {
                    BeforeAfterComparisonFittedSize(
                        availableWidth,
                        availableWidth / ratio,
                    )
                }
            }
            val imageCardWidth = fittedSize.width.dp
            val imageCardHeight = fittedSize.height.dp
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(
                        width = imageCardWidth,
                        height = imageCardHeight,
                    )
                    .testTag("before-after-image-card")
                    .background(ComparisonFrameBackground)
                    .border(1.dp, ComparisonFrameBorder, RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                // Drawn first and across the whole card, so it shows wherever the before image
                // above it is clipped away.
                ComparisonImage(
                    url = resolvedContent.afterUrl,
                    description = resolvedContent.afterLabel,
                    reloadToken = reloadToken.intValue,
                    onSuccess = { width, height ->
                        afterLoaded.value = true
                        if (width > 0 && height > 0) {
                            // The after image always sets the ratio, so when both load its shape
                            // decides the card size, whatever the order of completion.
                            loadingAspectRatio.value = width.toFloat() / height.toFloat()
                        }
                    },
                    onFailed = {
                        loadFailed.value = true
                    },
                    modifier = Modifier.fillMaxSize(),
                )
                ComparisonImage(
                    url = resolvedContent.beforeUrl,
                    description = resolvedContent.beforeLabel,
                    reloadToken = reloadToken.intValue,
                    onSuccess = { width, height ->
                        beforeLoaded.value = true
                        if (!afterLoaded.value && width > 0 && height > 0) {
                            // The before image sets the ratio only while the after image has not
                            // loaded, so it cannot replace the after image's ratio.
                            loadingAspectRatio.value = width.toFloat() / height.toFloat()
                        }
                    },
                    onFailed = {
                        loadFailed.value = true
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent {
                            // In pixels: on an 800 px card at fraction 0.25 the before image
                            // covers x 0 to 200 and the after image shows from 200 to 800.
                            val revealWidth = size.width * dividerFraction.value
                            // At fraction 0 the draw is skipped entirely instead of clipping to an
                            // empty rectangle.
                            if (revealWidth > 0f) {
                                clipRect(right = revealWidth) {
                                    this@drawWithContent.drawContent()
                                }
                            }
                        },
                )
                // The overlays, handle and labels exist only once both images loaded without
                // failure, so no drag can happen while the retry or loading panel is shown.
                if (isComparisonReady) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(resolvedContent, reloadToken.intValue) {
                                // Covers the whole card, so a horizontal drag anywhere on it moves
                                // the divider, not only a drag that starts on the handle.
                                detectHorizontalDragGestures(
                                    onDragStart = {
                                        handleDragging.value = true
                                        handleVisualActive.value = true
                                        lastHandleInteractionAt.longValue = System.currentTimeMillis()
                                    },
                                    onDragEnd = {
                                        handleDragging.value = false
                                        lastHandleInteractionAt.longValue = System.currentTimeMillis()
                                    },
                                    onDragCancel = {
                                        handleDragging.value = false
                                        lastHandleInteractionAt.longValue = System.currentTimeMillis()
                                    },
                                    onHorizontalDrag = { change, dragAmount ->
                                        change.consume()
                                        if (size.width > 0) {
                                            // The drag is turned into a fraction of the card's
                                            // pixel width: on an 800 px card, 80 px to the right
                                            // adds 0.1, and the sum is clamped to 0 to 1.
                                            dividerFraction.value =
                                                (dividerFraction.value + dragAmount / size.width).coerceIn(0f, 1f)
                                        }
                                    },
                                )
                            },
                    )
                    // An overlay with no content of its own; it only draws the divider after
                    // whatever content it has.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .drawWithContent {
                                drawContent()
                                val dividerX = size.width * dividerFraction.value
                                drawLine(
                                    color = Color.Black.copy(alpha = 0.36f),
                                    start = Offset(dividerX + 5f, 0f),
                                    end = Offset(dividerX + 5f, size.height),
                                    strokeWidth = 3f,
                                )
                                drawLine(
                                    color = Color.White.copy(alpha = 0.72f),
                                    start = Offset(dividerX, 0f),
                                    end = Offset(dividerX, size.height),
                                    strokeWidth = 2f,
                                )
                            },
                    )
                    // Aligned to the card's start edge and vertical center, then shifted so the
                    // circle's center sits on the divider.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .offset {
                                // Read inside the offset lambda, so moving the divider changes
                                // only the layout placement: with a 400 dp card at fraction 0.5
                                // the handle starts at 200 − 24 = 176 dp, converted to pixels.
                                IntOffset(
                                    x = with(density) {
                                        (imageCardWidth * dividerFraction.value - BeforeAfterHandleSize / 2).roundToPx()
                                    },
                                    y = 0,
                                )
                            }
                            .size(ComparisonHandleTouchSize)
                            .testTag("before-after-divider")
                            .scale(handleScale)
                            .shadow(
                                elevation = 7.dp,
                                shape = CircleShape,
                                clip = false,
                                ambientColor = Color.Black.copy(alpha = 0.32f),
                                spotColor = Color.Black.copy(alpha = 0.32f),
                            )
                            .clip(CircleShape)
                            .background(
                                Color.Black.copy(alpha = if (handleVisualActive.value) 0.52f else 0.38f),
                            )
                            .border(2.dp, Color.White.copy(alpha = 0.82f), CircleShape)
                            .semantics {
                                contentDescription = "滑动拖动，拖拽至目标位置"
                                // Exposes the divider as a 0 to 1 progress value so accessibility
                                // services can read it and set it.
                                progressBarRangeInfo = ProgressBarRangeInfo(
                                    current = dividerFraction.value,
                                    range = 0f..1f,
                                )
                                // Accessibility changes are ignored during a finger drag but still
                                // report success, and they are clamped like drag changes.
                                setProgress { target ->
                                    if (!handleDragging.value) {
                                        dividerFraction.value = target.coerceIn(0f, 1f)
                                    }
                                    true
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        IosBeforeAfterHandleIcon(
                            modifier = Modifier.size(21.dp),
                        )
                    }
                    // Bottom start is the side that the before image covers when the divider is
                    // toward the end.
                    ComparisonLabel(
                        text = resolvedContent.beforeLabel,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(10.dp),
                    )
                    ComparisonLabel(
                        text = resolvedContent.afterLabel,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(10.dp),
                    )
                } else {
                    // Retry puts back the start values, centers the divider and restores the
                    // default card ratio; the token bump makes new requests with new cache keys.
                    ComparisonLoadState(
                        failed = loadFailed.value,
                        onRetry = {
                            beforeLoaded.value = false
                            afterLoaded.value = false
                            loadFailed.value = false
                            dividerFraction.value = 0.5f
                            lastHandleInteractionAt.longValue = 0L
                            handleDragging.value = false
                            loadingAspectRatio.value = 0.75f
                            reloadToken.intValue += 1
                        },
                    )
                }
            }
            // The dialog's window does not fit system windows, so statusBarsPadding keeps the back
            // button below the status bar.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .statusBarsPadding()
                    .padding(start = 18.dp, top = 20.dp)
                    .size(48.dp)
                    .testTag("before-after-back")
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.12f))
                    .clickable(
                        enabled = true,
                        onClickLabel = "返回",
                        role = Role.Button,
                        onClick = onDismiss,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBackIosNew,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

/**
 * Also the touch size, so subtracting half of it in the handle offset centers the handle on the
 * divider.
 */
private val BeforeAfterHandleSize = 48.dp
private val ComparisonHandleTouchSize = BeforeAfterHandleSize
private val BeforeAfterDialogBackground = Color(0xFF05070D)
private val ComparisonFrameBackground = Color(0xFF111827)
private val ComparisonFrameBorder = Color(0xFF263244)

/**
 * Loads one image with Fit scaling and reports its intrinsic pixel size on success or a bare
 * failure signal on error.
 */
@Composable
private fun ComparisonImage(
    url: String,
    description: String,
    reloadToken: Int,
    onSuccess: (Int, Int) -> Unit,
    onFailed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The reload token is part of the cache keys so a retry bypasses cached failures.
    val request = remember(url, reloadToken) {
        // Crossfade is off, so the image appears in one frame instead of fading in.
        ImageRequest.Builder(context)
            .data(url)
            .memoryCacheKey("$url#before-after-$reloadToken")
            .diskCacheKey("$url#before-after-$reloadToken")
            .crossfade(false)
            .build()
    }
    AsyncImage(
        model = request,
        contentDescription = description,
        modifier = modifier,
        onSuccess = { state ->
            val drawable = state.result.drawable
            onSuccess(drawable.intrinsicWidth, drawable.intrinsicHeight)
        },
        onError = { onFailed() },
        contentScale = ContentScale.Fit,
    )
}

/**
 * Draws a pill of fixed 26 dp height whose 13 dp corner radius rounds both ends fully, with a
 * width that follows the text.
 */
@Composable
private fun ComparisonLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(26.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(Color.Black.copy(alpha = 0.42f))
            .border(0.5.dp, Color.White.copy(alpha = 0.22f), RoundedCornerShape(13.dp))
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}

/**
 * Fills the card with a near-opaque panel: a message with a retry button when failed, or a spinner
 * with a message while loading.
 */
@Composable
private fun ComparisonLoadState(
    failed: Boolean,
    onRetry: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ComparisonFrameBackground.copy(alpha = 0.9f))
            .semantics(mergeDescendants = false) {
                contentDescription = if (failed) {
                    "图片加载失败。"
                } else {
                    "正在加载对比图片。"
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        if (failed) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = "图片加载失败，请重试",
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 14.sp,
                )
                // The button takes 32% of the panel's width, so it scales with the card size.
                Button(
                    onClick = onRetry,
                    modifier = Modifier
                        .padding(top = 14.dp)
                        .fillMaxWidth(0.32f)
                        .height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1677FF),
                    ),
                ) {
                    Text(
                        text = "重试",
                        color = Color.White,
                    )
                }
            }
        } else {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = Color.White,
                )
                Text(
                    text = "正在加载对比图片",
                    modifier = Modifier.padding(top = 14.dp),
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * Draws a translucent white dot inside the dark handle circle.
 */
@Composable
private fun IosBeforeAfterHandleIcon(
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        // The radius is half the smaller side minus 1 px, so on the 21 dp box the dot fits inside
        // its bounds without touching the edge.
        drawCircle(
            color = Color.White.copy(alpha = 0.6f),
            radius = size.minDimension * 0.5f - 1.0f,
        )
    }
}
