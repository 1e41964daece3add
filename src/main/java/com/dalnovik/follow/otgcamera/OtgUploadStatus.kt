package com.dalnovik.follow.otgcamera

/** A camera file's way to the album: copied off the camera (TRANSFERRING), then sent (UPLOADING). */
enum class OtgUploadStatus { PENDING, TRANSFERRING, UPLOADING, UPLOADED, FAILED }
