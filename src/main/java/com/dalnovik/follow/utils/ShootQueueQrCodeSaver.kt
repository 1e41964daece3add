/*
 * Saves PNG images into the device's shared Pictures storage without asking for a storage
 * permission, returning a display string on success and null on any failure. Two loaders, one for
 * a bundled QR image and one for an image downloaded with Coil, both hand their bitmap to
 * savePngBitmapWithoutStoragePermission. On Android 10 and later that function creates a hidden
 * MediaStore entry, writes the PNG into it and then makes it visible. On older versions it writes
 * into a Uri the caller must supply. Every save runs on the IO dispatcher.
 */
package com.dalnovik.follow.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.dalnovik.follow.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * API 29 (Q) is where MediaStore's RELATIVE_PATH and IS_PENDING columns became available, so below
 * it the caller's legacy Uri is the only destination.
 */
fun canSaveCreatedImageDirectly(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun pngFileName(fileStem: String): String {
    // For example, the stem "queue" gives "queue_1700000000000.png", so repeated saves get
    // different names unless they land in the same millisecond.
    return "${fileStem}_${System.currentTimeMillis()}.png"
}

internal suspend fun Context.savePngBitmapWithoutStoragePermission(
    legacyDestinationUri: Uri?,
    fileName: String,
    bitmap: Bitmap
): String? = withContext(Dispatchers.IO) {
    val resolver = contentResolver
    // On the legacy path a null Uri means there is nowhere to write, so the function returns null
    // at once.
    if (!canSaveCreatedImageDirectly()) {
        // Before scoped storage the caller supplies the destination to write into.
        val destinationUri = legacyDestinationUri ?: return@withContext null
        return@withContext runCatching {
            resolver.openOutputStream(destinationUri, "w")?.use { output ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    throw IOException("Unable to encode PNG")
                }
            } ?: throw IOException("Unable to open destination")
            fileName
        }.getOrNull()
    }

    // The item stays pending (hidden) until the PNG has been fully written.
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(
            MediaStore.Images.Media.RELATIVE_PATH,
            "${Environment.DIRECTORY_PICTURES}/DalnovikFollow"
        )
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }
    // The Uri is declared outside runCatching so the failure branch can still delete an entry that
    // was already inserted.
    var destinationUri: Uri? = null
    runCatching {
        destinationUri = resolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            values
        ) ?: throw IOException("Unable to create MediaStore item")
        resolver.openOutputStream(destinationUri!!)?.use { output ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                throw IOException("Unable to encode PNG")
            }
        } ?: throw IOException("Unable to open MediaStore item")
        // The values are cleared so that the update changes only IS_PENDING and does not rewrite
        // the name or path.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(destinationUri!!, values, null, null)
        "${Environment.DIRECTORY_PICTURES}/DalnovikFollow/$fileName"
    }.getOrElse {
        // Remove the half-written item on failure.
        destinationUri?.let { uri -> runCatching { resolver.delete(uri, null, null) } }
        null
    }
}

internal suspend fun Context.savePngResourceWithoutStoragePermission(
    fileName: String,
    legacyDestinationUri: Uri?
): String? = withContext(Dispatchers.IO) {
    val bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_qr_admin
    ) ?: return@withContext null
    // The finally block recycles the decoded bitmap even when the save throws or the coroutine is
    // cancelled.
    try {
        savePngBitmapWithoutStoragePermission(legacyDestinationUri, fileName, bitmap)
    } finally {
        if (!bitmap.isRecycled) bitmap.recycle()
    }
}

internal suspend fun Context.saveShootQueueQrCodeBitmapFromUrl(
    imageUrl: String,
    fileStem: String,
    legacyDestinationUri: Uri?
): String? = withContext(Dispatchers.IO) {
    val context = this@saveShootQueueQrCodeBitmapFromUrl
    runCatching {
        val loader = ImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(false)
            .build()
        val result = loader.execute(request)
        // A failed request or a drawable that is not a BitmapDrawable yields null, and runCatching
        // turns loader exceptions into null as well.
        if (result is SuccessResult) {
            val drawable = result.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                val fileName = pngFileName(fileStem)
                context.savePngBitmapWithoutStoragePermission(legacyDestinationUri, fileName, bitmap)
            } else {
                null
            }
        } else {
            null
        }
    }.getOrNull()
}
