/*
 * Click listener for the home activity that calls a() on its drawer and then finishes the
 * activity, in that order.
 */
package app.feed;

import android.view.View;

import com.welbetec.city.HomeActivity;

public class ExitClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ExitClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.drawer.a();
        this.activity.finish();
    }
}
