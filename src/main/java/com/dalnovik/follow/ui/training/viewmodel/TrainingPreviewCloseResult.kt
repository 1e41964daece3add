package com.dalnovik.follow.ui.training.viewmodel

/** How the course preview was left: closed by the user, or torn down by the system. */
enum class TrainingPreviewCloseResult { CLOSED_CLEANUP_SUCCEEDED, SECURE_CLEANUP_FAILED }
