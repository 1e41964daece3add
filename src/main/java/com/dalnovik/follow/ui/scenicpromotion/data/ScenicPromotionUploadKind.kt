package com.dalnovik.follow.ui.scenicpromotion.data

/** Kind of a promotion material; the server codes images as 1 and videos as 2. */
enum class ScenicPromotionUploadKind(val mediaType: Int, val title: String, val uploadTitle: String, val emptyTitle: String) {
    IMAGE(1, "图片素材", "上传图片", "暂无图片素材"),
    VIDEO(2, "视频素材", "上传视频", "暂无视频素材"),
}
