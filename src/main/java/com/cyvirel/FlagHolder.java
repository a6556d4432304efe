/*
 * Wraps one boolean, fixed at construction and false when the no-argument constructor is used.
 */
package com.cyvirel;

public class FlagHolder {

    private boolean flag;

    public FlagHolder() {
    }

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
