/*
 * Dismisses whichever dialog DialogHelper.dialog holds, which must be set before a click.
 */
package app.feed;

import android.view.View;
import android.view.View.OnClickListener;

import app.common.DialogHelper;

public final class AboutDismissListener implements OnClickListener {
    @Override
    public void onClick(View v) {
        DialogHelper.dialog.dismiss();
    }
}
