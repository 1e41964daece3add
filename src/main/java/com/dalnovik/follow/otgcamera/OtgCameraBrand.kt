package com.dalnovik.follow.otgcamera

/** Camera maker, from the vendor adapter or the USB vendor id. */
enum class OtgCameraBrand { CANON, NIKON, SONY, UNKNOWN }
