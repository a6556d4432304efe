/*
 * Replacement for LitePal's save callback (LitePal is served by no registry): answers
 * DataSupport.saveAsync() on the main thread.
 */
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
