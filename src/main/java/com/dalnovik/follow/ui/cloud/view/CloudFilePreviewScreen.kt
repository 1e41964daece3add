package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.cloud.viewmodel.CloudFilePreviewViewModel
import com.dalnovik.follow.ui.material.view.FilePreviewScreen
import org.koin.androidx.compose.koinViewModel

/** A cloud file: type 2 is a video, as the drive numbers it. */
@Composable
fun CloudFilePreviewRoute(viewModel: CloudFilePreviewViewModel = koinViewModel()) =
    FilePreviewScreen(viewModel.fileType == 2, viewModel.fileUrl, "", viewModel::navigateBack)
