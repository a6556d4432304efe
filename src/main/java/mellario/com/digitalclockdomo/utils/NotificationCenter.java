package mellario.com.digitalclockdomo.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * In-process notification registry: observers are kept per notification name, and a post calls
 * each observer of that name at once, on the posting thread, with the posted object.
 * The one registry of the app (it was imported under com.cysano.adadapter.utils and
 * com.cysano.common as well).
 */
public class NotificationCenter {

    private static final NotificationCenter DEFAULT_CENTER = new NotificationCenter();

    private final Map<String, List<Observer>> observers = new HashMap<>();

    public static NotificationCenter defaultCenter() {
        return DEFAULT_CENTER;
    }

    public static NotificationCenter getInstance() {
        return DEFAULT_CENTER;
    }

    public synchronized void addObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String name, Observer observer) {
        List<Observer> list = observers.get(name);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotification(String name) {
        postNotification(name, null);
    }

    public void postNotification(String name, Object object) {
        List<Observer> list;
        synchronized (this) {
            List<Observer> registered = observers.get(name);
            if (registered == null) {
                return;
            }
            // a copy: an observer may remove itself while it is called
            list = new ArrayList<>(registered);
        }
        for (Observer observer : list) {
            observer.update(null, object);
        }
    }
}
