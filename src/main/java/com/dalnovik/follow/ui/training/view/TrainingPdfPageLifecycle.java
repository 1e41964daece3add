/*
 * Holds two atomic flags, active starting true and posted starting false, that threads can test
 * and flip without locks.
 */
package com.dalnovik.follow.ui.training.view;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于后台渲染任务的可停用生命周期句柄。
 */
public final class TrainingPdfPageLifecycle {
    public final AtomicBoolean active = new AtomicBoolean(true);

    public final AtomicBoolean posted = new AtomicBoolean(false);
}
