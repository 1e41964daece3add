/*
 * Checked exception carrying whatever message its caller supplies, unchanged.
 */
package com.dalnovik.follow.ui.deregistration;

public final class DeregistrationFlowError extends Exception {
    /** 流程异常。 */
public DeregistrationFlowError(final String message) {
        super(message);
    }
}
