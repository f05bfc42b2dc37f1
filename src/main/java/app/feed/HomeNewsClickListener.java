/*
 * Opens NewsActivity from HomeActivity with an explicit Intent.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welbetec.city.HomeActivity;
import com.welbetec.city.NewsActivity;

public class HomeNewsClickListener implements OnClickListener {
    public final HomeActivity activity;

    public HomeNewsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        Intent intent = new Intent(activity, NewsActivity.class);
        activity.startActivity(intent);
    }
}
