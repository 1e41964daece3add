package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 上传旅途素材信息数据
 */
@Serializable
data class MultiTravelUploadMaterialRequest(
    @SerialName("order_number") val orderNumber: String,
    @SerialName("scenic_spot_id") val scenicSpotId: Int,
    /** 云端文件集合 */
    @SerialName("cloud_file") val cloudFile: List<MultiTravelCloudFileItem>,
    /** 上传的文件信息集合 */
    @SerialName("upload_file") val uploadFile: List<MultiTravelUploadFileItem>,
)
