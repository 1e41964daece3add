package com.dalnovik.follow.ui.deregistration;

/**
 * Declares no members, so instances carry no state or behavior.
 */
public final class DeregistrationRestriction {
}
