package com.dalnovik.follow.ui.scenicmaterials.remote

/** Which end of the date range the date sheet edits. */
enum class DateEndpoint { START, END }
