package com.dalnovik.follow.ui.scenicmaterials.remote

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.dalnovik.follow.ui.dronedock.remote.media.AndroidDroneMediaStorage
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFile

/**
 * Saves scenic clips to the phone's album through the drone media storage: the clip is downloaded,
 * then written to the gallery. Saving stops once [isContextValid] turns false.
 */
class ScenicMaterialAlbumSaver(context: Context, isContextValid: () -> Boolean) : ScenicClipSaving {
    private val storage = AndroidDroneMediaStorage(context, "scenic-materials", isContextValid)

    // Scenic clips are videos (file type 2) whose upload is done (status 1).
    override suspend fun save(clip: RemoteScenicClip, onProgress: (Float) -> Unit) {
        storage.save(RemoteDroneFile(clip.materialId, clip.sessionId, clip.name, 2, clip.size, clip.cover, clip.url, 1, null)) { progress, _ -> onProgress(progress) }
    }
}

/** Before Android 10 the album is written as a file, which needs the storage permission. */
fun Context.hasLegacyStoragePermission(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
