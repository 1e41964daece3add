/*
 * Describes the upload dialog: whether it shows, its title and its progress.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel

data class UploadDialogState(
    val visible: Boolean,
    val title: String,
    val progress: Int
)
