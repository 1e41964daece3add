package com.dalnovik.follow.ui.travelalbum.view

/** How much of a date section's importable photos is selected. */
enum class CameraHistorySectionSelection { NONE, PARTIAL, ALL }
