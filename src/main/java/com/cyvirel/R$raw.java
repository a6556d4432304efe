/*
 * Maps six raw resource names to int IDs, each carrying type byte 0x0E, in strictly rising order.
 */
package com.cyvirel;

public final class R$raw {
    public static final int chongming = 2131623938;
    public static final int dayu = 2131623939;

    public static final int haiyang = 2131623940;


    public static final int luhuo = 2131623942;


    public static final int senlin = 2131623946;
    public static final int weifeng = 2131623947;

    private R$raw() {
    }
}
