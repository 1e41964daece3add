package com.dalnovik.follow.ui.dronedock.remote.media

/** Download phase of one remote drone file. */
enum class RemoteDroneDownloadPhase { QUEUED, DOWNLOADING, PAUSED, SAVING, COMPLETED, FAILED }
