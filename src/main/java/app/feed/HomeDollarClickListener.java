/*
 * Opens DollarActivity from HomeActivity with an explicit Intent.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welbetec.city.DollarActivity;
import com.welbetec.city.HomeActivity;

public class HomeDollarClickListener implements OnClickListener {
    public final HomeActivity activity;

    public HomeDollarClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        Intent intent = new Intent(activity, DollarActivity.class);
        activity.startActivity(intent);
    }
}
