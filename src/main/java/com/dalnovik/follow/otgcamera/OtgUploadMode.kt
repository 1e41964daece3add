package com.dalnovik.follow.otgcamera

/** Why an upload runs: a new shot sent as it is taken, or files the user chose. */
enum class OtgUploadMode { LIVE_CAPTURE, MANUAL }
