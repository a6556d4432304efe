/*
 * Hands the activity's loaded cityItems to the task's listener; LoadCitiesTask posts this to the
 * UI thread.
 */
package com.mellario.linkworldclock.activity;

class CallbackRunnable implements Runnable {
    final LoadCitiesTask task;

    CallbackRunnable(LoadCitiesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onCitiesLoaded(task.activity.cityItems);
    }
}
