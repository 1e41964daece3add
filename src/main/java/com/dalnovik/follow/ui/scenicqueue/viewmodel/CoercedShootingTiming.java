/*
 * Three timing values in whole seconds, a total, an interval and a readable threshold, held
 * together with value equality. The constructor stores the arguments as given and checks no range.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel;

public final class CoercedShootingTiming {
    public final int totalSeconds;

    public final int intervalSeconds;

    public final int readableThresholdSeconds;

    public CoercedShootingTiming(int totalSeconds, int intervalSeconds, int readableThresholdSeconds) {
        this.totalSeconds = totalSeconds;
        this.intervalSeconds = intervalSeconds;
        this.readableThresholdSeconds = readableThresholdSeconds;
    }

    public final boolean equals(Object obj) {
        // A shared reference is equal at once; otherwise the other object must be of this type and
        // all three fields must match.
        if (this != obj) {
            if (!(obj instanceof CoercedShootingTiming)) {
                return false;
            }
            CoercedShootingTiming other = (CoercedShootingTiming)obj;
            if (this.totalSeconds != other.totalSeconds) {
                return false;
            }
            if (this.intervalSeconds != other.intervalSeconds) {
                return false;
            }
            if (this.readableThresholdSeconds != other.readableThresholdSeconds) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.totalSeconds);
        int result2 = Integer.hashCode(this.intervalSeconds);
        // Folds the three fields in order with multiplier 31; for 1, 2 and 3 this gives
        // (1*31+2)*31+3 = 1026, and swapping field values changes the hash.
        return (result * 31 + result2) * 31 + Integer.hashCode(this.readableThresholdSeconds);
    }

    public final String toString() {
        return "CoercedShootingTiming(totalSeconds=" + this.totalSeconds + ", intervalSeconds=" + this.intervalSeconds + ", readableThresholdSeconds=" + this.readableThresholdSeconds + ")";
    }
}
