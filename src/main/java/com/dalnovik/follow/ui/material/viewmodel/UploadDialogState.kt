/*
 * Holds an upload dialog's visibility, title and progress value.
 */
package com.dalnovik.follow.ui.material.viewmodel

data class UploadDialogState(
    val visible: Boolean = true,
    val title: String,
    val progress: Int
)
