/*
 * Returns the one serializer for TrainingMode from that class's shared cached-serializer delegate.
 */
package com.dalnovik.follow.ui.training.data;

import kotlinx.serialization.KSerializer;

public final class TrainingMode$Companion {
    /** 返回 {@link TrainingMode} 缓存的序列化器。 */
    public final KSerializer serializer() {
        return (KSerializer) TrainingMode.$cachedSerializer$delegate.getValue();
    }
}
