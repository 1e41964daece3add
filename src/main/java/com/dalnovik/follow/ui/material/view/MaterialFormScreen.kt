/*
 * One form composable serves both the upload and the edit route. Each route passes its own view
 * model, title, submit label and submit action, and EditMaterialViewModel is accepted where
 * UploadMaterialViewModel is expected. Every field reads a view model flow and writes back through
 * a view model method, so the screen keeps no state of its own. The whole list sits inside
 * ProgressLoadingView, which is driven by uploadDialogState. Tapping a tag asks for confirmation
 * before the tag is removed.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.ui.common.dialog.ProgressLoadingView
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ext.findActivity
import org.koin.androidx.compose.koinViewModel

/**
 * selectedMediaType is used directly as an index into this list, so 0 shows the first label and 1
 * the second; the dropdown only ever selects one of these two indices.
 */
private val mediaTypes = listOf("图片", "视频")

@Composable
fun UploadMaterialRoute(viewModel: UploadMaterialViewModel = koinViewModel()) =
    MaterialFormScreen(viewModel, "上传素材", "提交审核", viewModel::uploadMaterial)

/**
 * Passing EditMaterialViewModel as the first argument requires it to be an
 * UploadMaterialViewModel, so the same form fields and flows exist on it.
 */
@Composable
fun EditMaterialRoute(viewModel: EditMaterialViewModel = koinViewModel()) =
    MaterialFormScreen(viewModel, "编辑素材", "保存修改", viewModel::editMaterial)

/** The material form, in the fragments' row order: name, spot, media type, files, cover, tags. */
@Composable
fun MaterialFormScreen(viewModel: UploadMaterialViewModel, title: String, submitText: String, onSubmit: () -> Unit) {
    // findActivity can give null. The picker actions below are wrapped in activity?.let, so in
    // that case a tap does nothing.
    val activity = LocalContext.current.findActivity()
    val name by viewModel.materialName.collectAsState()
    val spots by viewModel.scenicSpots.collectAsState()
    val spot by viewModel.selectedScenicSpot.collectAsState()
    val spotOpen by viewModel.isScenicSpotDropdownShow.collectAsState()
    val mediaType by viewModel.selectedMediaType.collectAsState()
    val typeOpen by viewModel.isMediaTypeDropdownShow.collectAsState()
    val media by viewModel.mediaList.collectAsState()
    val cover by viewModel.coverImage.collectAsState()
    val tags by viewModel.tags.collectAsState()
    val tagInput by viewModel.tagInput.collectAsState()
    val deleteTagOpen by viewModel.isDeleteTagDialogShow.collectAsState()
    // progress and visible decide whether the overlay covers the form and what it shows during an
    // upload.
    val upload by viewModel.uploadDialogState.collectAsState()
    Scaffold(topBar = { AppTitleBar(title = title, onBackClick = viewModel::navigateBack) }) { padding ->
        ProgressLoadingView(upload.progress, upload.visible) {
            LazyColumn(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                item { OutlinedTextField(name, viewModel::updateMaterialName, Modifier.fillMaxWidth(), label = { Text("素材名称") }) }
                item {
                    Box {
                        // While no spot is selected, the placeholder text shows. Tapping the text
                        // opens the menu through the same toggle that the menu's dismiss uses.
                        Text("景点：" + (spot?.name ?: "请选择"), Modifier.fillMaxWidth().clickable(onClick = viewModel::toggleScenicSpotDropdown))
                        // onDismissRequest calls toggle, not an explicit close, so it closes the
                        // menu only because dismiss happens while the menu is open.
                        DropdownMenu(spotOpen, viewModel::toggleScenicSpotDropdown) {
                            spots.forEach { DropdownMenuItem({ Text(it.name) }, { viewModel.selectScenicSpot(it) }) }
                        }
                    }
                }
                item {
                    Box {
                        // The label is looked up by index from mediaTypes, so the view model's
                        // type value and this list's order must match.
                        Text("类型：" + mediaTypes[mediaType], Modifier.fillMaxWidth().clickable(onClick = viewModel::toggleMediaTypeDropdown))
                        DropdownMenu(typeOpen, viewModel::toggleMediaTypeDropdown) {
                            mediaTypes.forEachIndexed { index, label -> DropdownMenuItem({ Text(label) }, { viewModel.selectMediaType(index) }) }
                        }
                    }
                }
                item {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Deletion is by position in media, so the index must refer to the list as
                        // currently shown.
                        itemsIndexed(media) { index, item -> MediaTile(item) { viewModel.deleteMaterial(index) } }
                        // The add tile is always the last item in the row, after every picked or
                        // loaded file.
                        item { AddTile("+ 素材") { activity?.let(viewModel::selectMaterials) } }
                    }
                }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("封面  ")
                        // Shows the cover tile when a cover exists, where a tap deletes it, and
                        // otherwise the add tile, so at most one cover is shown at a time.
                        cover?.let { MediaTile(it, viewModel::deleteCoverImage) } ?: AddTile("+ 封面") { activity?.let(viewModel::selectCoverImage) }
                    }
                }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(tagInput, viewModel::updateTagInput, Modifier.weight(1f), label = { Text("标签") })
                        // addTag takes no argument; the tag is whatever the view model holds in
                        // tagInput at the moment of the tap.
                        AppButton(Modifier.padding(start = 8.dp), text = "添加", onClick = viewModel::addTag)
                    }
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A chip tap only opens the confirm dialog for that tag; the tag is
                        // removed in confirmDeleteTag.
                        itemsIndexed(tags) { _, tag -> AssistChip({ viewModel.showDeleteTagDialog(tag) }, { Text(tag.name) }) }
                    }
                }
                // onSubmit is the route's uploadMaterial or editMaterial, so the same button
                // submits a new upload or saves an edit.
                item { AppButton(Modifier.fillMaxWidth().height(48.dp), text = submitText, onClick = onSubmit) }
            }
        }
    }
    // Drawn after the Scaffold, so the dialog appears on top of the form and the progress overlay.
    if (deleteTagOpen) {
        WeDialog(title = "删除标签", content = "确定删除该标签吗？", onConfirm = viewModel::confirmDeleteTag, onDismiss = viewModel::cancelDeleteTag)
    }
}

/** A picked or loaded file; a tap removes it. */
@Composable
private fun MediaTile(item: UploadedMediaItem, onDelete: () -> Unit) {
    // Prefers the uploaded ossUrl and falls back to the local uri when it is empty. A file that
    // was picked but not yet uploaded therefore shows from the device.
    AsyncImage(item.ossUrl.ifEmpty { item.uri.toString() }, contentDescription = item.originalName,
        modifier = Modifier.size(80.dp).clickable(onClick = onDelete), contentScale = ContentScale.Crop)
}

/**
 * Same 80dp size as MediaTile, so add tiles line up with the file tiles in a row.
 */
@Composable
private fun AddTile(text: String, onClick: () -> Unit) {
    Box(Modifier.size(80.dp).clickable(onClick = onClick), contentAlignment = Alignment.Center) { Text(text) }
}
