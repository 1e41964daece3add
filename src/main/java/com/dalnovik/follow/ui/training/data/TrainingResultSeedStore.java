package com.dalnovik.follow.ui.training.data;

import kotlin.Pair;

/**
 * 跨导航传递 Training 结果页种子数据的内存 store。
 */
public final class TrainingResultSeedStore {
    /**
     * A plain field with no synchronization. It is null until a producer sets it.
     */
    public Pair seed;
}
