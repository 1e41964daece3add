/*
 * Returns the one serializer for TrainingLearnerStatus by reading the shared cached-serializer
 * delegate on that class.
 */
package com.dalnovik.follow.ui.training.data;

import kotlinx.serialization.KSerializer;

public final class TrainingLearnerStatus$Companion {
    /** 返回 {@link TrainingLearnerStatus} 缓存的序列化器。 */
    public final KSerializer serializer() {
        return (KSerializer) TrainingLearnerStatus.$cachedSerializer$delegate.getValue();
    }
}
