/*
 * Click handler for the home menu's contact entry. It first calls the activity's drawer.a(), then
 * has DialogHelper build and show the contact dialog.
 */
package app.feed;

import android.view.View;
import android.view.View.OnClickListener;

import app.common.DialogHelper;

import com.welbetec.city.HomeActivity;

/**
 * Home menu entry that calls drawer.a(), then shows the DialogHelper dialog for the activity.
 */
public class HomeContactClickListener implements OnClickListener {
    public final HomeActivity activity;

    public HomeContactClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        // Each click builds a fresh dialog and replaces DialogHelper.dialog with it.
        DialogHelper.show(activity);
    }
}
