/*
 * Builds the upload-sample form as one scrolling list. UploadSampleRoute collects every StateFlow
 * of UploadSampleViewModel and packs the values and view-model callbacks into
 * UploadSampleListContent, which becomes the LazyColumn's content. The section composables below
 * draw the title, media type, materials, cover, scenic, spot and project fields, each inside the
 * shared white Section card. The media-type, scenic, spot and project fields all go through
 * DropdownField, which writes its measured size into anchor states remembered in the route and
 * uses the width to size its menu. The view model's expanded flags decide whether a menu is open;
 * these composables keep no state of their own for that.
 */
package com.dalnovik.follow.ui.sample.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.theme.BgContentLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel.Companion.MEDIA_IMAGE
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel.Companion.MEDIA_VIDEO
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem
import org.koin.compose.viewmodel.koinViewModel

/** 上传样片页：表单各项由 [UploadSampleListContent] 按顺序排入列表。 */
@Composable
fun UploadSampleRoute(model: UploadSampleViewModel = koinViewModel()) {
    val title by model.albumName.collectAsState()
    val mediaType by model.mediaType.collectAsState()
    val materials by model.materials.collectAsState()
    val cover by model.coverImage.collectAsState()
    val scenicList by model.scenicList.collectAsState()
    val selectedScenic by model.selectedScenic.collectAsState()
    val spotList by model.scenicSpotList.collectAsState()
    val scenicSpot by model.selectedScenicSpot.collectAsState()
    val projects by model.projectList.collectAsState()
    val selectedProject by model.selectedProject.collectAsState()
    val mediaTypeExpanded by model.isMediaTypeDropdownExpanded.collectAsState()
    val scenicExpanded by model.isScenicDropdownExpanded.collectAsState()
    val spotExpanded by model.isScenicSpotDropdownExpanded.collectAsState()
    val projectExpanded by model.isProjectDropdownExpanded.collectAsState()
    // Null when the composition's context is not an Activity; it is passed unchanged to both
    // select actions.
    val activity = LocalContext.current as? Activity
    // Pixel size of a dropdown anchor, remembered across recompositions. DropdownField writes it
    // on layout and reads the width back, so fields given the same state share one measured width;
    // it is 0 until a field has been laid out.
    val anchorWidth = remember { mutableIntStateOf(0) }
    val anchorHeight = remember { mutableIntStateOf(0) }
    // Rebuilt on every recomposition from the latest collected values; menuMaxHeight 240 becomes
    // 240.dp in DropdownField. canSubmit checks the same title, materials, cover and spot
    // conditions as uploadSample, but not whether uploads have finished; uploadSample still
    // refuses to submit while any ossUrl is empty.
    val content = UploadSampleListContent(
        menuMaxHeight = 240f, mediaType = mediaType, anchorWidth = anchorWidth, anchorHeight = anchorHeight,
        density = LocalDensity.current, selectedProject = selectedProject, selectedScenic = selectedScenic,
        scenicSpot = scenicSpot, cover = cover, title = title, materials = materials, scenicList = scenicList,
        spotList = spotList, projects = projects, onMediaTypeClick = model::toggleMediaTypeDropdown,
        onAddMaterial = UploadSampleSelectAction(activity, model, 0), onPickCover = UploadSampleSelectAction(activity, model, 1),
        onRemoveCover = model::deleteCoverImage, onScenicClick = model::toggleScenicDropdown,
        onSpotClick = model::toggleScenicSpotDropdown, onProjectClick = model::toggleProjectDropdown,
        onSubmit = model::uploadSample, onTitleChange = model::updateAlbumName, onMediaTypeChange = model::selectMediaType,
        onMaterialRemove = { item -> model.deleteMaterial(materials.indexOf(item)) }, onScenicSelect = model::selectScenic,
        onSpotSelect = model::selectScenicSpot, onProjectSelect = model::selectProject,
        isMediaTypeMenuExpanded = mediaTypeExpanded, isScenicMenuExpanded = scenicExpanded, isSpotMenuExpanded = spotExpanded,
        isProjectMenuExpanded = projectExpanded,
        canSubmit = title.isNotBlank() && materials.isNotEmpty() && cover != null && scenicSpot != null
    )
    // The scaffold padding keeps the list clear of the title bar; the back button calls the view
    // model directly.
    Scaffold(topBar = { AppTitleBar(title = "上传样片", onBackClick = model::navigateBack) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).background(BgContentLight),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

internal val bottomSpacerModifier = Modifier.height(24.dp)

@Composable
private fun Section(label: String, content: @Composable () -> Unit) {
    // Every section is a full-width white card with 15.dp inner padding and 8.dp between the label
    // and its content.
    Column(Modifier.fillMaxWidth().background(Color.White).padding(15.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, fontSize = 15.sp, color = TextColor333)
        content()
    }
}

/** A field that opens a menu of [options]; the anchor's size is shared by all dropdown sections. */
@Composable
private fun <T> DropdownField(
    label: String, value: String?, expanded: Boolean, onClick: () -> Unit, options: List<T>, text: (T) -> String,
    onSelect: (T) -> Unit, anchorWidth: MutableState<Int>, anchorHeight: MutableState<Int>, density: Density, menuMaxHeight: Float
) {
    Section(label) {
        Box {
            // A null value shows the placeholder, the label prefixed with 请选择, in the grey colour;
            // a chosen value uses the dark colour. The size is captured before the inner 12.dp
            // padding, so it covers the whole rounded field.
            Text(
                value ?: "请选择$label", fontSize = 14.sp, color = if (value == null) TextColor999 else TextColor333,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(BgContentLight).clickable(onClick = onClick)
                    .onGloballyPositioned { anchorWidth.value = it.size.width; anchorHeight.value = it.size.height }.padding(12.dp)
            )
            // Dismissing calls the same toggle as a click, which flips an open menu closed. The
            // height is capped at menuMaxHeight dp. The width is converted from the anchor's
            // pixels with density, and while the anchor still reads 0 the menu sizes itself.
            DropdownMenu(
                expanded = expanded, onDismissRequest = onClick,
                modifier = Modifier.heightIn(max = menuMaxHeight.dp)
                    .then(if (anchorWidth.value > 0) with(density) { Modifier.width(anchorWidth.value.toDp()) } else Modifier)
            ) {
                // Selecting only reports the option. Closing the menu is left to the view model's
                // select methods, and each of them sets its expanded flag to false.
                options.forEach { option -> DropdownMenuItem(text = { Text(text(option)) }, onClick = { onSelect(option) }) }
            }
        }
    }
}

@Composable
fun UploadSampleTitleContent(title: String, onTitleChange: (String) -> Unit) {
    // The field is driven entirely by the view-model title: each keystroke goes through
    // onTitleChange and comes back as the new value.
    Section("标题") { OutlinedTextField(title, onTitleChange, Modifier.fillMaxWidth(), placeholder = { Text("请输入标题") }) }
}

@Composable
fun UploadMediaTypeSection(
    onMediaTypeClick: () -> Unit, density: Density, isMediaTypeMenuExpanded: Boolean, anchorWidth: MutableState<Int>,
    menuMaxHeight: Float, anchorHeight: MutableState<Int>, mediaType: Int, onMediaTypeChange: (Int) -> Unit
) {
    // Options follow map order, image then video. A mediaType outside the two constants maps to
    // null, so the field shows its placeholder.
    val names = mapOf(MEDIA_IMAGE to "图片", MEDIA_VIDEO to "视频")
    DropdownField("媒体类型", names[mediaType], isMediaTypeMenuExpanded, onMediaTypeClick, names.keys.toList(), { names.getValue(it) },
        onMediaTypeChange, anchorWidth, anchorHeight, density, menuMaxHeight)
}

@Composable
private fun MediaThumb(item: UploadedMediaItem, onRemove: () -> Unit) {
    Box(Modifier.size(80.dp).clip(RoundedCornerShape(6.dp)).background(BgContentLight)) {
        // Shows the OSS address once it is set, and the local uri while ossUrl is still empty.
        AsyncImage(model = item.ossUrl.ifEmpty { item.uri }, contentDescription = item.originalName, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        // The overlay shows only while uploading. After a failed upload isUploading is false, so
        // the overlay goes away and the local image stays.
        if (item.isUploading) Text("${item.uploadProgress}%", color = Color.White, fontSize = 12.sp, modifier = Modifier.align(Alignment.Center))
        // The remove mark sits over the image in the top-end corner and can be clicked whatever
        // the upload state.
        Text("×", color = Color.White, modifier = Modifier.align(Alignment.TopEnd).clickable(onClick = onRemove).padding(horizontal = 6.dp))
    }
}

@Composable
private fun AddTile(onClick: () -> Unit) {
    // Uses the same 80.dp rounded tile as MediaThumb, so the add tile and the thumbnails line up
    // in the row.
    Box(Modifier.size(80.dp).clip(RoundedCornerShape(6.dp)).background(BgContentLight).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text("+", fontSize = 28.sp, color = TextColor999)
    }
}

@Composable
fun UploadMaterialsSection(mediaType: Int, materials: List<UploadedMediaItem>, onMaterialRemove: (UploadedMediaItem) -> Unit, onAddMaterial: () -> Unit) {
    // The label follows the media type: video material for MEDIA_VIDEO, image material for any
    // other value.
    Section(if (mediaType == MEDIA_VIDEO) "视频素材" else "图片素材") {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each thumb removes its own item. The add tile always comes last, after every
            // material.
            items(materials) { item -> MediaThumb(item) { onMaterialRemove(item) } }
            item { AddTile(onAddMaterial) }
        }
    }
}

@Composable
fun UploadCoverSection(cover: UploadedMediaItem?, onPickCover: () -> Unit, onRemoveCover: () -> Unit) {
    // Holds at most one cover. Its thumbnail replaces the add tile once picked, and removing it
    // brings the tile back.
    Section("封面") { if (cover != null) MediaThumb(cover, onRemoveCover) else AddTile(onPickCover) }
}

@Composable
fun RelatedScenicSection(
    onScenicClick: () -> Unit, density: Density, isScenicMenuExpanded: Boolean, anchorWidth: MutableState<Int>, menuMaxHeight: Float,
    anchorHeight: MutableState<Int>, selectedScenic: ScenicInfo?, scenicList: List<ScenicInfo>, onScenicSelect: (ScenicInfo) -> Unit
) = DropdownField("关联景区", selectedScenic?.name, isScenicMenuExpanded, onScenicClick, scenicList, { it.name }, onScenicSelect,
    anchorWidth, anchorHeight, density, menuMaxHeight)

/**
 * Options are the spots of the selected scenic. The list is empty until a scenic is chosen and its
 * spots have loaded.
 */
@Composable
fun RelatedSpotSection(
    onSpotClick: () -> Unit, density: Density, isSpotMenuExpanded: Boolean, anchorWidth: MutableState<Int>, menuMaxHeight: Float,
    anchorHeight: MutableState<Int>, scenicSpot: ScenicSpotItem?, spotList: List<ScenicSpotItem>, onSpotSelect: (ScenicSpotItem) -> Unit
) = DropdownField("关联景点", scenicSpot?.name, isSpotMenuExpanded, onSpotClick, spotList, { it.name }, onSpotSelect,
    anchorWidth, anchorHeight, density, menuMaxHeight)

/**
 * Besides the project dropdown, this last item also holds the submit button, so the button scrolls
 * with the form.
 */
@Composable
fun RelatedProjectSection(
    onProjectClick: () -> Unit, density: Density, isProjectMenuExpanded: Boolean, projects: List<ProjectItem>, selectedProject: ProjectItem?,
    onProjectSelect: (ProjectItem) -> Unit, canSubmit: Boolean, onSubmit: () -> Unit, anchorWidth: MutableState<Int>,
    menuMaxHeight: Float, anchorHeight: MutableState<Int>
) {
    Column {
        DropdownField("关联项目", selectedProject?.name, isProjectMenuExpanded, onProjectClick, projects, { it.name }, onProjectSelect,
            anchorWidth, anchorHeight, density, menuMaxHeight)
        Spacer(Modifier.height(24.dp))
        Row(Modifier.padding(horizontal = 15.dp)) {
            // Disabled until canSubmit holds. When enabled, uploadSample still checks the fields
            // itself and shows a toast for the first one that is missing.
            Button(onClick = onSubmit, enabled = canSubmit, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Primary)) { Text("提交") }
        }
    }
}
