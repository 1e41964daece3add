package com.dalnovik.follow.ui.training.view

/** What the attachment preview reports to the course page. */
enum class TrainingAttachmentPreviewEvent { SecurityWatermarkFailed }
