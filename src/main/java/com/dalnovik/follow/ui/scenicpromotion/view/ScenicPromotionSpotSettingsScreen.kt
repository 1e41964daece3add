/*
 * Shows a settings screen where the user manages one spot's promotional videos and images:
 * uploading, editing title and description, deleting after confirmation, reordering, and opening a
 * preview. The route collects the view model's flows and finds the spot by its parsed id. It then
 * shows one of four states: not found, loading, error or content. Content splits the spot's
 * materials by kind into two sections that render one row per material. Row callbacks flow back up
 * to the route, which either calls a model method directly or sets local dialog state that opens
 * the edit or delete dialog. Every action that changes data is disabled while a material change or
 * an upload is in progress.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelStoreOwner
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ext.findActivity
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpotDetailState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.scenicpromotion.view.components.ScenicPromotionRemoteImage
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable for the screen. The spot id arrives as a string, and the view model is resolved
 * through Koin against the given store owner unless a caller passes one in.
 */
@Composable
fun ScenicPromotionSpotSettingsRoute(
    spotId: String,
    onBack: () -> Unit,
    onOpenPreview: (String) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
    model: ScenicPromotionSettingsViewModel = koinViewModel(viewModelStoreOwner = viewModelStoreOwner),
) {
    // A spotId that is not numeric becomes 0L. The screen then loads detail for 0 and shows the
    // not-found state unless some spot really has id 0.
    val parsedSpotId = spotId.toLongOrNull() ?: 0L
    val spots by model.spots.collectAsState()
    val materialsByPointId by model.materialsByPointId.collectAsState()
    val detailState by model.detailState.collectAsState()
    val uploadState by model.uploadState.collectAsState()
    val mutating by model.isMutatingMaterial.collectAsState()
    // The spot comes from the full spots list, not from the detail state. If that list is empty or
    // lacks the id, spot is null and the not-found branch wins, because it is checked before the
    // loading branch.
    val spot = spots.firstOrNull { it.id == parsedSpotId }
    // Materials are keyed by spot id. A missing key gives an empty list, so both sections show
    // their empty text.
    val materials = materialsByPointId[parsedSpotId].orEmpty()
    val activity = LocalContext.current.findActivity()
    // A non-null value opens the matching dialog below. These values are kept with remember, not
    // rememberSaveable, so they are lost if the activity is recreated.
    var pendingDelete by remember { mutableStateOf<ScenicPromotionManagedMaterial?>(null) }
    var editing by remember { mutableStateOf<ScenicPromotionManagedMaterial?>(null) }
    // Covers both a running edit, delete or move and a running upload, so the user cannot start a
    // second change while one is in flight.
    val opsLocked = mutating || uploadState.isUploading

    // Keyed on the parsed id, so detail reloads whenever the route is shown for a different spot.
    LaunchedEffect(parsedSpotId) { model.loadSpotDetail(parsedSpotId) }
    // Keyed on the model instance, so this runs once per view model rather than on every
    // recomposition.
    LaunchedEffect(model) { model.loadIfNeeded() }
    TransparentStatusBar()

    // The title uses the spot name when the spot is found and a generic label otherwise.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = spot?.let { "${it.name}素材设置" }
                    ?: "打卡点素材设置",
                onBack = onBack,
            )
        },
        containerColor = Color(0xFFF4F7FB),
    ) { padding ->
        when {
            // Branch order matters: a missing spot hides detail loading or errors entirely.
            spot == null -> SpotSettingsState(
                modifier = Modifier.padding(padding),
                message = "打卡点不存在或已被删除",
                actionText = "返回",
                onAction = onBack,
            )
            // Idle is treated like Loading, so a spinner shows until the first detail request
            // resolves.
            detailState is ScenicPromotionSpotDetailState.Loading ||
                detailState is ScenicPromotionSpotDetailState.Idle -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
            // Retry reloads only the spot detail. It does not reload the spots list that decides
            // whether the spot exists.
            detailState is ScenicPromotionSpotDetailState.Error -> SpotSettingsState(
                modifier = Modifier.padding(padding),
                message = (detailState as ScenicPromotionSpotDetailState.Error).message,
                actionText = "重试",
                onAction = { model.loadSpotDetail(parsedSpotId) },
            )
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Text(
                    "上传、编辑、删除和调整顺序成功后会立即生效。后传素材默认排在末尾。",
                    color = Color(0xFF60758F),
                    fontSize = 13.sp,
                )
                // The upload banner appears only during an upload.
                if (uploadState.isUploading) {
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Color(0xFFEAF4FF)),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(14.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
                            // Example: current 2, total 5, progress 40 gives "正在上传 2/5（40%）". When
                            // total is 0 the label is empty and only the spinner shows.
                            Text(
                                if (uploadState.isUploading && uploadState.total > 0) {
                                    "正在上传 ${uploadState.current}/${uploadState.total}（${uploadState.progress}%）"
                                } else {
                                    ""
                                },
                                color = Color(0xFF0B79FF),
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
                val actionsEnabled = !opsLocked
                // Both sections get the same callbacks. Moves send the spot id, the material id
                // and a step of -1 or +1, while each section decides which arrows are enabled from
                // the index within its own filtered list.
                ScenicPromotionMaterialSection(
                    kind = ScenicPromotionUploadKind.VIDEO,
                    materials = materials.filter { it.kind == ScenicPromotionUploadKind.VIDEO },
                    actionsEnabled = actionsEnabled,
                    onAdd = { model.startUpload(activity, parsedSpotId, ScenicPromotionUploadKind.VIDEO) },
                    onClick = { onOpenPreview(it.id.toString()) },
                    onEdit = { editing = it },
                    onDelete = { pendingDelete = it },
                    onMoveUp = { model.moveMaterial(parsedSpotId, it.id, -1) },
                    onMoveDown = { model.moveMaterial(parsedSpotId, it.id, 1) },
                )
                ScenicPromotionMaterialSection(
                    kind = ScenicPromotionUploadKind.IMAGE,
                    materials = materials.filter { it.kind == ScenicPromotionUploadKind.IMAGE },
                    actionsEnabled = actionsEnabled,
                    onAdd = { model.startUpload(activity, parsedSpotId, ScenicPromotionUploadKind.IMAGE) },
                    onClick = { onOpenPreview(it.id.toString()) },
                    onEdit = { editing = it },
                    onDelete = { pendingDelete = it },
                    onMoveUp = { model.moveMaterial(parsedSpotId, it.id, -1) },
                    onMoveDown = { model.moveMaterial(parsedSpotId, it.id, 1) },
                )
            }
        }
    }

    // Confirming calls deleteMaterial and closes the dialog at once, without waiting for the
    // result. Dismissing only clears the pending item.
    pendingDelete?.let { material ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { Text("删除素材") },
            text = { Text("确定删除“${material.title}”吗？删除后立即生效。") },
            confirmButton = {
                TextButton(
                    onClick = {
                        model.deleteMaterial(material)
                        pendingDelete = null
                    },
                ) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text("取消") } },
        )
    }
    // Saving passes the edited text to editMaterial together with the original material and closes
    // the dialog immediately.
    editing?.let { material ->
        MaterialEditDialog(
            material = material,
            onDismiss = { editing = null },
            onSave = { title, description ->
                model.editMaterial(material, title, description)
                editing = null
            },
        )
    }
}

/**
 * Renders one card per material kind: a bold header, a tappable add row, then either the kind's
 * empty text or one row per material in list order.
 */
@Composable
private fun ScenicPromotionMaterialSection(
    kind: ScenicPromotionUploadKind,
    materials: List<ScenicPromotionManagedMaterial>,
    actionsEnabled: Boolean,
    onAdd: () -> Unit,
    onClick: (ScenicPromotionManagedMaterial) -> Unit,
    onEdit: (ScenicPromotionManagedMaterial) -> Unit,
    onDelete: (ScenicPromotionManagedMaterial) -> Unit,
    onMoveUp: (ScenicPromotionManagedMaterial) -> Unit,
    onMoveDown: (ScenicPromotionManagedMaterial) -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                kind.title,
                color = Color(0xFF17375E),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The add row stays visible while actions are locked, but its clickable is disabled,
            // so taps do nothing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFEAF4FF))
                    .clickable(enabled = actionsEnabled, onClick = onAdd)
                    .padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Default.Add, contentDescription = null, tint = Color(0xFF0B79FF))
                Text(kind.uploadTitle, color = Color(0xFF0B79FF), fontWeight = FontWeight.SemiBold)
            }
            if (materials.isEmpty()) {
                Text(
                    kind.emptyTitle,
                    color = Color(0xFF71869E),
                    fontSize = 13.sp,
                )
            } else {
                // Arrow availability comes from list position. With three items, the first can
                // only move down, the last can only move up and the middle can do both. A single
                // item can do neither.
                materials.forEachIndexed { index, material ->
                    ScenicPromotionMaterialRow(
                        material = material,
                        actionsEnabled = actionsEnabled,
                        canMoveUp = index > 0,
                        canMoveDown = index < materials.lastIndex,
                        onClick = onClick,
                        onEdit = onEdit,
                        onDelete = onDelete,
                        onMoveUp = onMoveUp,
                        onMoveDown = onMoveDown,
                    )
                }
            }
        }
    }
}

/**
 * Lays out one material row: a thumbnail with an optional play overlay, the text column, a stacked
 * pair of up and down arrows, and edit and delete buttons.
 */
@Composable
private fun ScenicPromotionMaterialRow(
    material: ScenicPromotionManagedMaterial,
    actionsEnabled: Boolean,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    onClick: (ScenicPromotionManagedMaterial) -> Unit,
    onEdit: (ScenicPromotionManagedMaterial) -> Unit,
    onDelete: (ScenicPromotionManagedMaterial) -> Unit,
    onMoveUp: (ScenicPromotionManagedMaterial) -> Unit,
    onMoveDown: (ScenicPromotionManagedMaterial) -> Unit,
) {
    // The row click that opens the preview is not gated by actionsEnabled, so previews still open
    // during uploads or changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF7F9FC))
            .clickable { onClick(material) }
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(58.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFE0E8F2)),
            contentAlignment = Alignment.Center,
        ) {
            // The thumbnail URL falls back in order. ifBlank also treats whitespace-only strings
            // as blank.
            ScenicPromotionRemoteImage(
                url = when (material.kind) {
                    // An image uses its thumbnail, else its cover. If both are blank, the URL
                    // passed is blank.
                    ScenicPromotionUploadKind.IMAGE -> material.thumbnailUrl.ifBlank { material.coverUrl }
                    // A video adds the media URL as a last fallback. Example: with a blank
                    // thumbnail and a blank cover, the media URL itself is loaded.
                    ScenicPromotionUploadKind.VIDEO -> material.thumbnailUrl
                        .ifBlank { material.coverUrl }
                        .ifBlank { material.mediaUrl }
                },
                contentDescription = material.title,
                modifier = Modifier.fillMaxSize(),
                scale = ContentScale.Crop,
            )
            // The play icon is drawn over video thumbnails only, so the two kinds can be told
            // apart at a glance.
            if (material.kind == ScenicPromotionUploadKind.VIDEO) {
                Icon(
                    Icons.Default.PlayCircle,
                    contentDescription = "视频",
                    modifier = Modifier.size(28.dp),
                    tint = Color.White,
                )
            }
        }
        // weight(1f) gives the text column the leftover width, so the fixed-size buttons on the
        // right are never squeezed.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            // The title is clipped to one line with an ellipsis.
            Text(
                material.title,
                color = Color(0xFF17375E),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank description is omitted, so it leaves no empty gap in the row.
            if (material.description.isNotBlank()) {
                Text(
                    material.description,
                    color = Color(0xFF60758F),
                    fontSize = 12.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Duration text is shown for videos only.
            if (material.kind == ScenicPromotionUploadKind.VIDEO) {
                Text(
                    "时长 ${material.durationText}",
                    color = Color(0xFF8195AB),
                    fontSize = 11.sp,
                )
            }
        }
        // The up and down arrows are stacked vertically, each sized at 36dp to keep the row
        // compact.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // enabled and tint use the same condition, so a disabled arrow is also drawn grey.
            IconButton(
                onClick = { onMoveUp(material) },
                enabled = actionsEnabled && canMoveUp,
                modifier = Modifier.size(36.dp),
            ) {
                Icon(
                    Icons.Default.KeyboardArrowUp,
                    "上移",
                    tint = if (actionsEnabled && canMoveUp) Color(0xFF0B79FF) else Color(0xFFB7C5D6),
                )
            }
            IconButton(
                onClick = { onMoveDown(material) },
                enabled = actionsEnabled && canMoveDown,
                modifier = Modifier.size(36.dp),
            ) {
                Icon(
                    Icons.Default.KeyboardArrowDown,
                    "下移",
                    tint = if (actionsEnabled && canMoveDown) Color(0xFF0B79FF) else Color(0xFFB7C5D6),
                )
            }
        }
        // Edit and delete depend only on the lock, not on the row's position in the list.
        IconButton(onClick = { onEdit(material) }, enabled = actionsEnabled) {
            Icon(Icons.Default.Edit, "编辑", tint = Color(0xFF60758F))
        }
        IconButton(onClick = { onDelete(material) }, enabled = actionsEnabled) {
            Icon(Icons.Default.Delete, "删除", tint = Color(0xFFEF4444))
        }
    }
}

/**
 * Edits local copies of the title and description and hands both to onSave only when the save
 * button is pressed.
 */
@Composable
private fun MaterialEditDialog(
    material: ScenicPromotionManagedMaterial,
    onDismiss: () -> Unit,
    onSave: (title: String, description: String) -> Unit,
) {
    // The fields are keyed on material.id, so the text resets to the saved values when a different
    // material is opened.
    val title = remember(material.id) { mutableStateOf(material.title) }
    val description = remember(material.id) { mutableStateOf(material.description) }
    // Lengths are counted in UTF-16 chars. Example: a 101-char title disables save and marks that
    // field as an error. An empty title is still allowed.
    val canSave = title.value.length <= 100 &&
        description.value.length <= 500
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("编辑素材") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = title.value,
                    onValueChange = { title.value = it },
                    label = { Text("标题（${title.value.length}/100）") },
                    isError = title.value.length > 100,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = description.value,
                    onValueChange = { description.value = it },
                    label = { Text("描述（${description.value.length}/500）") },
                    isError = description.value.length > 500,
                    minLines = 3,
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onSave(title.value, description.value) },
                enabled = canSave,
            ) {
                Text("保存")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

/**
 * Shows a centered message with a single action button, used for both the not-found and the error
 * states. The modifier carries the scaffold padding.
 */
@Composable
private fun SpotSettingsState(
    modifier: Modifier,
    message: String,
    actionText: String,
    onAction: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(message, color = Color(0xFF60758F))
        Button(onClick = onAction, modifier = Modifier.padding(top = 16.dp)) {
            Text(actionText)
        }
    }
}
