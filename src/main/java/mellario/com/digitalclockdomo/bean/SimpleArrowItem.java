package mellario.com.digitalclockdomo.bean;

/**
 * A settings row with a title, the current value under it and an arrow to change it.
 */
public class SimpleArrowItem implements SimpleTitleItem {
    private String title;
    private String subTitle;

    public SimpleArrowItem(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
