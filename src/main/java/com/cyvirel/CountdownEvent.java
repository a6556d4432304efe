package com.cyvirel;

/**
 * Posted by TimeView on every tick of a focus session with the remaining time as shown on the
 * ring, held as a TextHolder's value.
 */
public class CountdownEvent extends TextHolder {

    public CountdownEvent(String remainingTime) {
        super(remainingTime);
    }

    public String getRemainingTime() {
        return getValue();
    }
}
