package mellario.com.digitalclockdomo.bean;

/**
 * A settings row with an arrow that may carry a red dot, marking something new behind it.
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
