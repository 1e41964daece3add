package com.dalnovik.follow.ui.dronedock.media

/** Download/save state of one demo media item. */
enum class DroneMediaStatus { READY, UPLOADING, UPLOAD_FAILED, UNAVAILABLE, DOWNLOADING, PAUSED, FAILED, SAVING, SAVE_FAILED, COMPLETED }
