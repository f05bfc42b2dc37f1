package f.j.a.a;

import android.view.View;

/**
 * Stand-in for a slide-down menu library that no registry serves. The open view shows the menu,
 * sliding down after the start delay; the close view or a() slides it back up and hides it. The
 * listener hears each open and close.
 */
public class g_2 {
    /** The menu's settings: d the toolbar, e the listener, f the start delay in ms, g closed on start. */
    public static class a {
        public final View menuView, closeView, openView;
        public View d;
        public f.j.a.b.a e;
        public long f;
        public boolean g;

        public a(View menuView, View closeView, View openView) {
            this.menuView = menuView;
            this.closeView = closeView;
            this.openView = openView;
        }
    }

    private final a settings;
    private boolean open;

    public g_2(a settings, Object unused) {
        this.settings = settings;
        this.open = !settings.g;
        settings.menuView.setVisibility(open ? View.VISIBLE : View.GONE);
        settings.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        settings.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
            }
        });
    }

    public void show() {
        if (open) return;
        open = true;
        final View menu = settings.menuView;
        menu.setVisibility(View.VISIBLE);
        menu.setTranslationY(-menu.getResources().getDisplayMetrics().heightPixels);
        menu.animate().translationY(0).setStartDelay(settings.f).setDuration(300).start();
        if (settings.e != null) settings.e.onOpened();
    }

    public void a() {
        if (!open) return;
        open = false;
        final View menu = settings.menuView;
        menu.animate().translationY(-menu.getHeight()).setStartDelay(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!open) menu.setVisibility(View.GONE);
            }
        }).start();
        if (settings.e != null) settings.e.onClosed();
    }
}
