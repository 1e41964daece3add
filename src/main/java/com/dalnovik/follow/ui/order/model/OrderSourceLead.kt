/*
 * Immutable value holding a lead's key, user phone, remark and image list.
 */
package com.dalnovik.follow.ui.order.model

data class OrderSourceLead(
    val key: String,
    val userPhone: String,
    val remark: String,
    val images: List<String>,
)
