package mellario.com.digitalclockdomo.Floating;

/**
 * What the floating clock's service does for the controller: FloatClockService implements it and
 * registers itself through FloatActionController.registerCallLittleMonk.
 */
public interface FloatCallBack {
    void addObtainNumer();

    void setObtainNumber(int obtainNumber);

    void show();

    void hide();

    void guideUser(int obtainNumber);
}
