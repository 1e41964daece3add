package com.dalnovik.follow.ui.training.data;

/**
 * UI 侧附件预览加载抽象。
 */
public interface TrainingAttachmentPreviewLoader {}
