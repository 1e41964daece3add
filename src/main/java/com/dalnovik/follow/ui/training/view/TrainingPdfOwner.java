package com.dalnovik.follow.ui.training.view;

/**
 * Compose 预览组件对 PDF 页面列表的持有者。
 */
public final class TrainingPdfOwner {
    /**
     * Null until a page list is assigned, so readers must handle the unset case.
     */
    public TrainingPdfPages pages;

    /** Set once the composition that owns the pages is gone. */
    public final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);
}
