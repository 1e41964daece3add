/*
 * Shows an album file full screen: the route reads the file's type and address from the preview
 * view model and hands them to the shared file preview, together with back navigation and the
 * set-as-cover action.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel
import com.dalnovik.follow.ui.material.view.FilePreviewScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun AlbumPreviewRoute(viewModel: AlbumPreviewViewModel = koinViewModel()) {
    val fileType by viewModel.albumFileType.collectAsState()
    val fileUrl by viewModel.albumFileUrl.collectAsState()
    // The numeric type becomes text so the screen can compare it with "1", and the title stays
    // empty.
    AlbumPreviewScreen(fileType.toString(), fileUrl, "", viewModel::navigateBack, viewModel::onSettingCover)
}

/** An album file: fileType 1 is a video (as upload tasks number it), any other an image. */
@Composable
fun AlbumPreviewScreen(
    fileType: String,
    materialUrl: String,
    title: String,
    onBack: () -> Unit = {},
    onSettingCover: (() -> Unit)? = null,
) = FilePreviewScreen(fileType == "1", materialUrl, title, onBack, onSettingCover)
