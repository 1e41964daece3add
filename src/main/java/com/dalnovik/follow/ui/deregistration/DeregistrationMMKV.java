/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalnovik.follow.ui.deregistration;

public final class DeregistrationMMKV {}
