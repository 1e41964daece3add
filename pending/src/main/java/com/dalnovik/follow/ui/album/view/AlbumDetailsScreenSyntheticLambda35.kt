/*
 * Calls AlbumDetailsScreen again with every argument captured from an earlier call, taking only
 * the Composer as new input and ignoring p2. This (Composer, Int) shape fits a recomposition
 * restart callback. The captured fields must stay in the same order as AlbumDetailsScreen's
 * parameters, because they are passed positionally.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel

class AlbumDetailsScreenSyntheticLambda35(
    val onBack: () -> Unit,
    val selectedTab: Int,
    val onTabSelected: (Int) -> Unit,
    val photoCount: Int,
    val videoCount: Int,
    val albumName: String,
    val albumRemark: String,
    val selectedFile: AlbumFileEntity,
    val previewUrl: String,
    val onEditClick: () -> Unit,
    val onDeleteClick: () -> Unit,
    val albumFileList: List<AlbumFileEntity>,
    val onFileClick: (AlbumFileEntity) -> Unit,
    val onFileLongClick: (AlbumFileEntity) -> Unit,
    val isLoading: Boolean,
    val canLoadMore: Boolean,
    val onLoadMore: () -> Unit,
    val onRefresh: () -> Unit,
    val viewModel: AlbumDetailsViewModel,
    val onUpload: () -> Unit,
    val onDismissPreview: () -> Unit,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int,
) :
    Function2<Any?, Any?, Any?> {
    public override fun invoke(p1: Any?, p2: Any?): Any? {
        // Before updateChangedFlags, the first flags word gets its lowest bit set with changed or
        // 1, which Compose treats as forcing recomposition. changed1 and changed2 only pass
        // through updateChangedFlags, and defaults is passed unchanged.
        return AlbumDetailsScreen(
            onBack,
            selectedTab,
            onTabSelected,
            photoCount,
            videoCount,
            albumName,
            albumRemark,
            selectedFile,
            previewUrl,
            onEditClick,
            onDeleteClick,
            albumFileList,
            onFileClick,
            onFileLongClick,
            isLoading,
            canLoadMore,
            onLoadMore,
            onRefresh,
            viewModel,
            onUpload,
            onDismissPreview,
            p1 as Composer,
            updateChangedFlags(
                changed or 1,
            ),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2),
            defaults,
        )
    }
}
