/*
 * Opens NotificationsActivity from HomeActivity and passes the home activity's notifications
 * along.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welbetec.city.HomeActivity;
import com.welbetec.city.NotificationsActivity;

public class HomeNotificationsClickListener implements OnClickListener {

    public final HomeActivity activity;

    public HomeNotificationsClickListener(HomeActivity homeActivity) {
        super();

        activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        Intent intent = new Intent(activity, NotificationsActivity.class);
        // Read at click time, so the receiving screen gets the current value under the key
        // "notifies".
        intent.putExtra("notifies", activity.notifications);
        activity.startActivity(intent);
    }
}
