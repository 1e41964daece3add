package com.dalnovik.follow.ui.training.data;

/**
 * Training pending item 的 MMKV 持久化适配器。
 */
public final class TrainingMmkvPendingStorage {
}
