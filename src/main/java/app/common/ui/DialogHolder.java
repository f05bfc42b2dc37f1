/*
 * Shares one static dialog reference between TermsClickListener, which sets it, and
 * TermsDismissListener, which dismisses it.
 */
package app.common.ui;

import androidx.appcompat.app.AlertDialog;

/** The terms dialog on screen, which its back button closes. */
public class DialogHolder {
    public static AlertDialog dialog;
}
