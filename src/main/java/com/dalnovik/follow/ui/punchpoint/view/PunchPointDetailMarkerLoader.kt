/*
 * Turns a remote image into a map marker icon. Coil loads the URL, then the bitmap is stretched to
 * an 80×80 pixel square, masked to rounded corners and wrapped in an AMap BitmapDescriptor that is
 * written to the given state. A blank URL, or a load that yields no BitmapDrawable, sets the state
 * to null.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import coil.ImageLoader
import coil.request.ImageRequest
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory

/**
 * 加载标记图标（缩放为 80x80 并裁成圆角）
 */
suspend fun loadMarkerDescriptor(
    markerImageUrl: String?,
    context: Context,
    markerDescriptor: MutableState<BitmapDescriptor?>
) {
    if (markerImageUrl.isNullOrBlank()) {
        markerDescriptor.value = null
        return
    }
    val imageLoader = ImageLoader(context)
    // Hardware bitmaps are turned off so the decoded pixels can be scaled and drawn onto a
    // software Canvas below.
    val request = ImageRequest.Builder(context)
        .data(markerImageUrl)
        .allowHardware(false)
        .build()
    val result = imageLoader.execute(request)
    val drawable = result.drawable
    if (drawable is BitmapDrawable) {
        val markerSize = 80
        val cornerRadius = 12f
        // Both sides are forced to 80 px, so a 160×80 image is squashed horizontally rather than
        // cropped.
        val scaledBitmap = Bitmap.createScaledBitmap(
            drawable.bitmap,
            markerSize,
            markerSize,
            true
        )
        val roundedBitmap = Bitmap.createBitmap(
            scaledBitmap.width,
            scaledBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(roundedBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
        }
        val rect = RectF(
            0f,
            0f,
            scaledBitmap.width.toFloat(),
            scaledBitmap.height.toFloat()
        )
        paint.color = android.graphics.Color.WHITE
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // SRC_IN keeps the image only where the white rounded rectangle was drawn, leaving the cut
        // corners transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(scaledBitmap, 0f, 0f, paint)
        markerDescriptor.value = BitmapDescriptorFactory.fromBitmap(roundedBitmap)
    } else {
        markerDescriptor.value = null
    }
}
