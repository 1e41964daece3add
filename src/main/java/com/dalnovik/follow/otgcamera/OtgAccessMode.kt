package com.dalnovik.follow.otgcamera

/** How the connected camera is read: MTP, a mounted file system, or a vendor adapter. */
enum class OtgAccessMode { MTP, FILESYSTEM, VENDOR }
