package com.dalnovik.follow.ui.dronedock.media

/** Download/save state of one demo media item. */
enum class DroneMediaStatus(val title: String) {
    READY("已上传"), UPLOADING("上传中"), UPLOAD_FAILED("上传失败"), UNAVAILABLE("素材不可用"), DOWNLOADING("下载中"),
    PAUSED("已暂停"), FAILED("下载失败"), SAVING("保存中"), SAVE_FAILED("保存失败"), COMPLETED("已保存")
}
