package mellario.com.digitalclockdomo.bean;

/**
 * A list row that opens something: a title, the current value as subtitle and an arrow.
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
