/*
 * Single-method callback whose onClick takes no arguments and returns nothing.
 */
package mellario.com.digitalclockdomo.interf;

public interface OnClickLoginListener {
    void onClick();
}
