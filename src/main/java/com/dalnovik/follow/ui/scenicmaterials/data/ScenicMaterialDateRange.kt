/*
 * Pairs a start and end date; their order is not enforced.
 */
package com.dalnovik.follow.ui.scenicmaterials.data

import java.time.LocalDate

data class ScenicMaterialDateRange(
    val start: LocalDate,
    val end: LocalDate
)
