package mellario.com.digitalclockdomo.bean;

/**
 * A list row with an arrow that can carry a red "new" dot.
 */
public class SimpeArrowRedTipItem implements SimpleTitleItem {
    private String title;
    private boolean redTipVisiable;

    public SimpeArrowRedTipItem(String title, boolean redTipVisiable) {
        this.title = title;
        this.redTipVisiable = redTipVisiable;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isRedTipVisiable() {
        return redTipVisiable;
    }
}
