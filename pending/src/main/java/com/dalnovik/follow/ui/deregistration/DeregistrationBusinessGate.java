package com.dalnovik.follow.ui.deregistration;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DeregistrationBusinessGate {
    /**
     * Starts as true. The allowed field reads this same state, so its observers see every value
     * written here.
     */
    public final StateFlowImpl mutable = (StateFlowImpl) StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public final ReadonlyStateFlow allowed = new ReadonlyStateFlow(mutable);
}
