package com.dalnovik.follow.ui.deregistration;

/**
 * One published restriction: the login token the server restricted. Instances compare by
 * identity, so each publish is a new event.
 */
public final class DeregistrationRestriction {
    public final String token;

    public DeregistrationRestriction(final String token) {
        this.token = token;
    }
}
