package com.dalnovik.follow.ui.scenicpromotion.data

/** Kind of a promotion material; the server codes images as 1 and videos as 2. */
enum class ScenicPromotionUploadKind(val mediaType: Int) {
    IMAGE(1),
    VIDEO(2),
}
