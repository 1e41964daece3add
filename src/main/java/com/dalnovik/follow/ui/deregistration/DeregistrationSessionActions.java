package com.dalnovik.follow.ui.deregistration;

/**
 * Declares no members, so it only tags the types that implement it.
 */
public interface DeregistrationSessionActions {}
