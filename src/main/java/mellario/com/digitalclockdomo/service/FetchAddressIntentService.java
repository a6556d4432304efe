/*
 * Reverse-geocodes a Location passed in the intent and sends the result through the ResultReceiver
 * in the same intent. onCreate makes the service a foreground service with a minimal notification.
 * On Android O and later it first creates a channel with minimal importance. Each intent is
 * handled by onHandleIntent on the IntentService worker thread. A success sends SUCCESS_RESULT
 * with the address lines joined by spaces, plus the Address itself. A geocoder error or no match
 * sends FAILURE_RESULT with an empty message.
 */
package mellario.com.digitalclockdomo.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mellario.com.digitalclockdomo.Constants;

public class FetchAddressIntentService extends IntentService {

    private static final String TAG = FetchAddressIntentService.class.getName();

    protected ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String CHANNEL_ONE_ID ="address_channel_new_id";
            String CHANNEL_ONE_NAME ="位置";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            Notification notification = new NotificationCompat.Builder(getApplicationContext()
                    , CHANNEL_ONE_ID).setOnlyAlertOnce(true).build();
            // The notification id is made from the hash of a random UUID, so each created service
            // gets its own id.
            startForeground(UUID.randomUUID().hashCode(), notification);
        } else {
            // Before O, a fixed id of 1 and an empty Notification are used.
            startForeground(1, new Notification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null){
            sendResult(Constants.FAILURE_RESULT, "intent 为空", null);
            return;
        }
        String msg = "";

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        // The senders put these extras under the same Constants keys.
        Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
        // The receiver is kept in a field so sendResult can reach it, and each new intent
        // overwrites it.
        resultReceiver = intent.getParcelableExtra(Constants.RECEIVER);
        try {
            // Only one match is requested. Both caught exceptions leave addresses null, which
            // becomes a failure with an empty message.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            Log.d(TAG, "lat " + location.getLatitude() + " |lon " + location.getLongitude());
        } catch (IOException ioException) {
            // 通信问题，按未获取到地址处理
        } catch (IllegalArgumentException argumentException) {
            // 无效的经纬度，按未获取到地址处理
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            sendResult(Constants.FAILURE_RESULT, msg, null);

        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // The max index is inclusive, and it is -1 when there are no lines. Then the loop is
            // skipped and SUCCESS is sent with an empty string. Lines "A" and "B" become "A B".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            msg = TextUtils.join(" ", addressFragments);
            sendResult(Constants.SUCCESS_RESULT, msg, address);
        }
    }

    private void sendResult(int resultCode, String message, Address address) {
        Bundle bundle = new Bundle();
        // The message is always included. The Address parcelable is added only on success.
        bundle.putString(Constants.RESULT_DATA_KEY, message);
        if (address != null) {
            bundle.putParcelable(Constants.RESULT_ADDRESS_DATA_KEY, address);
        }
        resultReceiver.send(resultCode, bundle);
    }
}
