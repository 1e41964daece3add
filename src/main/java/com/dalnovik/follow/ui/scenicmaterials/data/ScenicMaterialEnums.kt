package com.dalnovik.follow.ui.scenicmaterials.data

/** Phase of a batch download of scenic clips. */
enum class ScenicMaterialDownloadPhase { IDLE, GRID, DOWNLOADING, PAUSED, COMPLETED, PARTIAL_FAILURE, FAILURE }

/** Demo scenarios of the scenic materials screen. */
enum class ScenicMaterialsScenario { NORMAL, EMPTY, SELECTED, NO_FILE_SELECTED, DOWNLOADING, PAUSED, COMPLETED, PARTIAL_FAILURE }
