/*
 * Shows the about dialog: a click calls activity.drawer.a(), inflates R.layout.msg_dialog, fills
 * its title and body with fixed text, and wires the back button to DismissDialogListener. The
 * dialog is kept in the static DialogHelper.dialog so that listener can reach it. Each click
 * replaces that reference with a new dialog.
 */
package app.feed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import app.common.DialogHelper;

import com.welbetec.city.HomeActivity;
import com.welbetec.city.R;

import androidx.appcompat.app.AlertDialog;

public class AboutClickListener implements OnClickListener {

    public final HomeActivity activity;

    public AboutClickListener(HomeActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawer.a();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a null root, any layout params on the inflated root are ignored, because it has no
        // parent at inflate time.
        View dialogView = inflater.inflate(R.layout.msg_dialog, null);
        builder.setView(dialogView);

        Button btn = (Button) dialogView.findViewById(R.id.btn_back);
        TextView about = (TextView) dialogView.findViewById(R.id.tv_about);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);

        about.setText("گالری نمونه" + "\n\n" + "ارائه دهنده سامانه های اطلاع رسانی آنلاین نرخ طلا و مسکوکات");
        title.setText("درباره ما");

        btn.setOnClickListener(new DismissDialogListener());

        // The dialog must be stored here before any click on btn reaches DismissDialogListener.
        DialogHelper.dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        DialogHelper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogHelper.dialog.show();
    }
}
