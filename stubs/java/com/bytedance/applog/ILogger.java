// Stand-in for the bytedance AppLog analytics SDK's log sink; the stand-in logs nothing to it.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
