/*
 * Wraps one String, fixed at construction and null when the no-argument constructor is used.
 */
package com.cyvirel;

public class TextHolder {

    private String value;

    public TextHolder() {
    }

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
