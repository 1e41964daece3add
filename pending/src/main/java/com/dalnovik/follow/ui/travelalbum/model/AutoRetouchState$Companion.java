/*
 * Returns the serializer held by AutoRetouchState's shared cached delegate, cast to KSerializer.
 */
package com.dalnovik.follow.ui.travelalbum.model;

import kotlinx.serialization.KSerializer;

public final class AutoRetouchState$Companion {

    public final KSerializer serializer() {
        return (KSerializer) AutoRetouchState.$cachedSerializer$delegate.getValue();
    }
}
