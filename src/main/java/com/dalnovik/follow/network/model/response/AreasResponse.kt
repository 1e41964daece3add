/*
 * Models a three-level province, city and district tree for kotlinx.serialization, each level
 * nesting the next.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class AreasResponse(
    val code: String, // 省代码
    val name: String, // 省名称
    val children: List<City>?,
) {

    /**
     * Both children lists are nullable, so readers must handle null as well as empty.
     */
    @Serializable
    data class City(
        val code: String,
        val name: String,
        val children: List<District>?
    ) {

        @Serializable
        data class District(
            val code: String, // 区域代码
            val name: String, // 区域名称
        )
    }
}
