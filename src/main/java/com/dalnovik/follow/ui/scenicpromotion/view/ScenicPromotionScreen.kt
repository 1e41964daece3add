/*
 * Renders a full-screen scenic promotion board with hidden admin controls, in Compose.
 * ScenicPromotionRoute collects the view model's state flows and loads data on entry and on every
 * resume. It also hides the system bars and picks a board to show: the current one, the last
 * non-null one, or none. ScenicPromotionContentScreen scales a fixed 432 by 910 dp design to the
 * space it gets and stacks the sections with scaled gaps between them. Tapping the QR area three
 * times opens a password dialog, and a correct entry opens a settings dialog whose controls write
 * straight back to the view model.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionBoard
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionQueueInfo
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionHeader
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionHeroMedia
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionMediaStrip
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionMediaToolbar
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionMetricsGrid
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionQueuePanel
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionSkyBackground
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionSpotTabs
import com.dalnovik.follow.ui.scenicpromotion.view.components.rememberQrTripleTapHandler
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel
import com.dalnovik.follow.utils.QueueTtsPhoneStatePermissionOnEnter
import org.koin.compose.viewmodel.koinViewModel

/**
 * Palette shared by the admin settings dialog, its section cards and its switch rows.
 */
private val AdminDialogSurface = Color(0xFFF4F8FD)
private val AdminDialogBlue = Color(0xFF0B73F6)
private val AdminDialogText = Color(0xFF142B4A)
private val AdminDialogMuted = Color(0xFF71839A)

/**
 * Compared by exact string equality with the text typed in the password dialog; only a match
 * closes that dialog and opens the settings dialog.
 */
private const val ScenicPromotionAdminPassword = "ADMIN_PASSWORD_PLACEHOLDER"

/**
 * A full-width empty box of the given height. The content column uses it between sections so that
 * each gap is set by the caller's scale factors rather than by an arrangement spacing.
 */
@Composable
private fun FixedGap(
    height: Dp,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
    )
}

/**
 * White rounded card with a title and subtitle. The caller's content runs inside this Column's
 * scope, so its children also get the 5.dp spacing: subtitle, 5, 4-dp spacer, 5, so 14dp sits
 * before the first content row.
 */
@Composable
private fun ScenicPromotionAdminSection(
    title: String,
    subtitle: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFFE4ECF6), RoundedCornerShape(18.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
    ) {
        Text(text = title, color = AdminDialogText, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        Text(text = subtitle, color = AdminDialogMuted, fontSize = 11.sp)
        Spacer(modifier = Modifier.height(4.dp))
        content()
    }
}

/**
 * Stateless dialog: every value arrives as a parameter and every change leaves through a callback.
 * Controls only move once the caller feeds the new state back. Turning off the platform default
 * width lets the card take 90% of the window, capped at 390dp.
 */
@Composable
private fun ScenicPromotionAdminSettingsDialog(
    carouselEnabled: Boolean,
    muteVideoPlayback: Boolean,
    photoCarouselIntervalSec: Int,
    showMediaTitle: Boolean,
    showMediaDescription: Boolean,
    onCarouselEnabledChange: (Boolean) -> Unit,
    onMuteVideoPlaybackChange: (Boolean) -> Unit,
    onPhotoCarouselIntervalChange: (Int) -> Unit,
    onShowMediaTitleChange: (Boolean) -> Unit,
    onShowMediaDescriptionChange: (Boolean) -> Unit,
    onExitClick: () -> Unit,
    onOpenSettingsClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // verticalScroll comes after the padding, so on short windows the padded content scrolls
        // inside the rounded card instead of being cut off.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.90f)
                .widthIn(max = 390.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(AdminDialogSurface)
                .border(1.dp, Color.White.copy(alpha = 0.9f), RoundedCornerShape(28.dp))
                .padding(horizontal = 20.dp, vertical = 18.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(AdminDialogBlue.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Settings,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AdminDialogBlue,
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text("管理设置", color = AdminDialogText, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
                    Text("调整宣传页播放与素材展示方式", color = AdminDialogMuted, fontSize = 12.sp)
                }
                // Closes through the same onDismiss as tapping outside the dialog and as the Done
                // button.
                TextButton(onClick = onDismiss) { Text("✕") }
            }

            // Two equal-weight actions. Both handlers the caller passes close this dialog before
            // they navigate.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TextButton(
                    onClick = onExitClick,
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFFFF0F0)),
                ) {
                    Text("退出宣传页")
                }
                Button(
                    onClick = onOpenSettingsClick,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AdminDialogBlue),
                ) {
                    Text("系统设置")
                }
            }

            ScenicPromotionAdminSection(title = "播放策略", subtitle = "控制视频音量与照片是否自动轮播") {
                ScenicPromotionAdminSwitchRow(
                    title = "静音播放视频",
                    subtitle = if (muteVideoPlayback) "已开启，主画面视频不播放声音" else "已关闭，主画面视频正常出声",
                    checked = muteVideoPlayback,
                    onCheckedChange = onMuteVideoPlaybackChange,
                )

                // Adds 8dp on top of the section's 5dp spacing on each side, so switch rows sit
                // 18dp apart.
                Spacer(modifier = Modifier.height(8.dp))
                ScenicPromotionAdminSwitchRow(
                    title = "自动轮播照片",
                    subtitle = if (carouselEnabled) "已开启，主画面会自动切换" else "已关闭，保持当前素材",
                    checked = carouselEnabled,
                    onCheckedChange = onCarouselEnabledChange,
                )

                Spacer(modifier = Modifier.height(10.dp))
                // The label and the slider below show the same incoming value. With 58 steps over
                // 1..60 the slider has 60 stops, one second apart, so value.toInt() loses nothing;
                // dragging to 12 sends 12. While the carousel is off, the slider is disabled but
                // still shows the stored interval.
                Text(
                    text = "轮播间隔  ${photoCarouselIntervalSec} 秒",
                    color = AdminDialogText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )

                // 间隔仅在自动轮播开启时可调，1 到 60 秒按整数档位
                Slider(
                    value = photoCarouselIntervalSec.toFloat(),
                    onValueChange = { value ->
                        onPhotoCarouselIntervalChange(value.toInt())
                    },
                    enabled = carouselEnabled,
                    valueRange = 1f..60f,
                    steps = 58,
                    colors = SliderDefaults.colors(
                        thumbColor = AdminDialogBlue,
                        activeTrackColor = AdminDialogBlue,
                        inactiveTrackColor = Color(0xFFDCE6F3),
                    ),
                )
            }

            // These two flags are passed on unchanged as showMediaTitle and showMediaDescription
            // to the hero media component.
            ScenicPromotionAdminSection(title = "素材信息", subtitle = "选择主画面底部是否显示文字信息") {
                ScenicPromotionAdminSwitchRow(
                    title = "显示素材标题",
                    subtitle = "展示视频或照片的名称",
                    checked = showMediaTitle,
                    onCheckedChange = onShowMediaTitleChange,
                )
                Spacer(modifier = Modifier.height(8.dp))
                ScenicPromotionAdminSwitchRow(
                    title = "显示素材描述",
                    subtitle = "展示素材的补充说明",
                    checked = showMediaDescription,
                    onCheckedChange = onShowMediaDescriptionChange,
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted spacer pushes Done to the right edge. Done only closes the dialog,
                // because every control has already applied its change through its callback.
                Text("修改会立即应用到宣传页", color = AdminDialogMuted, fontSize = 11.sp)
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    onClick = onDismiss,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AdminDialogBlue),
                ) {
                    Text("完成")
                }
            }
        }
    }
}

/**
 * The text column takes weight 1, so long subtitles wrap and the switch keeps its natural size at
 * the row's end.
 */
@Composable
private fun ScenicPromotionAdminSwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title,
                color = AdminDialogText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = subtitle,
                color = AdminDialogMuted,
                fontSize = 11.sp,
            )
        }

        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = AdminDialogBlue,
                uncheckedThumbColor = Color(0xFFAAB8C8),
                uncheckedTrackColor = Color(0xFFE8EEF5),
            ),
        )
    }

}

/**
 * Stateless layout for the whole board. Each section gets a height scaled from the 432 by 910 dp
 * design. Gaps stretch or shrink to absorb the space left after the sections and the 16:9 hero.
 * Nullable inputs fall through to the components, which receive null info or empty lists when the
 * board is empty.
 */
@Composable
fun ScenicPromotionContentScreen(
    board: ScenicPromotionBoard?,
    info: ScenicPromotionQueueInfo?,
    mediaItems: List<ScenicPromotionMedia>,
    selectedSpotId: String?,
    selectedMode: ScenicPromotionMediaMode,
    selectedMediaId: String?,
    selectedMedia: ScenicPromotionMedia?,
    qrCodeUrl: String?,
    onSelectSpot: (ScenicPromotionSpot) -> Unit,
    onSelectMode: (ScenicPromotionMediaMode) -> Unit,
    onSelectMedia: (ScenicPromotionMedia) -> Unit,
    onMoveMedia: (Int) -> Unit,
    onQrTap: () -> Unit,
    heroVideoMuted: Boolean = false,
    carouselEnabled: Boolean = true,
    photoIntervalMs: Long = 5_000L,
    showMediaTitle: Boolean = false,
    showMediaDescription: Boolean = false,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .testTag("scenic-promotion-fixed-root")
    ) {
        // Reference design size. It is divided into maxWidth.value and maxHeight.value, which are
        // in dp. A 864 by 1820 dp box gives widthScale 2.0 and heightScale 2.0; the 0.1 floor
        // keeps the scale positive even for a zero-size constraint.
        val layoutWidthPx = 432f
        val layoutHeightPx = 910f
        val widthScale = (maxWidth.value / layoutWidthPx).coerceAtLeast(0.1f)
        val heightScale = (maxHeight.value / layoutHeightPx).coerceAtLeast(0.1f)
        // The smaller factor goes to each component's internal scale, so its contents fit both
        // directions. Section heights use heightScale and horizontal padding uses widthScale.
        val contentScale = minOf(widthScale, heightScale)
        // 主画面按 16:9 比例铺满可用宽度
        val bottomVideoHeight = (maxWidth - 29.dp * widthScale).coerceAtLeast(1.dp) * 0.5625f
        // 551.8 is the sum of the six fixed section heights: 153 + 52 + 108.5 + 132.5 + 30 + 75.8.
        // 131.5 is the sum of the design's vertical gaps and paddings: 24 + 10 + 17 + 15.5 + 20.5
        // + 13 + 12.5 + 19.
        val sectionBaseHeight = 551.8.dp * heightScale
        val sectionGapHeight = 131.5.dp * heightScale
        // Height left for gaps once the sections and the hero are placed. At 432 by 910 this is
        // 910 − 551.8 − 226.7 ≈ 131.5, a ratio of about 1.0, so gaps keep their design size. The
        // ratio is then clamped to 0.45..1.4: gaps grow by at most 40% and shrink to no less than
        // 45%.
        val remainingHeight = (maxHeight - sectionBaseHeight - bottomVideoHeight).coerceAtLeast(0.dp)
        // 剩余高度按比例分摊到各区块间距
        val contentGapScale = if (sectionGapHeight > 0.dp) {
            (remainingHeight / sectionGapHeight).coerceIn(0.45f, 1.4f)
        } else {
            1f
        }
        // Matches the 29dp (2 × 14.5) taken from the width when sizing the hero, so the hero spans
        // exactly the padded content width.
        val paddingHorizontal = 14.5.dp * widthScale
        val defaultHeaderHeight = 153.dp * heightScale
        val defaultSpotTabsHeight = 52.dp * heightScale
        val defaultQueueMetricsHeight = 108.5.dp * heightScale
        val defaultQueuePanelHeight = 132.5.dp * heightScale
        val defaultToolbarHeight = 30.dp * heightScale
        val defaultMediaStripHeight = 75.8.dp * heightScale

        // Top and bottom padding count among the scaled gaps, so they stretch and shrink with
        // contentGapScale like the FixedGap spacers.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = paddingHorizontal,
                    top = 24.dp * heightScale * contentGapScale,
                    end = paddingHorizontal,
                    bottom = 19.dp * heightScale * contentGapScale,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every section gets an explicit scaled height and the shared contentScale. The test
            // tags let UI tests find each section.
            ScenicPromotionHeader(
                board = board,
                qrCode = qrCodeUrl,
                onQrTap = onQrTap,
                modifier = Modifier
                    .height(defaultHeaderHeight)
                    .testTag("scenic-promotion-header"),
                scale = contentScale,
            )

            FixedGap(height = 10.dp * heightScale * contentGapScale)

            // With no board, the tabs get an empty list.
            ScenicPromotionSpotTabs(
                spots = board?.spots ?: emptyList(),
                selectedId = selectedSpotId,
                onSelectSpot = onSelectSpot,
                modifier = Modifier
                    .height(defaultSpotTabsHeight)
                    .testTag("scenic-promotion-tabs"),
                scale = contentScale,
            )

            FixedGap(height = 17.dp * heightScale * contentGapScale)

            // Metrics and queue panel read the same queue info, which the route passes as null
            // when nothing is shown.
            ScenicPromotionMetricsGrid(
                info = info,
                modifier = Modifier
                    .height(defaultQueueMetricsHeight)
                    .testTag("scenic-promotion-metrics"),
                scale = contentScale,
            )

            FixedGap(height = 15.5.dp * heightScale * contentGapScale)

            ScenicPromotionQueuePanel(
                info = info,
                modifier = Modifier
                    .height(defaultQueuePanelHeight)
                    .testTag("scenic-promotion-queue"),
                scale = contentScale,
            )

            FixedGap(height = 20.5.dp * heightScale * contentGapScale)

            ScenicPromotionMediaToolbar(
                selectedMode = selectedMode,
                onSelectMode = onSelectMode,
                modifier = Modifier
                    .height(defaultToolbarHeight)
                    .testTag("scenic-promotion-toolbar"),
                scale = contentScale,
            )

            FixedGap(height = 13.dp * heightScale * contentGapScale)

            ScenicPromotionMediaStrip(
                mediaItems = mediaItems,
                activeMediaId = selectedMediaId,
                onSelectMedia = onSelectMedia,
                modifier = Modifier
                    .height(defaultMediaStripHeight)
                    .testTag("scenic-promotion-media-strip"),
                scale = contentScale,
            )

            FixedGap(height = 12.5.dp * heightScale * contentGapScale)
            // indexOfFirst returns −1 when the selected id is null or missing from the list. The
            // coercion turns that into 0, so the hero is always given a valid index for a
            // non-empty list.
            val selectedIndex = mediaItems.indexOfFirst { it.id == selectedMediaId }.coerceAtLeast(0)
            // Keyed on onMoveMedia, so the same lambda instance survives recomposition while the
            // callback is unchanged. The hero can only ask to advance by +1.
            val onAdvanceMedia = remember(onMoveMedia) { { onMoveMedia(1) } }
            ScenicPromotionHeroMedia(
                selectedMedia = selectedMedia,
                selectedMode = selectedMode,
                mediaCount = mediaItems.size,
                onAdvanceMedia = onAdvanceMedia,
                modifier = Modifier
                    .height(bottomVideoHeight)
                    .testTag("scenic-promotion-hero"),
                scale = contentScale,
                selectedIndex = selectedIndex,
                heroVideoMuted = heroVideoMuted,
                carouselEnabled = carouselEnabled,
                photoIntervalMs = photoIntervalMs,
                showMediaTitle = showMediaTitle,
                showMediaDescription = showMediaDescription,
            )
        }
    }
}

/**
 * Centered card showing the failure message with a retry action. The caller places it over the
 * still-visible content.
 */
@Composable
private fun ScenicPromotionErrorOverlay(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .widthIn(max = 320.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White.copy(alpha = 0.96f))
            .padding(horizontal = 24.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("数据刷新失败", fontWeight = FontWeight.Bold)
        Text(message, textAlign = TextAlign.Center)
        TextButton(onClick = onRetry) {
            Text("重试")
        }
    }
}

/**
 * Hides the status and navigation bars while this composable is in the composition, hides them
 * again on every resume, and shows them when it leaves.
 */
@Composable
private fun ScenicPromotionImmersiveMode() {
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(view, lifecycleOwner) {
        // Does nothing without a window and a controller. Light-bar appearance is restored only
        // for values that were captured. The show, decor-fit and inset requests are repeated in
        // rootView.post so that a second pass runs after the current message-queue work.
        fun restoreSystemBars(
            rootView: View,
            contentView: View,
            window: Window?,
            controller: WindowInsetsControllerCompat?,
            lightStatusBars: Boolean?,
            lightNavigationBars: Boolean?,
        ) {
            val w = window ?: return
            val ctrl = controller ?: return
            ctrl.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            lightStatusBars?.let { ctrl.isAppearanceLightStatusBars = it }
            lightNavigationBars?.let { ctrl.isAppearanceLightNavigationBars = it }
            ctrl.show(WindowInsetsCompat.Type.systemBars())
            WindowCompat.setDecorFitsSystemWindows(w, false)
            ViewCompat.requestApplyInsets(rootView)
            ViewCompat.requestApplyInsets(contentView)
            rootView.post {
                ctrl.show(WindowInsetsCompat.Type.systemBars())
                WindowCompat.setDecorFitsSystemWindows(w, false)
                ViewCompat.requestApplyInsets(rootView)
                ViewCompat.requestApplyInsets(contentView)
            }
        }

        // A window exists only when the view's context is an Activity. Otherwise the controller is
        // null, and hiding and restoring both do nothing.
        val window = (view.context as? Activity)?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, view) }
        // Captured before the bars are hidden, so onDispose can put back the appearance that was
        // in effect when this screen appeared.
        val lightStatusBars = controller?.isAppearanceLightStatusBars
        val lightNavigationBars = controller?.isAppearanceLightNavigationBars
        val hideSystemBars = {
            controller?.let {
                // Bars hidden this way can be shown briefly with a swipe and then hide again
                // without app involvement.
                it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                it.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        hideSystemBars()
        // 回到前台时重新隐藏系统栏
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                hideSystemBars()
            }
        }
        // Removed first in onDispose, so a resume after disposal cannot hide the bars again once
        // they have been restored.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            restoreSystemBars(
                rootView = view.rootView,
                contentView = view,
                window = window,
                controller = controller,
                lightStatusBars = lightStatusBars,
                lightNavigationBars = lightNavigationBars,
            )
        }
    }
}

/**
 * Entry composable that connects the view model to the content screen, the error overlay and the
 * admin dialogs. onBack and onOpenSettings are called only from the settings dialog, because the
 * system back press is consumed.
 */
@Composable
fun ScenicPromotionRoute(
    onBack: () -> Unit,
    onOpenSettings: () -> Unit,
    model: ScenicPromotionViewModel = koinViewModel(),
) {
    val pageState by model.pageState.collectAsState()
    val board by model.board.collectAsState()
    val selectedSpotId by model.selectedSpotId.collectAsState()
    val selectedMode by model.selectedMode.collectAsState()
    val selectedMediaId by model.selectedMediaId.collectAsState()
    val qrCodeUrl by model.qrCodeUrl.collectAsState()
    val heroVideoMuted by model.heroVideoMuted.collectAsState()
    val carouselEnabled by model.carouselEnabled.collectAsState()
    val muteVideoPlayback by model.muteVideoPlayback.collectAsState()
    val photoCarouselIntervalSec by model.photoCarouselIntervalSec.collectAsState()
    val showMediaTitle by model.showMediaTitle.collectAsState()
    val showMediaDescription by model.showMediaDescription.collectAsState()

    // Dialog visibility and typed password are held with remember, so they reset whenever the
    // route leaves the composition or its activity is recreated.
    val showPasswordDialog = remember { mutableStateOf(false) }
    val showMessageDialog = remember { mutableStateOf(false) }
    val showSettingsDialog = remember { mutableStateOf(false) }
    val passwordInput = remember { mutableStateOf("") }
    // [QR] 区域三击：进入密码对话框
    val qrTapHandler = rememberQrTripleTapHandler { showPasswordDialog.value = true }

    // Runs for as long as the route is composed; the bars are restored when it leaves.
    ScenicPromotionImmersiveMode()

    QueueTtsPhoneStatePermissionOnEnter()

    // [MAIN] 主界面拦截返回键，不做任何处理
    BackHandler { }

    // Holds the last non-null board, so a refresh that briefly clears board keeps the previous
    // content on screen instead of blanking it.
    val lastBoard = remember { mutableStateOf<ScenicPromotionBoard?>(null) }
    // 记住最近一次非空的看板数据
    LaunchedEffect(board) {
        // A null board never overwrites the cached one.
        if (board != null) {
            lastBoard.value = board
        }
    }

    // 进入页面加载数据
    LaunchedEffect(Unit) {
        // Runs once per entry into the composition. A lifecycle observer added while the owner is
        // already resumed also receives ON_RESUME at once, so entry can trigger load from both
        // effects.
        model.load()
    }

    // [RESUME] 返回前台时重新拉取数据
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-keyed on the lifecycle owner. Each new owner gets its own observer, and the old one is
    // removed on dispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                model.load()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ScenicPromotionSkyBackground()

        // The Empty state forces no board even when one is cached. Otherwise the current board
        // wins, falling back to the cached one. When nothing is shown, queue, media and selections
        // are blanked too, while selectedMode and qrCodeUrl still pass through.
        val displayBoard = if (pageState == ScenicPromotionPageState.Empty) {
            null
        } else {
            board ?: lastBoard.value
        }
        val isEmptyState = displayBoard == null

        // The hero is muted if either the view model's own flag or the admin's mute setting is on.
        // Seconds become milliseconds, so a 5-second setting becomes 5000ms.
        ScenicPromotionContentScreen(
            board = displayBoard,
            info = if (isEmptyState) null else model.queue,
            mediaItems = if (isEmptyState) emptyList() else model.mediaItems,
            selectedSpotId = if (isEmptyState) null else selectedSpotId,
            selectedMode = selectedMode,
            selectedMediaId = if (isEmptyState) null else selectedMediaId,
            selectedMedia = if (isEmptyState) null else model.selectedMedia,
            qrCodeUrl = qrCodeUrl,
            onSelectSpot = model::selectSpot,
            onSelectMode = model::selectMode,
            onSelectMedia = model::selectMedia,
            onMoveMedia = model::moveMedia,
            onQrTap = qrTapHandler,
            heroVideoMuted = heroVideoMuted || muteVideoPlayback,
            carouselEnabled = carouselEnabled,
            photoIntervalMs = photoCarouselIntervalSec.toLong() * 1_000L,
            showMediaTitle = showMediaTitle,
            showMediaDescription = showMediaDescription,
        )

        // Drawn after the content, so it sits on top while the last board stays visible behind it.
        // Retry calls load again.
        if (pageState is ScenicPromotionPageState.Error) {
            ScenicPromotionErrorOverlay(
                message = (pageState as ScenicPromotionPageState.Error).message,
                onRetry = model::load,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }

    // Dismissing or cancelling clears the typed text. Only a matching password closes this dialog
    // and opens the settings dialog.
    if (showPasswordDialog.value) {
        AlertDialog(
            onDismissRequest = {
                showPasswordDialog.value = false
                passwordInput.value = ""
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (passwordInput.value == ScenicPromotionAdminPassword) {
                            showPasswordDialog.value = false
                            passwordInput.value = ""
                            showSettingsDialog.value = true
                        } else {
                            // A wrong entry leaves this dialog and its text in place and opens the
                            // error message dialog on top of it.
                            showMessageDialog.value = true
                        }
                    },
                ) { Text("确定") }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showPasswordDialog.value = false
                        passwordInput.value = ""
                    },
                ) { Text("取消") }
            },
            title = { Text("管理验证") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("请输入宣传页设置管理密码")
                    OutlinedTextField(
                        value = passwordInput.value,
                        onValueChange = { passwordInput.value = it },
                        label = { Text("管理密码") },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                        ),
                        singleLine = true,
                    )
                }
            },
        )
    }

    // Only clears its own flag, returning to the still-open password dialog.
    if (showMessageDialog.value) {
        AlertDialog(
            onDismissRequest = { showMessageDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showMessageDialog.value = false }) { Text("确定") }
            },
            title = { Text("密码错误") },
            text = { Text("请输入正确的管理密码") },
        )
    }

    // Reads the same collected values the content screen uses. A toggle therefore updates both the
    // dialog and the board on the next recomposition. Exit and system settings close the dialog
    // before calling the navigation callback.
    if (showSettingsDialog.value) {
        ScenicPromotionAdminSettingsDialog(
            carouselEnabled = carouselEnabled,
            muteVideoPlayback = muteVideoPlayback,
            photoCarouselIntervalSec = photoCarouselIntervalSec,
            showMediaTitle = showMediaTitle,
            showMediaDescription = showMediaDescription,
            onCarouselEnabledChange = model::setCarouselEnabled,
            onMuteVideoPlaybackChange = model::setMuteVideoPlayback,
            onPhotoCarouselIntervalChange = model::setPhotoCarouselIntervalSec,
            onShowMediaTitleChange = model::setShowMediaTitle,
            onShowMediaDescriptionChange = model::setShowMediaDescription,
            onExitClick = {
                showSettingsDialog.value = false
                onBack()
            },
            onOpenSettingsClick = {
                showSettingsDialog.value = false
                onOpenSettings()
            },
            onDismiss = { showSettingsDialog.value = false },
        )
    }
}
