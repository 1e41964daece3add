/*
 * Builds display text for the device name and the free space on the data partition, formatted in
 * the default locale.
 */
package com.dalnovik.follow.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.util.Locale

object DeviceStorageHelper {

    data class StorageSnapshot(
        val modelName: String,
        val availableGbText: String
    )

    fun readStorageSnapshot(context: Context): StorageSnapshot {
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        /**
         * The available block count times the block size gives bytes. Dividing by 1024³ turns
         * 2,147,483,648 bytes into 2.0.
         */
        val availableBytes = stat.availableBlocksLong * stat.blockSizeLong
        val availableGb = availableBytes / (1024.0 * 1024.0 * 1024.0)

        val brand = (Build.MANUFACTURER ?: "").trim()
        val model = (Build.MODEL ?: "").trim()
        val brandDisplay = brand.replaceFirstChar { ch ->
            ch.titlecase(Locale.getDefault())
        }
        val modelName = when {
            brandDisplay.isBlank() && model.isBlank() -> "未知设备"
            brandDisplay.isBlank() -> model
            model.isBlank() -> brandDisplay
            // The check uses the brand before titlecasing, so a model that already begins with the
            // raw manufacturer text is shown on its own.
            model.startsWith(brand) -> model
            else -> "$brandDisplay $model"
        }

        return StorageSnapshot(
            modelName = modelName,
            availableGbText = String.format(Locale.getDefault(), "还剩 %.1fGB 可用", availableGb)
        )
    }
}
