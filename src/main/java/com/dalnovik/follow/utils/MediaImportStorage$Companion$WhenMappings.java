/*
 * Builds a table from a MediaType ordinal to a 1-based case number, setting slots 0, 1 and 2 to 1,
 * 2 and 3.
 */
package com.dalnovik.follow.utils;

public abstract class MediaImportStorage$Companion$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the count of MediaType constants; any slot whose write hits NoSuchFieldError
        // stays 0.
        int[] mapping = new int[MediaType.values().length];
        try {
            MediaType mediaType = MediaType.IMAGE;
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MediaType mediaType2 = MediaType.IMAGE;
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored2) {
        }
        try {
            MediaType mediaType3 = MediaType.IMAGE;
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored3) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
