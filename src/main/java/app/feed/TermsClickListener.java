/*
 * Opens the terms dialog. It first calls drawer.a(), then inflates msg_dialog, fills its title and
 * body with fixed text, and wires the back button to TermsDismissListener. The created dialog goes
 * into DialogHolder.dialog before it is shown. The dismiss listener keeps no reference of its own
 * and reads the holder when clicked, so the two classes meet only through that static field.
 */
package app.feed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.ui.DialogHolder;

import com.welbetec.city.HomeActivity;
import com.welbetec.city.R;

/**
 * Shows the terms dialog from the home screen; the dialog is kept in the static
 * DialogHolder.dialog so a separate dismiss listener can close it.
 */
public class TermsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public TermsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // drawer.a() runs before the dialog is built and shown.
        this.activity.drawer.a();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // A null parent means the layout's root layout params are not applied, because builder.setView()
        // attaches the view.
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.msg_dialog, null);
        builder.setView(inflate);
        // These are the same view ids the contact dialog fills: btn_back, tv_about and tv_title.
        Button button = (Button) inflate.findViewById(R.id.btn_back);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_about);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_title);
        // The body text is written in code, not read from a string resource, so changing it means
        // changing this line.
        textView.setText("آگاهی حق شماست ...\nاین اپلیکیشن به روزترین و معتبرترین قیمتهای طلا و مسکوکات بازار سرمایه ایران و جهان را در اختیار کاربران قرار میدهد و تلاش میکند که با استفاده از مرجع اطلاعات قابل اطمینان داده های دقیق و به لحظه را ارائه دهد با وجود این تلاش ها مجموعه نمونه ، اطلاعات ارائه شده در این اپلیکیشن را به دلیل وجود اختلال در منابع اطلاعاتی و سامانه های پشتیبانی و سرورها و هر عامل دیگری را که مانع عملکرد صحیح نرم افزار شود را قطعا تضمین نمیکند . و مسئولیت هر گونه استفاده از اطلاعات این نرم افزار ، بر عهده کاربران محترم میباشد و هیچ گونه مسئولیتی بابت زیان و خسارت احتمالی کاربران متوجه این مجموعه نمی شود");
        textView2.setText("قوانین و مقررات");
        // The listener carries no state. It reads DialogHolder.dialog at click time, and the field
        // is set below before the dialog can be seen or clicked.
        button.setOnClickListener(new TermsDismissListener());
        // Replaces any earlier reference, so the dismiss listeners always act on the newest
        // dialog.
        DialogHolder.dialog = builder.create();
        // A transparent window lets the layout's own background show alone.
        DialogHolder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show() comes only after the field is set, so a back click on this dialog always finds it
        // in the holder.
        DialogHolder.dialog.show();
    }
}
