/*
 * Delegates to downloadQrCodeToLocal, passing null as the destination URI.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context

/** 下载二维码到本地 */
internal suspend fun downloadQrCode(context: Context, qrCodeUrl: String) {
    downloadQrCodeToLocal(context, qrCodeUrl, null)
}
