/*
 * Opens BalanceActivity from HomeActivity with an explicit Intent.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welbetec.city.BalanceActivity;
import com.welbetec.city.HomeActivity;

public class HomeBalanceClickListener implements OnClickListener {
    public final HomeActivity activity;

    public HomeBalanceClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        Intent intent = new Intent(activity, BalanceActivity.class);
        activity.startActivity(intent);
    }
}
