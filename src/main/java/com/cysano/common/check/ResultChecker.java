/*
 * Callback contract that reports whether an operation succeeded, along with a validity time.
 */
package com.cysano.common.check;

public interface ResultChecker {

    /**
     * 对应操作成功或者失败
     */
    void checkResult(boolean success, int validityTime);
}
