package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── 项目详情 ──────────────────────────────────────────────────────────────────

@Serializable
data class ProjectDetailExtra(
    @SerialName("project_rule")         val projectRule: String? = null,
    @SerialName("settle_spot_num")      val settleSpotNum: Int? = null,
    @SerialName("single_spot_material_num") val singleSpotMaterialNum: Int? = null,
    @SerialName("single_spot_photo_num")    val singleSpotPhotoNum: Int? = null,
    @SerialName("single_spot_video_num")    val singleSpotVideoNum: Int? = null,
    @SerialName("price_material")       val priceMaterial: String? = null,
    @SerialName("price_photo")          val pricePhoto: String? = null,
    @SerialName("price_video")          val priceVideo: String? = null,
    @SerialName("price_material_all")   val priceMaterialAll: String? = null,
    @SerialName("scenic")               val scenicIds: List<Int>? = null,
    @SerialName("package")              val packageList: List<ProjectDetailPackageItem>? = null
)
