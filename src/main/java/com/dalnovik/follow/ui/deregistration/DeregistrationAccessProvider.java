package com.dalnovik.follow.ui.deregistration;

/**
 * Gives the coordinator the logged-in store identity and the status check for one identity.
 */
public interface DeregistrationAccessProvider {
    /** The status check (and revoke) for the given identity. */
    DeregistrationAccess access(DeregistrationIdentity identity);

    /** The logged-in store identity, or null when none is logged in. */
    DeregistrationIdentity currentIdentity();

    /** Whether the given identity is still the logged-in one. */
    boolean isCurrent(DeregistrationIdentity identity);
}
