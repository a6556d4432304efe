package com.cysano.paycommon.bean;

/**
 * The Weibo user's profile: id and name.
 */
public class WbLoginInfoBean {

    private String idstr;
    private String name;

    public String getIdstr() {
        return idstr;
    }

    public String getName() {
        return name;
    }
}
