package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.ui.graphics.Color
import java.time.format.DateTimeFormatter

// Colours and date formats shared across the remote scenic materials screen.

private val ScenicBlue = Color(0xFF066BFF)
private val ScenicInk = Color(0xFF151515)
private val ScenicSecondary = Color(0xFF8490A5)
private val ScenicBorder = Color(0xFFE7E9EF)
/**
 * HH is a 24-hour clock and no year is shown, e.g. "03-05 14:07".
 */
private val ScenicCaptureFormat = DateTimeFormatter.ofPattern("MM-dd HH:mm")
/**
 * Month comes before day, e.g. "03.05" for 5 March.
 */
private val DateTitleFormat = DateTimeFormatter.ofPattern("MM.dd")
private val ScenicFilterBackground = Color(0xFFF7F8FA)
