package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.cloud.viewmodel.CloudFilePreviewViewModel
import com.dalnovik.follow.ui.material.view.FilePreviewScreen
import org.koin.androidx.compose.koinViewModel

/** A cloud file: type 1 is a video, 2 a picture, as the drive numbers it. */
@Composable
fun CloudFilePreviewRoute(viewModel: CloudFilePreviewViewModel = koinViewModel()) =
    FilePreviewScreen(viewModel.fileType == 1, viewModel.fileUrl, "", viewModel::navigateBack)
