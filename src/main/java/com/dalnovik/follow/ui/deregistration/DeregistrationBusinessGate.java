package com.dalnovik.follow.ui.deregistration;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DeregistrationBusinessGate {
    /**
     * Starts as true. The allowed field reads this same state, so its observers see every value
     * written here.
     */
    public final MutableStateFlow<Boolean> mutable = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public final StateFlow<Boolean> allowed = FlowKt.asStateFlow(mutable);

    /**
     * A restriction is taken only while business is allowed, and taking it closes the gate at
     * once, so restrictions arriving while business is paused are dropped.
     */
    public boolean registerIfAllowed(final DeregistrationRestriction event) {
        return event != null && mutable.compareAndSet(Boolean.TRUE, Boolean.FALSE);
    }
}
