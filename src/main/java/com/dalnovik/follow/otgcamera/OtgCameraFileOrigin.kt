package com.dalnovik.follow.otgcamera

/** LIVE: read from the connected camera; LOCAL: a copy already on the phone. */
enum class OtgCameraFileOrigin { LIVE, LOCAL }
