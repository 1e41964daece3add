package com.dalnovik.follow.ui.travelalbum.model

/** A wired-transfer photo's upload state; records store it by name. */
enum class WiredTransferUploadStatus { PENDING, TRANSFERRING, UPLOADING, UPLOADED, FAILED }
