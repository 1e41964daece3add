package com.dalnovik.follow.ui.dronedock.remote.delivery

/** Upload phase of one film. */
enum class DroneFilmPhase { IDLE, UPLOADING, PAUSED, SAVING, SUCCEEDED, FAILED, UNKNOWN }

/** Pages of the remote delivery screen. */
enum class RemoteDeliveryPage { Tasks, METHOD, CLOUD, NEARBY, Edit, REVIEW, Confirm }
