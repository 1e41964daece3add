/*
 * Immutable progress count, current out of a positive total, checked in the constructor and
 * compared by value.
 */
package com.dalnovik.follow.ui.travelalbum.view;

public final class CameraHistoryImportProgress {
    public final int current;
    public final int total;

    public CameraHistoryImportProgress(int current, int total) {
        // Fields are set before the checks, but a failed check throws, so no invalid instance
        // reaches a caller. For example, (0, 0) fails the total check, (5, 3) fails the current
        // check, and (3, 3) passes as complete.
        this.current = current;
        this.total = total;
        if (total <= 0) {
            throw new IllegalArgumentException("total must be greater than zero");
        }
        if (current < 0 || current > total) {
            throw new IllegalArgumentException("current must be between zero and total");
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CameraHistoryImportProgress)) {
            return false;
        }
        CameraHistoryImportProgress progress = (CameraHistoryImportProgress) other;
        if (this.current != progress.current) {
            return false;
        }
        return this.total == progress.total;
    }

    @Override
    public final int hashCode() {
        // Hash is current * 31 + total, so (1, 2) gives 33 and (2, 1) gives 63.
        return Integer.hashCode(this.current) * 31 + Integer.hashCode(this.total);
    }

    @Override
    public final String toString() {
        return "CameraHistoryImportProgress(current=" + this.current + ", total=" + this.total + ')';
    }
}
