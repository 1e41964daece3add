package com.dalnovik.follow.ui.deregistration;

/**
 * What the deregistration flow asks of the session while an application is under review.
 */
public interface DeregistrationSessionActions {
    /** Pauses business work (badges, push sync) without clearing the session. */
    void pauseBusinessForDeregistration();

    /** Resumes business work if the session is still logged in. */
    void resumeBusinessAfterDeregistration();
}
