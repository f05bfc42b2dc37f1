/*
 * Takes a parsed notification list for HomeActivity, logs the first id next to the stored lastid
 * preference, has the activity refresh its badge on the UI thread, and keeps the list on the
 * activity.
 */
package app.feed;

import android.util.Log;

import com.welbetec.city.App;
import com.welbetec.city.HomeActivity;
import com.welbetec.city.NotificationsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * NotificationsCallback declares no methods, so onNotificationsLoaded overrides nothing and can
 * only be called through this class type.
 */
public class NotificationsListHandler implements ApiClient.NotificationsCallback {
    public final HomeActivity activity;

    public NotificationsListHandler(HomeActivity activity) {
        this.activity = activity;
    }

    public void onNotificationsLoaded(int status, ArrayList<NotificationsActivity.NotificationItem> notifications, JSONArray jArray) {
        // A null list leaves the activity's list and badge as they were.
        if (notifications != null) {
            // the list is empty when no item of the answer parsed
            if (!notifications.isEmpty()) {
                Log.i("last_id", "" + notifications.get(0).id);
                // The stored lastid reads as 0 when it was never saved.
                Log.i("last_id_sys", "" + App.preferences.getInt("lastid", 0));
            }
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationsListHandler.this.activity.updateBadge();
                }
            });
            this.activity.notifications = notifications;
        }
    }
}
