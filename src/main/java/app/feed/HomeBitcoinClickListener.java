/*
 * Opens BitcoinActivity from HomeActivity with an explicit Intent.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welbetec.city.BitcoinActivity;
import com.welbetec.city.HomeActivity;

public class HomeBitcoinClickListener implements OnClickListener {
    public final HomeActivity activity;

    public HomeBitcoinClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        Intent intent = new Intent(activity, BitcoinActivity.class);
        activity.startActivity(intent);
    }
}
