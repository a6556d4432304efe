/*
 * Replacement for LitePal's update callback (LitePal is served by no registry): answers
 * DataSupport.updateAsync(id) on the main thread with the number of rows changed.
 */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
