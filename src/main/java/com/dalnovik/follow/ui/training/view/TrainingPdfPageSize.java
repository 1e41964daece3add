/*
 * Immutable width and height pair with value semantics, so sizes with equal dimensions compare
 * equal and hash alike.
 */
package com.dalnovik.follow.ui.training.view;

/**
 * PDF 页面尺寸（宽、高）。
 */
public final class TrainingPdfPageSize {
    public final int width;

    public final int height;

    public TrainingPdfPageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null. Because the class is final, equality stays symmetric.
        if (!(other instanceof TrainingPdfPageSize)) {
            return false;
        }
        TrainingPdfPageSize size = (TrainingPdfPageSize) other;
        if (width != size.width) {
            return false;
        }
        return height == size.height;
    }

    @Override
    public final int hashCode() {
        // For example, width 3 and height 4 give 3 * 31 + 4 = 97.
        return Integer.hashCode(width) * 31 + Integer.hashCode(height);
    }

    @Override
    public final String toString() {
        // For example, width 3 and height 4 print as TrainingPdfPageSize(width=3, height=4).
        return new StringBuilder("TrainingPdfPageSize(width=").append(width).append(", height=")
                .append(height).append(")").toString();
    }
}
