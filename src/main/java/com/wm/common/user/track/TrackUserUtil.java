package com.wm.common.user.track;

public final class TrackUserUtil {

    /**
     * Purchase amounts are reported in yuan when true, in fen (yuan x 100) when false.
     */
    public static boolean isOriginPrice;

    private TrackUserUtil() {
    }
}
