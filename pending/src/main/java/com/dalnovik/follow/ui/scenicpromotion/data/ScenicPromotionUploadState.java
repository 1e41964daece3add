/*
 * An immutable snapshot of an upload: whether it is running, plus three counters named current,
 * total and progress. Two constructors exist. The full one sets every field. The masked one always
 * sets current and progress to 0 and chooses the flag and total from bits of the mask. equals
 * compares all four fields, and hashCode uses the same four fields, so equal snapshots hash the
 * same.
 */
package com.dalnovik.follow.ui.scenicpromotion.data;

import androidx.camera.view.PendingValue$$ExternalSyntheticOutline0;

public final class ScenicPromotionUploadState {
    public final int current;
    public final boolean isUploading;
    public final int progress;
    public final int total;

    public ScenicPromotionUploadState(boolean isUploading, int current, int total, int progress) {
        this.isUploading = isUploading;
        this.current = current;
        this.total = total;
        this.progress = progress;
    }

    // Bit 1 of the mask clears isUploading, bit 4 drops the given total.
    public ScenicPromotionUploadState(int total, int mask) {
        // Worked values: mask 0 with total 5 gives (true, 0, 5, 0). Mask 1 gives (false, 0, 5, 0).
        // Mask 5 gives (false, 0, 0, 0). Mask bits other than 1 and 4 have no effect.
        this((mask & 1) == 0, 0, (mask & 4) != 0 ? 0 : total, 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScenicPromotionUploadState)) {
            return false;
        }
        ScenicPromotionUploadState scenicPromotionUploadState = (ScenicPromotionUploadState) other;
        // Two states are equal only when all four fields match. The order of the checks only
        // decides which mismatch returns false first.
        if (this.isUploading != scenicPromotionUploadState.isUploading) {
            return false;
        }
        if (this.current != scenicPromotionUploadState.current) {
            return false;
        }
        if (this.total != scenicPromotionUploadState.total) {
            return false;
        }
        return this.progress == scenicPromotionUploadState.progress;
    }

    @Override
    public final int hashCode() {
        // The boolean hash is folded first, then current, then total, and progress is added last.
        // Every field that equals compares feeds into the result.
        return Integer.hashCode(this.progress) + PendingValue$$ExternalSyntheticOutline0.m(this.total, PendingValue$$ExternalSyntheticOutline0.m(this.current, Boolean.hashCode(this.isUploading) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "ScenicPromotionUploadState(isUploading=" + this.isUploading + ", current=" + this.current + ", total=" + this.total + ", progress=" + this.progress + ")";
    }
}
