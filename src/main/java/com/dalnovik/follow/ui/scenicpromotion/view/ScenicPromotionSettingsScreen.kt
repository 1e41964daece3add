/*
 * Shows a settings page where each spot of the scenic area appears as a card in a two-column grid,
 * with a media collage, image and video counts, and an enable checkbox; a bottom button saves the
 * enabled choices. The route reads page state, the spot list and a saving flag from the view model
 * as Compose state. It starts one load when it enters composition and goes back when the model
 * reports a successful save. Depending on the page state it shows a spinner, a full-screen message
 * with a reload action, or the grid, and the save bar appears only in the Normal state. Each cell
 * hands its picture area to a collage that picks one of five layouts from the number of previews.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionCollageLayout
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPreview
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsPageState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionRemoteImage
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

/**
 * Used as the scaffold container color, so the space around the grid cards and behind the state
 * screens shares one background.
 */
private val ScreenBackground = Color(0xFFF4F7FB)

/**
 * 宣传页设置页。
 */
@Composable
fun ScenicPromotionSettingsRoute(
    onBack: () -> Unit,
    onOpenSpotSettings: (String) -> Unit,
    model: ScenicPromotionSettingsViewModel = koinViewModel()
) {
    // The no-argument collectAsState works only on StateFlows, and each read here recomposes the
    // screen when the model's page state, spot list or saving flag changes.
    val pageState by model.pageState.collectAsState()
    val spots by model.spots.collectAsState()
    val isSaving by model.isSaving.collectAsState()
    // Keyed on Unit, so load runs once when the route enters composition and not on recomposition;
    // leaving composition and coming back starts a new load.
    LaunchedEffect(Unit) {
        model.load()
    }
    // Keyed on the model, so the collector built for this model runs in the effect's coroutine and
    // is cancelled and rebuilt only if a different model instance is passed in.
    LaunchedEffect(model) {
        ScenicPromotionSettingsEventCollector(model)()
    }
    // Keyed on both model and onBack, so a new back callback restarts collection and the latest
    // one is used; every emission of saveSucceeded calls onBack, which closes the page after a
    // save.
    LaunchedEffect(model, onBack) {
        model.saveSucceeded.collectLatest {
            onBack()
        }
    }

    TransparentStatusBar()
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "宣传页设置",
                onBackClick = onBack
            )
        },
        bottomBar = {
            if (pageState is ScenicPromotionSettingsPageState.Normal) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // Disabled while isSaving is true, so a save already in progress cannot be
                    // started again from this button.
                    Button(
                        onClick = model::saveEnabledSettings,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isSaving,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0B79FF))
                    ) {
                        // The small white spinner replaces the label while saving, so the button
                        // keeps its size and still shows that work is in progress.
                        if (isSaving) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text("保存设置")
                        }
                    }
                }
            }
        },
        containerColor = ScreenBackground
    ) { innerPadding ->
        when (val state = pageState) {
            // Idle and Loading share one centered spinner, so the screen looks the same before
            // load has begun as while it runs.
            ScenicPromotionSettingsPageState.Idle,
            ScenicPromotionSettingsPageState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            // Empty and Error both reuse the full-screen message with load as the action, so a
            // retry takes the same path as the first load.
            ScenicPromotionSettingsPageState.Empty -> {
                SettingsFullState(
                    title = "暂无打卡点",
                    text = "当前景区还没有可配置的打卡点",
                    actionText = "重新加载",
                    innerPadding = innerPadding,
                    onAction = model::load
                )
            }

            is ScenicPromotionSettingsPageState.Error -> {
                SettingsFullState(
                    title = "加载失败",
                    text = state.message,
                    actionText = "重试",
                    innerPadding = innerPadding,
                    onAction = model::load
                )
            }

            ScenicPromotionSettingsPageState.Normal -> {
                // Two fixed columns, with 12dp gaps between cells and 16dp padding around the
                // whole grid.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by spot id keeps each cell's composition tied to its spot when the
                    // list changes. Lazy grids throw on duplicate keys, so ids in spots must be
                    // unique. Navigation receives the id as a string, while the toggle passes the
                    // raw id back to the model.
                    items(
                        items = spots,
                        key = { it.id }
                    ) { spot ->
                        ScenicPromotionSpotGridCell(
                            spot = spot,
                            onClick = { onOpenSpotSettings(spot.id.toString()) },
                            onToggle = { model.toggleSpotEnabled(spot.id) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ScenicPromotionSpotGridCell(
    spot: ScenicPromotionSettingsSpot,
    onClick: () -> Unit,
    onToggle: () -> Unit
) {
    // The whole card opens the spot's settings, while the checkbox inside handles its own taps, so
    // toggling does not also trigger navigation.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The collage is placed first in the card's column, so it forms the top of the card above
        // the text block.
        ScenicPromotionMaterialCollage(previews = spot.previewList)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            Text(
                text = spot.name,
                color = Color(0xFF17375E),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Built from the two counts, for example 3 images and 1 video read as "图片 3  ·  视频 1".
            Text(
                text = "图片 ${spot.imageCount}  ·  视频 ${spot.videoCount}",
                color = Color(0xFF6B819C),
                fontSize = 12.sp
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "启用",
                    color = Color(0xFF3E5878),
                    fontSize = 13.sp
                )
                // The new checked value is ignored and the model flips the flag instead. The box
                // shows spot.isEnabled, so it changes only after the spots flow emits an updated
                // list.
                Checkbox(
                    checked = spot.isEnabled,
                    onCheckedChange = { onToggle() },
                    modifier = Modifier.size(32.dp),
                    colors = CheckboxDefaults.colors(checkedColor = Color(0xFF0B79FF))
                )
            }
        }
    }
}

@Composable
private fun ScenicPromotionMaterialCollage(previews: List<ScenicPromotionPreview>) {
    // At most four previews are used: a spot with 6 previews still shows 4 tiles, and the rest are
    // not drawn.
    val items = previews.take(4)
    val gap = 2.dp

    // Square because of aspectRatio(1f), with only the top corners rounded to match the card's
    // 14dp corners above the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
            .background(Color(0xFFE8EEF6)),
        contentAlignment = Alignment.TopStart
    ) {
        // The preview count picks the layout. For example, 0 gives the placeholder, 2 gives two
        // side-by-side halves, 3 gives two tiles on top and one wide tile below, and 4 gives a 2
        // by 2 grid.
        when (
            when (items.size.coerceAtLeast(0)) {
                0 -> ScenicPromotionCollageLayout.EMPTY
                1 -> ScenicPromotionCollageLayout.SINGLE
                2 -> ScenicPromotionCollageLayout.TWO
                3 -> ScenicPromotionCollageLayout.THREE
                else -> ScenicPromotionCollageLayout.FOUR
            }
        ) {
            ScenicPromotionCollageLayout.EMPTY -> CollagePlaceholder()
            ScenicPromotionCollageLayout.SINGLE -> {
                // A single preview fills the whole square.
                CollageTile(items[0])
            }
            ScenicPromotionCollageLayout.TWO -> {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalAlignment = Alignment.Top
                ) {
                    // Equal weights split the width in half, less the 2dp gap, and both tiles take
                    // the full height.
                    CollageTile(items[0], modifier = Modifier.weight(1f).fillMaxHeight())
                    CollageTile(items[1], modifier = Modifier.weight(1f).fillMaxHeight())
                }
            }
            ScenicPromotionCollageLayout.THREE -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(gap),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top
                    ) {
                        CollageTile(items[0], modifier = Modifier.weight(1f).fillMaxHeight())
                        CollageTile(items[1], modifier = Modifier.weight(1f).fillMaxHeight())
                    }
                    // The third tile takes the lower half at full width, below the two half-width
                    // tiles.
                    CollageTile(items[2], modifier = Modifier.weight(1f).fillMaxWidth())
                }
            }
            ScenicPromotionCollageLayout.FOUR -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(gap),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Row 0 draws items 0 and 1, and row 1 draws items 2 and 3. FOUR is reached
                    // only when the capped list holds exactly four previews, so start + 1 is
                    // always in range.
                    repeat(2) { row ->
                        val start = row * 2
                        Row(
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(gap),
                            verticalAlignment = Alignment.Top
                        ) {
                            CollageTile(items[start], modifier = Modifier.weight(1f).fillMaxHeight())
                            CollageTile(items[start + 1], modifier = Modifier.weight(1f).fillMaxHeight())
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CollagePlaceholder() {
    // Fills the collage square and centers the no-material text on the collage's background color.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "暂无素材",
            color = Color(0xFF91A3B8),
            fontSize = 13.sp
        )
    }
}

@Composable
private fun CollageTile(
    preview: ScenicPromotionPreview,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the weights set by the collage rows decide the tile's
    // share, and fillMaxSize then fills that share. The tinted background is visible wherever the
    // image draws nothing.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFDDE6F1)),
        contentAlignment = Alignment.Center
    ) {
        // Crop scaling keeps the image's aspect ratio, fills the whole tile and trims what
        // overflows, so tiles of different shapes show no empty bands.
        ScenicPromotionRemoteImage(
            url = preview.url,
            contentDescription = if (preview.isVideo) "视频封面" else "图片预览",
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop
        )
        // Videos get a centered, slightly translucent play icon drawn over their cover, so they
        // can be told apart from still images.
        if (preview.isVideo) {
            Icon(
                imageVector = Icons.Default.PlayCircle,
                contentDescription = "视频",
                modifier = Modifier.size(28.dp),
                tint = Color.White.copy(alpha = 0.92f)
            )
        }
    }
}

@Composable
private fun SettingsFullState(
    title: String,
    text: String,
    actionText: String,
    innerPadding: PaddingValues,
    onAction: () -> Unit
) {
    // The scaffold's inner padding comes first so the message stays clear of the top and bottom
    // bars, and then a 24dp inset is added inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = text,
            color = Color(0xFF60758F),
            modifier = Modifier.padding(vertical = 12.dp)
        )
        // Runs the action passed in by the route, which is the model's load for both the empty and
        // the error screens.
        Button(onClick = onAction) {
            Text(actionText)
        }
    }
}
