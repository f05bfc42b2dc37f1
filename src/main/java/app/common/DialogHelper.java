/*
 * Builds and shows the home screen's contact dialog from the msg_dialog layout. The title is fixed
 * text, and the body is the shop name from App, two line breaks, then the contact_text string
 * resource. The created dialog is kept in the static field, and the back button gets an
 * AboutDismissListener.
 */
package app.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.feed.AboutDismissListener;

import com.welbetec.city.App;
import com.welbetec.city.HomeActivity;
import com.welbetec.city.R;

/** The dialog of the home menu's about and contact items; its back button closes it. */
public class DialogHelper {
    /**
     * Holds the newest contact dialog. Every show() overwrites it, and it stays null until the
     * first show().
     */
    public static AlertDialog dialog;

    /** Shows the contact dialog: the shop's name and contact text. */
    public static void show(HomeActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The null parent leaves the root's layout params unapplied, since setView() attaches the
        // view to the dialog.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.msg_dialog, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText("تماس با ما");
        ((TextView) dialogView.findViewById(R.id.tv_about)).setText(App.shopName + "\n\n" + activity.getString(R.string.contact_text));
        // This is a new listener on every show. It is wired before create(), so the button is
        // ready when the dialog first appears.
        dialogView.findViewById(R.id.btn_back).setOnClickListener(new AboutDismissListener());
        dialog = builder.create();
        // The transparent window lets only the layout's own background show. getWindow() is used
        // after create(), which has made the window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
