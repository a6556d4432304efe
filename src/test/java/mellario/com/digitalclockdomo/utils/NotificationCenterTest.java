package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;

public class NotificationCenterTest {

    @Test
    public void postReachesTheObserversOfItsNameUntilRemoved() {
        final List<Object> heard = new ArrayList<>();
        Observer observer = (observable, arg) -> heard.add(arg);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", observer);

        NotificationCenter.getInstance().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", 3);
        NotificationCenter.defaultCenter().postNotification("NOTIFICATION_ADD_CITY");
        assertEquals(1, heard.size());
        assertEquals(3, heard.get(0));

        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", observer);
        NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", 4);
        assertEquals(1, heard.size());
    }
}
