/*
 * Holds one film package's quantity, price text and display text.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

data class FilmPackage(
    val quantity: Int,
    val price: String,
    val displayText: String
)
