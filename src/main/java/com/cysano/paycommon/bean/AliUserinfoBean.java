package com.cysano.paycommon.bean;

/**
 * Alipay's answer to the user-info request; the login flow reads nothing from it.
 */
public class AliUserinfoBean {
}
