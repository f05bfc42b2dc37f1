/*
 * Dismisses the dialog in DialogHelper.dialog; AboutClickListener sets that dialog before
 * attaching this listener.
 */
package app.feed;

import android.view.View;
import android.view.View.OnClickListener;

import app.common.DialogHelper;

public final class DismissDialogListener implements OnClickListener {
    @Override
    public void onClick(View v) {
        DialogHelper.dialog.dismiss();
    }
}
