/*
 * Checked exception that holds only its message, so callers must catch or declare it.
 */
package com.dalnovik.follow.ui.training.data;

/**
 * pending 草稿不可用时抛出的内部错误类型。
 */
public final class TrainingPendingDraftError extends Exception {
    public TrainingPendingDraftError(String message) {
        super(message);
    }
}
