/*
 * One static string constant giving a service's fully qualified class name.
 */
package com.example.keepalive.utils;

public class Constants {
    /**要保活的service的全称*/
    public static final String mServiceName = "com.example.keepalive.service.KeepAliveService";
}
