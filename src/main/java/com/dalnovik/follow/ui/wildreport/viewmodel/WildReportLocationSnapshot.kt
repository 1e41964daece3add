/*
 * Pairs a coordinate with its address text as one value.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

data class WildReportLocationSnapshot(
    val latitude: Double,
    val longitude: Double,
    val address: String
)
