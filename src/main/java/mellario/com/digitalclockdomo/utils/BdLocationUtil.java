package mellario.com.digitalclockdomo.utils;

import com.baidu.location.Address;

/**
 * Asks the Baidu location service for the place. The build has only the Baidu location stand-in,
 * which never gets a fix, so every request is answered at once with no location.
 */
public class BdLocationUtil {

    private static final BdLocationUtil INSTANCE = new BdLocationUtil();

    public static BdLocationUtil getInstance() {
        return INSTANCE;
    }

    public void requestLocation(MyLocationListener listener) {
        if (listener != null) {
            listener.myLocation(null, null, null);
        }
    }

    public interface MyLocationListener {
        void myLocation(Address location, String coordinate, String city);
    }
}
