/*
 * Mutable holder for one release's description: a numeric version code, a display name, a list of
 * update log lines and a priority. It is filled through setters and read through getters. toString
 * prints every field except priority.
 */
package com.cysano.common.version;

import java.util.List;

public class Version {

    private int versionCode;
    private String versionName;

    /**
     * The setter stores the caller's list reference, and the getter hands the same reference back.
     */
    private List<String> updateLogs;

    /**
     * Defaults to 0 until setPriority is called. toString leaves it out.
     */
    private int priority;

    public List<String> getUpdateLogs() {
        return updateLogs;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateLogs(List<String> updateLogs) {
        this.updateLogs = updateLogs;
    }

    public int getPriority() {
        return priority;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String toString() {
        return "Version{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", updateLogs=" + updateLogs +
                '}';
    }
}
