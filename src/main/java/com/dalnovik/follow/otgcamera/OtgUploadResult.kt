/*
 * Holds a single string, remoteUrl, as a data class with value equality and copy.
 */
package com.dalnovik.follow.otgcamera

data class OtgUploadResult(
    val remoteUrl: String,
)
