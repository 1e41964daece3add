/*
 * Immutable person value of key, name and phone, compared by value.
 */
package com.dalnovik.follow.ui.order.model

data class OrderSourcePerson(
    val key: String,
    val name: String,
    val phone: String,
)
