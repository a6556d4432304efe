/*
 * Plain data holder that pairs a local phone number string with a SIM type string, exposed both as
 * public fields and through getters and setters that read and write those fields directly.
 */
package com.wm.common.user.view.loginDialog;

public class PhoneInfoBean {
    public String localPhone;
    public String simType;

    /**
     * The no-argument constructor leaves both fields null until the setters are called, and
     * toString then prints them as 'null' inside the quotes.
     */
    public PhoneInfoBean() {
    }

    public PhoneInfoBean(String localPhone, String simType) {
        this.localPhone = localPhone;
        this.simType = simType;
    }

    public String getLocalPhone() {
        return localPhone;
    }

    public String getSimType() {
        return simType;
    }

    public void setLocalPhone(String localPhone) {
        this.localPhone = localPhone;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    @Override
    public String toString() {
        return "PhoneInfoBean{" +
                "localPhone='" + localPhone + '\'' +
                ", simType='" + simType + '\'' +
                '}';
    }
}
