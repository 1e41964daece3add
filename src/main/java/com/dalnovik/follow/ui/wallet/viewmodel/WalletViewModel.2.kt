package com.dalnovik.follow.ui.wallet.viewmodel

import java.time.format.DateTimeFormatter

/**
 * DateTimeFormatter is immutable and thread-safe, so this one shared instance serves every caller.
 */
internal val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
