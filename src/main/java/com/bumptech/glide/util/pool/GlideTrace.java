package com.bumptech.glide.util.pool;

/**
 * Utility class for tracing chains of events in Glide. Tracing is disabled, so the section calls
 * do nothing.
 */
public final class GlideTrace {
    private static final int MAX_LENGTH = 127;
    private static final boolean TRACING_ENABLED = false;

    private GlideTrace() {
    }

    // Truncates section names to at most 126 characters.
    private static String truncateTag(String name) {
        // A name of exactly 127 characters is kept whole; only longer names are cut to their first
        // 126.
        if (name.length() > MAX_LENGTH) {
            return name.substring(0, MAX_LENGTH - 1);
        }
        return name;
    }

    public static void beginSection(String name) {
    }

    public static void beginSectionFormat(String name, Object arg1) {
    }

    public static void beginSectionFormat(String name, Object arg1, Object arg2) {
    }

    public static void beginSectionFormat(String name, Object arg1, Object arg2, Object arg3) {
    }

    public static void endSection() {
    }

}
