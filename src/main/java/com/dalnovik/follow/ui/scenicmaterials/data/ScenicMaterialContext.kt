/*
 * Identifies the user and scenic area that the materials belong to.
 */
package com.dalnovik.follow.ui.scenicmaterials.data

data class ScenicMaterialContext(
    val userId: String,
    val scenicId: String,
    val scenicName: String
) {
    companion object {
        /**
         * Preset context shared as a single companion instance.
         */
        val Demo = ScenicMaterialContext(
            userId = "scenic-demo-user",
            scenicId = "scenic-demo-songshan",
            scenicName = "嵩山少林景区"
        )
    }
}
