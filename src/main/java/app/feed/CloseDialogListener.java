/*
 * Click listener that dismisses whatever dialog DialogHolder.dialog currently holds.
 */
package app.feed;

import android.view.View;

import app.common.ui.DialogHolder;

public final class CloseDialogListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogHolder.dialog.dismiss();
    }
}
