/*
 * Opens CoinActivity from HomeActivity with an explicit Intent.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welbetec.city.CoinActivity;
import com.welbetec.city.HomeActivity;

public class HomeCoinClickListener implements OnClickListener {
    public final HomeActivity activity;

    public HomeCoinClickListener(HomeActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        Intent intent = new Intent(activity, CoinActivity.class);
        activity.startActivity(intent);
    }
}
