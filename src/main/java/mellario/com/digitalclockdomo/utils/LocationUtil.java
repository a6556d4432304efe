/*
 * Wraps the Android location service in one shared instance. getLastKnownLocation reads a cached
 * fix, preferring the network provider and falling back to GPS. startRequestLocationUpdates
 * registers a GPS listener that keeps the better of each new fix and the stored one, then passes
 * that to the caller's callback until stopRequestLocationUpdates removes it. Both paths read and
 * write the same lastLocation field, so a cached fix becomes the baseline that live fixes are
 * compared against. Static helpers also check for a Chinese locale and derive a GMT zone id from a
 * longitude.
 */
package mellario.com.digitalclockdomo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import mellario.com.digitalclockdomo.MyApplication;

/**
 * 描述：获取位置 经纬度
 */

public class LocationUtil {

    /**
     * Best fix known so far, written both by getLastKnownLocation and by the GPS listener.
     */
    private Location lastLocation;
    private LocationChangeListener callback;
    private GpsListener[] listeners = new GpsListener[2];
    /**
     * The context and location service are fetched once, when the single instance is created.
     */
    private Context context = MyApplication.getAppContext2();
    private LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    private static LocationUtil instance = null;

    private LocationUtil() {
        listeners[0] = new GpsListener();
        listeners[1] = new GpsListener();
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static LocationUtil getInstance() {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                if (instance == null)
                    instance = new LocationUtil();
            }
        }
        return instance;
    }


    public interface LocationChangeListener {
        void locationChange(Location loc);
    }


    /**
     * Returns null when fine location permission is missing, when no location service exists, or
     * when neither provider has a cached fix.
     */
    public Location getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("LocationDemo", "清单信息中没有配置位置相关的信息");
            return null;
        }
        if (locationManager == null) {
            return null;
        } else {
            // A network fix is preferred, and GPS is read only when the network provider has none
            // cached.
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (lastLocation == null) {

                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return lastLocation;
        }
    }


    /**
     * The callback is stored after the permission check, but updates are registered only when GPS
     * is enabled, so with GPS off the callback is never called.
     */
    public void startRequestLocationUpdates(LocationChangeListener callback) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("LocationDemo", "清单信息中没有配置位置相关的信息");
            return;
        }
        this.callback = callback;

        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A minimum time and distance of 0 ask for every fix the provider produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
                    0, listeners[1]);
        }
    }


    public void stopRequestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("LocationDemo", "清单信息中没有配置位置相关的信息");
            return;
        }
        if (locationManager != null) {
            // This must be the same listener instance that startRequestLocationUpdates registered,
            // or the updates keep running.
            locationManager.removeUpdates(listeners[1]);
        }
    }

    /**
     * Receives GPS fixes for the outer instance, sharing its lastLocation and callback.
     */
    private class GpsListener implements LocationListener {
        boolean updating = false;

        @Override
        public void onLocationChanged(Location location) { //位置更新
            Log.d("LocationDemo", "onLocationChanged: ");
            if (isBetterLocation(location, lastLocation)) { //如果新的位置更优，则替换掉原来的
                lastLocation = location;
            }
            // The callback receives the kept fix, which is the older stored one whenever the new
            // fix is judged worse.
            callback.locationChange(lastLocation);

        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            /**
             * 状态变化
             */
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE: //提供者超出服务
                case LocationProvider.TEMPORARILY_UNAVAILABLE: //提供者暂时不可用
                    // The provider has stopped delivering fixes, so the flag is cleared.
                    updating = false;
                    break;
                case LocationProvider.AVAILABLE: //提供者可用
                    break;
            }

        }

        @Override
        public void onProviderEnabled(String provider) { //支持当前提供者,比如GPS网络定位
            Log.d("LocationDemo", " support current " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("LocationDemo", "no support current " + provider);
            updating = false;
        }
    }


    /**
     * Time decides first: a fix more than two minutes newer always wins and one more than two
     * minutes older always loses. Within that window, a fix 10 m accurate beats one 30 m accurate
     * even if slightly older. A newer fix 50 m accurate against 20 m gives a difference of 30,
     * which still wins when both come from the same provider, but a newer 300 m fix against 20 m
     * gives 280, over 200, and loses.
     */
    protected boolean isBetterLocation(Location newLocation, Location oldLocation) {
        if (oldLocation == null)
        { //当无旧位置时，直接返回true
            return true;
        }
        long timediff = newLocation.getTime() - oldLocation.getTime();
        boolean newer_2min = timediff > 2 * 60 * 1000;
        boolean older_2min = timediff < -2 * 60 * 1000;
        boolean newer = timediff > 0;
        if (newer_2min)
        { //在两分钟外的新位置
            return true;
        } else if (older_2min) { //2分钟外的旧位置
            return false;
        }
        // The cast drops the fraction, so a difference under one metre counts as equal accuracy.
        int accuracy_diff = (int) (newLocation.getAccuracy() - oldLocation.getAccuracy());
        boolean more_precise = accuracy_diff < 0; //精度更高
        boolean less_precise = accuracy_diff > 0;
        boolean much_less_precise = accuracy_diff > 200;
        boolean same_provider = stringsEqual(newLocation.getProvider(), oldLocation.getProvider());

        //较新且精度更优
        if (more_precise || newer && !less_precise) {
            return true;
        }
        //较新且精度差别不大
        else if (newer && !much_less_precise && same_provider) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Two null strings count as equal, and null never equals a non-null string.
     */
    private boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }


    /**
     * True when the locale's language code ends in "zh".
     */
    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    /**
     * The zone of a longitude by the 15 degrees an hour rule, as a zone id such as "GMT+08:00";
     * longitude 116.4 gives GMT+08:00 and -74 gives GMT-05:00.
     */
    public static String calculationTimeZone(double longitude) {
        // Math.round rounds halves upward, so longitude 7.5 gives hour 1 and -7.5 gives hour 0,
        // which is written as GMT+00:00.
        int hours = (int) Math.round(longitude / 15.0);
        return String.format(java.util.Locale.US, "GMT%s%02d:00", hours < 0 ? "-" : "+", Math.abs(hours));
    }
}
