/*
 * Forwards to downloadQrCodeToLocal with the caller's destinationUri, so both QR entry points
 * share one download path.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import android.net.Uri

/** 保存二维码到 destinationUri */
internal suspend fun saveQrCodeToDestination(context: Context, qrCodeUrl: String, destinationUri: Uri) {
    downloadQrCodeToLocal(context, qrCodeUrl, destinationUri)
}
