/*
 * Contract for any item that reports a title string, as SimpleSwitchItem does.
 */
package mellario.com.digitalclockdomo.bean;

public interface SimpleTitleItem {
    String getTitle();
}
