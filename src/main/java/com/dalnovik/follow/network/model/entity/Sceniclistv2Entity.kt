/*
 * Holds one scenic-area choice as plain values, plus two read-only aliases over its fields.
 */
package com.dalnovik.follow.network.model.entity

/** 景区选择列表的一项（location 为 JSON 文本，distance 为公里数文本） */
data class Sceniclistv2Entity(
    val id: String,
    val name: String,
    val address: String,
    val about: String,
    val location: String,
    val cover: String,
    val status: Int,
    val distance: String,
    val isSelected: Boolean,
) {
    /**
     * Both aliases return cover and status unchanged.
     */
    val coverImg: String get() = cover
    val openStatus: Int get() = status
}
