/*
 * Bundles a local path and file name with a content-URI flag and an optional staged File.
 */
package com.dalnovik.follow.utils.cloud

import java.io.File

data class PreparePath(
    val localPath: String,
    val fileName: String,
    val fromContentUri: Boolean,
    val stageFile: File?,
)
