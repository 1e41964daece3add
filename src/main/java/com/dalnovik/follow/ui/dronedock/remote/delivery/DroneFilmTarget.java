/*
 * Immutable triple of ints with field-wise equality, a matching hash and a readable toString, so
 * equal triples behave as the same key in hash maps and sets.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery;

public final class DroneFilmTarget {
    public final int taskId;
    public final int spotId;
    public final int revision;

    public DroneFilmTarget(int taskId, int spotId, int revision) {
        this.taskId = taskId;
        this.spotId = spotId;
        this.revision = revision;
    }

    public final String toString() {
        return "DroneFilmTarget(taskId=" + taskId + ", spotId=" + spotId + ", revision=" + revision + ")";
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so for (1, 2, 3) the hash is (1*31 + 2)*31 + 3
        // = 1026.
        return (((Integer.hashCode(taskId) * 31) + Integer.hashCode(spotId)) * 31) + Integer.hashCode(revision);
    }

    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DroneFilmTarget)) {
            return false;
        }
        DroneFilmTarget droneFilmTarget = (DroneFilmTarget) obj;
        // All three fields must match; a differing revision alone makes targets unequal.
        if (taskId != droneFilmTarget.taskId) {
            return false;
        }
        if (spotId != droneFilmTarget.spotId) {
            return false;
        }
        return revision == droneFilmTarget.revision;
    }
}
