/*
 * Turns a file length and an optional HTTP Range header into the inclusive byte range to serve. A
 * null header selects the whole file. Only a single "bytes=start-end" form is accepted, and either
 * side of it may be empty. Bad syntax or bad numbers throw IllegalStateException, and a start
 * outside the file throws IllegalArgumentException.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery;

import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class DroneNearbyHttpPolicy {
    public static LongRange range(long fileLength, String rangeHeader) {
        MatchResult match;
        // A zero or negative length fails here, so lastIndex below is never negative.
        if (!(fileLength > 0)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (rangeHeader == null) {
            return new LongRange(0L, fileLength - 1);
        }
        // matchEntire needs the whole header to match, so multi-range headers such as
        // "bytes=0-1,5-6" are rejected. Because \d* allows digits only, negative numbers cannot
        // appear.
        match = new Regex("bytes=(\\d*)-(\\d*)").matchEntire(rangeHeader);
        if (match == null) {
            throw new IllegalStateException("不支持此下载范围");
        }
        MatchResult.Destructured destructured = match.getDestructured();
        String startText = destructured.getMatch().getGroupValues().get(1);
        String endText = destructured.getMatch().getGroupValues().get(2);
        if (StringsKt.isBlank(startText)) {
            // "bytes=-N": the last N bytes of the file
            Long suffixLength = StringsKt.toLongOrNull(endText);
            if (suffixLength != null) {
                // A zero suffix selects nothing. "bytes=-" parses "" as null, so both cases throw.
                if (suffixLength.longValue() <= 0) {
                    suffixLength = null;
                }
                if (suffixLength != null) {
                    // With length 1000, "bytes=-200" gives 800..999, and "bytes=-5000" clamps the
                    // start to 0, giving 0..999.
                    return new LongRange(RangesKt.coerceAtLeast(fileLength - suffixLength.longValue(), 0L), fileLength - 1);
                }
            }
            throw new IllegalStateException("下载范围无效");
        }
        Long parsedStart = StringsKt.toLongOrNull(startText);
        if (parsedStart == null) {
            throw new IllegalStateException("下载范围无效");
        }
        long start = parsedStart;
        long lastIndex = fileLength - 1;
        long end;
        if (StringsKt.isBlank(endText)) {
            end = lastIndex;
        } else {
            Long parsedEnd = StringsKt.toLongOrNull(endText);
            if (parsedEnd == null) {
                throw new IllegalStateException("下载范围无效");
            }
            // With length 100, "bytes=10-500" is clamped to 10..99.
            end = RangesKt.coerceAtMost(parsedEnd.longValue(), lastIndex);
        }
        // With length 100, "bytes=100-" or "bytes=50-20" fails here.
        if (0 <= start && start < fileLength && end >= start) {
            return new LongRange(start, end);
        }
        throw new IllegalArgumentException("下载范围超出文件");
    }
}
