package com.dalnovik.follow.ui.training.data;

import com.dalnovik.follow.utils.MMKVUtils;

/**
 * Training pending item 的 MMKV 持久化适配器。
 */
public final class TrainingMmkvPendingStorage {
    /** The stored text, or null when the key is absent. */
    public String get(String key) {
        return MMKVUtils.INSTANCE.getDefaultMMKV().containsKey(key) ? MMKVUtils.INSTANCE.getString(key, "") : null;
    }

    public void put(String key, String value) {
        MMKVUtils.INSTANCE.putStringDurably(key, value);
    }

    public void remove(String key) {
        MMKVUtils.INSTANCE.remove(key);
    }
}
