/*
 * Titled item with an on/off state, both set by the constructor and never changed afterwards since
 * no setters exist.
 */
package mellario.com.digitalclockdomo.bean;

public class SimpleSwitchItem implements SimpleTitleItem{
    private String title;
    private boolean isOn;

    public SimpleSwitchItem(String title, boolean isOn) {
        this.title = title;
        this.isOn = isOn;
    }

    public boolean isOn() {
        return isOn;
    }

    @Override
    public String getTitle() {
        return title;
    }

}
