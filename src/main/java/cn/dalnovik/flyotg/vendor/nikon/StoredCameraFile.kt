package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.usb.CameraFile

/** 携带所属 storageId 的 [CameraFile]。 */
internal data class StoredCameraFile(val storageId: Int, val file: CameraFile)
