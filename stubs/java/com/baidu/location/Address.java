// Stand-in for the Baidu location SDK's address: the stand-in gets no location fix, so none is
// ever made; the app reads these fields of one it stored.
package com.baidu.location;

public class Address {
    public String country;
    public String city;
    public String district;

    private Address() {
    }
}
