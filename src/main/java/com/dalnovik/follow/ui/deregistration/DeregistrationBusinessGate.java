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
}
