/*
 * Contract for fetching version info from a URL, marking a version as skipped and checking for an
 * update, with the result delivered asynchronously through UpdateCallback as a version and an
 * exception.
 */
package com.cysano.common.update;

import com.cysano.common.version.Version;

public interface UpdateService {

    void fetchVersion(String versionUrl);

    void skipVersion(String version);

    void checkUpdate(UpdateCallback callback);

    interface UpdateCallback {
        void onResult(Version version, Exception e);
    }
}
