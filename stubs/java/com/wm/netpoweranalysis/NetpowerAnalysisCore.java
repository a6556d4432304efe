// Stand-in for the maker's "netpower" analytics module: it records nothing, so the analytics
// parameters that a payment carries along are empty.
package com.wm.netpoweranalysis;

import java.util.HashMap;

public class NetpowerAnalysisCore {

    private static final NetpowerAnalysisCore INSTANCE = new NetpowerAnalysisCore();

    public static NetpowerAnalysisCore getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> payAnalysisHashMap() {
        return new HashMap<>();
    }
}
