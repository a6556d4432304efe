/*
 * Holds the default yearly price as a shared double constant.
 */
package mellario.com.digitalclockdomo;

public class VipHelper {

    public static final double DEFAULT_YEAR_PRICE = 60.99;

}
