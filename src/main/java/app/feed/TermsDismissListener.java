/*
 * Back-button handler for the terms dialog: each click closes the dialog that DialogHolder holds
 * at that moment.
 */
package app.feed;

import android.view.View;

import app.common.ui.DialogHolder;

/**
 * Dismisses whatever dialog is in DialogHolder.dialog, which must be set before this click.
 */
public final class TermsDismissListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogHolder.dialog.dismiss();
    }
}
