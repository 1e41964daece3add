package com.dalnovik.follow.ui.scenicmaterials.data

/** Phase of a batch download of scenic clips; the demo screen's action reads the first four by position. */
enum class ScenicMaterialDownloadPhase { IDLE, DOWNLOADING, PAUSED, PARTIAL_FAILURE, COMPLETED, GRID, FAILURE }

/** Demo scenarios of the scenic materials screen. */
enum class ScenicMaterialsScenario { NORMAL, EMPTY, SELECTED, NO_FILE_SELECTED, DOWNLOADING, PAUSED, COMPLETED, PARTIAL_FAILURE }
