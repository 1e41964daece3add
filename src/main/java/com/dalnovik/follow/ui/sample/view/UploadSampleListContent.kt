/*
 * Fills the upload form's lazy list with eight items in a fixed order: title, media type,
 * materials, cover, related scenic area, related spot, related project with the submit control,
 * and a bottom spacer. All data, menu flags and callbacks come in through the constructor, and
 * invoke only forwards them to the section composables. The plain values stay fixed for one
 * instance, while anchorWidth and anchorHeight are live MutableState objects. The four dropdown
 * sections share that one pair of states, along with menuMaxHeight and density.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem

/**
 * 作品上传列表的 LazyList 内容
 */
class UploadSampleListContent(
    val menuMaxHeight: Float,
    val mediaType: Int,
    val anchorWidth: MutableState<Int>,
    val anchorHeight: MutableState<Int>,
    val density: Density,
    val selectedProject: ProjectItem?,
    val selectedScenic: ScenicInfo?,
    val scenicSpot: ScenicSpotItem?,
    val cover: UploadedMediaItem?,
    val title: String,
    val materials: List<UploadedMediaItem>,
    val scenicList: List<ScenicInfo>,
    val spotList: List<ScenicSpotItem>,
    val projects: List<ProjectItem>,
    val onMediaTypeClick: () -> Unit,
    val onAddMaterial: () -> Unit,
    val onPickCover: () -> Unit,
    val onRemoveCover: () -> Unit,
    val onScenicClick: () -> Unit,
    val onSpotClick: () -> Unit,
    val onProjectClick: () -> Unit,
    val onSubmit: () -> Unit,
    val onTitleChange: (String) -> Unit,
    val onMediaTypeChange: (Int) -> Unit,
    val onMaterialRemove: (UploadedMediaItem) -> Unit,
    val onScenicSelect: (ScenicInfo) -> Unit,
    val onSpotSelect: (ScenicSpotItem) -> Unit,
    val onProjectSelect: (ProjectItem) -> Unit,
    val isMediaTypeMenuExpanded: Boolean,
    val isScenicMenuExpanded: Boolean,
    val isSpotMenuExpanded: Boolean,
    val isProjectMenuExpanded: Boolean,
    val canSubmit: Boolean
) : (LazyListScope) -> Unit {
    /**
     * Items are added without keys, so the lazy list tracks them by position. Inserting or moving
     * one item shifts the identity and remembered state of every item after it.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { UploadSampleTitleContent(title, onTitleChange) }

        // mediaType is read here and by the materials section below, so both show the same type.
        scope.item {
            UploadMediaTypeSection(
                onMediaTypeClick = onMediaTypeClick,
                density = density,
                isMediaTypeMenuExpanded = isMediaTypeMenuExpanded,
                anchorWidth = anchorWidth,
                menuMaxHeight = menuMaxHeight,
                anchorHeight = anchorHeight,
                mediaType = mediaType,
                onMediaTypeChange = onMediaTypeChange
            )
        }

        // ── 素材 ──
        scope.item {
            // The materials section gets no density or anchor state, only the list, the media type
            // and the add and remove callbacks.
            UploadMaterialsSection(
                mediaType = mediaType,
                materials = materials,
                onMaterialRemove = onMaterialRemove,
                onAddMaterial = onAddMaterial
            )
        }

        // ── 封面 ──
        scope.item {
            UploadCoverSection(
                cover = cover,
                onPickCover = onPickCover,
                onRemoveCover = onRemoveCover
            )
        }

        // ── 关联景区 ──
        scope.item {
            // The scenic and spot selections are separate fields. This section sees only
            // selectedScenic and scenicList, and the spot section sees only scenicSpot and
            // spotList.
            RelatedScenicSection(
                onScenicClick = onScenicClick,
                density = density,
                isScenicMenuExpanded = isScenicMenuExpanded,
                anchorWidth = anchorWidth,
                menuMaxHeight = menuMaxHeight,
                anchorHeight = anchorHeight,
                selectedScenic = selectedScenic,
                scenicList = scenicList,
                onScenicSelect = onScenicSelect
            )
        }

        // ── 关联景点 ──
        scope.item {
            RelatedSpotSection(
                onSpotClick = onSpotClick,
                density = density,
                isSpotMenuExpanded = isSpotMenuExpanded,
                anchorWidth = anchorWidth,
                menuMaxHeight = menuMaxHeight,
                anchorHeight = anchorHeight,
                scenicSpot = scenicSpot,
                spotList = spotList,
                onSpotSelect = onSpotSelect
            )
        }

        // ── 关联项目 ──
        scope.item {
            // The project section also receives canSubmit and onSubmit, so the submit control is
            // drawn inside this item and not as a list item of its own.
            RelatedProjectSection(
                onProjectClick = onProjectClick,
                density = density,
                isProjectMenuExpanded = isProjectMenuExpanded,
                projects = projects,
                selectedProject = selectedProject,
                onProjectSelect = onProjectSelect,
                canSubmit = canSubmit,
                onSubmit = onSubmit,
                anchorWidth = anchorWidth,
                menuMaxHeight = menuMaxHeight,
                anchorHeight = anchorHeight
            )
        }

        // The spacer is the last item, leaving trailing room below the project section.
        scope.item {
            Spacer(modifier = bottomSpacerModifier)
        }
    }
}
