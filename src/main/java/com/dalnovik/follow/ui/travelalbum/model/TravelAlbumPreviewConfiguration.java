/*
 * Fixed preview configuration whose swipe mode is always PROJECTS_ONLY; equals, hashCode and
 * toString all use that constant instead of stored state.
 */
package com.dalnovik.follow.ui.travelalbum.model;

public final class TravelAlbumPreviewConfiguration {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TravelAlbumPreviewConfiguration)) {
            return false;
        }
        // The swipe mode is always PROJECTS_ONLY, so any two instances are equal.
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the constant swipe mode, so every instance has the same hash, as the always-true
        // equals requires.
        return TravelAlbumPreviewSwipeMode.PROJECTS_ONLY.hashCode();
    }

    @Override
    public final String toString() {
        return "TravelAlbumPreviewConfiguration(swipeMode=" + TravelAlbumPreviewSwipeMode.PROJECTS_ONLY + ')';
    }
}
