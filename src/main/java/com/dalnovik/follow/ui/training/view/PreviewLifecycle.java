package com.dalnovik.follow.ui.training.view;

import kotlin.jvm.functions.Function0;

/**
 * 预览生命周期句柄：{@link #active} 标记是否仍有效，{@link #dispose} 为释放回调。
 */
public final class PreviewLifecycle {
    /**
     * Null until assigned. active starts false, so a new handle is inactive.
     */
    public Function0 dispose;

    public boolean active;
}
