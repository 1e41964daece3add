/*
 * Holds the state and callbacks for the upload-sample screen body and forwards them, with the
 * padding it is invoked with, to uploadSampleContent in a single call. The fields form groups that
 * travel together: a selection, an expanded flag, an option list, a select callback and a toggle
 * for each of the scenic info and scenic spot dropdowns, plus the project dropdown with its
 * load-more flag and callback. Nothing is computed here, so the content sees exactly the values
 * captured when the instance was built.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.sample.viewmodel.UploadedMediaItem

/**
 * 上传样片页面主体内容，接收脚手架的内边距并转交给 [uploadSampleContent]。
 */
class UploadSampleContentLambda(
    @JvmField val arrowRotation: Float,
    @JvmField val selectedIndex: Int,
    @JvmField val expandedState: MutableState<*>,
    @JvmField val offsetYState: MutableState<*>,
    @JvmField val density: Density,
    @JvmField val project: ProjectItem?,
    @JvmField val scenicInfoSelection: ScenicInfo?,
    @JvmField val scenicSpotSelection: ScenicSpotItem?,
    @JvmField val uploadedMedia: UploadedMediaItem?,
    @JvmField val label: String,
    @JvmField val mediaItems: List<*>,
    @JvmField val scenicInfoOptions: List<*>,
    @JvmField val scenicSpotOptions: List<*>,
    @JvmField val projectOptions: List<*>,
    @JvmField val onClearProjectDropdownSelection: Function0<*>,
    @JvmField val onAddMedia: Function0<*>,
    @JvmField val onOpenScenicMaterials: Function0<*>,
    @JvmField val onOpenRemoteMaterials: Function0<*>,
    @JvmField val onClearUploadedMedia: Function0<*>,
    @JvmField val onToggleScenicInfoDropdown: Function0<*>,
    @JvmField val onToggleScenicSpotDropdown: Function0<*>,
    @JvmField val onLoadMoreProjects: Function0<*>,
    @JvmField val onLabelChange: Function1<*, *>,
    @JvmField val onPreviewMedia: Function1<*, *>,
    @JvmField val onRemoveMedia: Function1<*, *>,
    @JvmField val onSelectScenicInfo: Function1<*, *>,
    @JvmField val onSelectScenicSpot: Function1<*, *>,
    @JvmField val onSelectProject: Function1<*, *>,
    @JvmField val canEdit: Boolean,
    @JvmField val scenicInfoExpanded: Boolean,
    @JvmField val scenicSpotExpanded: Boolean,
    @JvmField val projectExpanded: Boolean,
    @JvmField val projectCanLoadMore: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The first argument must be PaddingValues and the second a Composer; any other type fails
        // its cast before uploadSampleContent runs.
        val contentPadding = p1 as PaddingValues
        val composer = p2 as Composer
        val changed = p3 as Int
        // The argument order differs from the field order and follows the parameter list of
        // uploadSampleContent. Adding or reordering a field means editing this call. Many
        // neighbouring arguments share the Function0 or Function1 type, so a swap between them
        // would still compile.
        return uploadSampleContent(
            label, onLabelChange, onClearProjectDropdownSelection, density, selectedIndex, canEdit,
            onPreviewMedia, mediaItems, onRemoveMedia, onAddMedia, uploadedMedia,
            onOpenScenicMaterials, onOpenRemoteMaterials, onClearUploadedMedia,
            scenicInfoSelection, scenicInfoExpanded, scenicInfoOptions, onSelectScenicInfo, onToggleScenicInfoDropdown,
            scenicSpotSelection, scenicSpotExpanded, scenicSpotOptions, onSelectScenicSpot, onToggleScenicSpotDropdown,
            project, projectExpanded, projectOptions, onSelectProject, projectCanLoadMore, onLoadMoreProjects,
            expandedState, arrowRotation, offsetYState, contentPadding, composer, changed
        )
    }
}
