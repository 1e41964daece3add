/*
 * Imports the given latest camera file by delegating to importOriginalOnly.
 */
package com.dalnovik.follow.otgcamera

suspend fun OtgCameraController.importLatestOriginal(latest: OtgCameraFile) {
        importOriginalOnly(latest)
}
