/*
 * Checked exception that carries just a message and adds nothing to Exception.
 */
package com.dalnovik.follow.ui.travelalbum.otg;

public final class AutoRetouchRejectedException extends Exception {

    public AutoRetouchRejectedException(String message) {
        super(message);
    }
}
