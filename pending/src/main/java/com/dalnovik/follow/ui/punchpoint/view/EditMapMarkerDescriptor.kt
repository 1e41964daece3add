/*
 * Loads a marker image from a URL with Coil and publishes it into a Compose state as an AMap
 * BitmapDescriptor cropped to a rounded square. A null or blank URL clears the state, and a load
 * result that is not a BitmapDrawable also leaves the state null.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import coil.ImageLoaders
import coil.request.ImageRequest
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory

internal suspend fun loadMarkerDescriptor(
    markerImageUrl: String?,
    context: Context,
    markerDescriptor: MutableState<BitmapDescriptor?>,
) {
    // Null, empty or whitespace-only URLs clear any previous marker without making a request.
    if (markerImageUrl.isNullOrBlank()) {
        markerDescriptor.value = null
        return
    }
    val imageLoader = ImageLoaders.create(context)
    // Hardware bitmaps are turned off so that the decoded bitmap can be drawn into the software
    // Canvas below.
    val req =
        ImageRequest
            .Builder(context)
            .data(markerImageUrl)
            .allowHardware(false)
            .build()
    val result = imageLoader.execute(req)
    markerDescriptor.value =
        (result.drawable as? BitmapDrawable)?.let {
            // The size is in pixels, and the source is stretched to 80x80 whatever its aspect
            // ratio.
            val markerSize = 80
            val scaled = Bitmap.createScaledBitmap(it.bitmap, markerSize, markerSize, true)
            val output = Bitmap.createBitmap(scaled.width, scaled.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint().apply { isAntiAlias = true }
            val rect = RectF(0f, 0f, scaled.width.toFloat(), scaled.height.toFloat())
            // 不绘制任何边框和阴影
            // 绘制圆角裁剪的图片
            paint.color = Color.WHITE
            canvas.drawRoundRect(rect, 12f, 12f, paint)
            // SRC_IN keeps image pixels only inside the white rounded rectangle with its 12px
            // corners, which gives the rounded crop.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(scaled, 0f, 0f, paint)
            BitmapDescriptorFactory.fromBitmap(output)
        }
}
