package com.wm.netpoweranalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's Netpower analytics SDK, which is not part of this build: it records
 * nothing, so the extra pay-analysis parameters it adds to an order are none.
 */
public final class NetpowerAnalysisCore {

    private static final NetpowerAnalysisCore INSTANCE = new NetpowerAnalysisCore();

    public static NetpowerAnalysisCore getInstance() {
        return INSTANCE;
    }

    public Map<String, String> payAnalysisHashMap() {
        return new HashMap<>();
    }
}
