/*
 * Immutable pair of float width and height with value equality, hashing and a readable toString.
 */
package com.dalnovik.follow.ui.travelalbum.view;

public final class BeforeAfterComparisonFittedSize {
    public final float width;
    public final float height;

    public BeforeAfterComparisonFittedSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BeforeAfterComparisonFittedSize)) {
            return false;
        }
        BeforeAfterComparisonFittedSize beforeAfterComparisonFittedSize = (BeforeAfterComparisonFittedSize) other;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.width, beforeAfterComparisonFittedSize.width) != 0) {
            return false;
        }
        return Float.compare(this.height, beforeAfterComparisonFittedSize.height) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as width * 31 + height, so swapped dimensions such as (2, 3) and (3,
        // 2) usually hash differently.
        return Float.hashCode(this.width) * 31 + Float.hashCode(this.height);
    }

    @Override
    public final String toString() {
        return "BeforeAfterComparisonFittedSize(width=" + this.width + ", height=" + this.height + ')';
    }
}
