/*
 * Immutable value holding a queue head count and an average wait in minutes, compared by value:
 * equals matches both ints, hashCode combines them, and toString prints both under their field
 * labels.
 */
package com.dalnovik.follow.ui.scenicqueue.data;

import androidx.activity.BackEventCompat$$ExternalSyntheticOutline0;

public final class ScenicQueueSummary {
    public final int peopleInQueue;

    public final int avgWaitMinutes;

    public ScenicQueueSummary(int peopleInQueue, int avgWaitMinutes) {
        this.peopleInQueue = peopleInQueue;
        this.avgWaitMinutes = avgWaitMinutes;
    }

    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise any object of another type, null
        // included, is unequal.
        if (this != obj) {
            if (!(obj instanceof ScenicQueueSummary)) {
                return false;
            }
            ScenicQueueSummary other = (ScenicQueueSummary)obj;
            if (this.peopleInQueue != other.peopleInQueue) {
                return false;
            }
            if (this.avgWaitMinutes != other.avgWaitMinutes) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so 3 people and 5 minutes hash to 3*31+5 = 98.
        int result = Integer.hashCode(this.peopleInQueue);
        return result * 31 + Integer.hashCode(this.avgWaitMinutes);
    }

    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ScenicQueueSummary(peopleInQueue=");
        sb2.append(this.peopleInQueue);
        sb2.append(", avgWaitMinutes=");
        return BackEventCompat$$ExternalSyntheticOutline0.m(this.avgWaitMinutes, ")", sb2);
    }
}
