/*
 * Captures the full state and every callback of the album detail body, so the whole body can be
 * passed around as one Compose content lambda and drawn later by renderDetailContent.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity

/**
 * Fields mirror renderDetailContent's parameters one to one; changed, changed1 and changed2 are
 * stored integers passed to the renderer unmodified.
 */
class TravelAlbumDetailScreenLambda17(
    private val album: TravelAlbumEntity,
    private val materials: List<*>,
    private val classifyFilter: Int,
    private val locationFilter: Int,
    private val totalMaterials: Int,
    private val isTemplateMode: Boolean,
    private val hasClickedAdd: Boolean,
    private val classified: Int,
    private val isOwner: Boolean,
    private val selectedMaterialIds: Set<*>,
    private val isSelectionMode: Boolean,
    private val onPreviewImage: Function0<*>,
    private val onEditMaterialClick: Function0<*>,
    private val onDeleteMaterialClick: Function1<*, *>,
    private val onTemplateToggleSelect: Function0<*>,
    private val onEditAlbum: Function1<*, *>,
    private val onTemplateAdd: Function1<*, *>,
    private val onDeleteGroup: Function0<*>,
    private val onFilterMaterials: Function1<*, *>,
    private val onAddMaterialClick: Function0<*>,
    private val onEnterSelectionMode: Function1<*, *>,
    private val onSelectAllMaterials: Function0<*>,
    private val onCancelSelectionMode: Function0<*>,
    private val onToggleMaterialSelection: Function0<*>,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int
) : Function2<Composer, Int, Any?> {
    /**
     * The arguments go out in field order, and several of them share a type, such as the Function0
     * callbacks, so reordering either list still compiles but connects the wrong handler;
     * changedFlags from the caller is not used.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return renderDetailContent(
            album, materials, classifyFilter, locationFilter, totalMaterials, isTemplateMode, hasClickedAdd,
            classified, isOwner, selectedMaterialIds, isSelectionMode, onPreviewImage, onEditMaterialClick,
            onDeleteMaterialClick, onTemplateToggleSelect, onEditAlbum, onTemplateAdd, onDeleteGroup,
            onFilterMaterials, onAddMaterialClick, onEnterSelectionMode, onSelectAllMaterials,
            onCancelSelectionMode, onToggleMaterialSelection, composer, changed, changed1, changed2
        )
    }
}
