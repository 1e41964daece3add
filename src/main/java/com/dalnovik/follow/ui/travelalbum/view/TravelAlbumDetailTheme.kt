package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The album detail screen's colours (the decompiled Java holder with the same values stays in pending). */
object TravelAlbumDetailColors {
    val Primary = Color(0xFF1677FF)
    val PageBackground = Color(0xFFF8FAFD)
    val TextPrimary = Color(0xFF172033)
    val TextSecondary = Color(0xFF7F8A9E)
    val Border = Color(0xFFDCE4EF)
    val Danger = Color(0xFFE53935)
    val White = Color.White
}

/** The album detail screen's spacings. */
object TravelAlbumDetailDimens {
    val HorizontalMargin = 18.dp
    val HeaderHeight = 116.dp
}

/** A tab label with its count, e.g. "全部 12". */
internal fun tabCountLabel(count: Int, label: String): String = "$label $count"
