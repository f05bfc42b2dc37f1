/*
 * Turns the slide-down menu's open and closed callbacks into writes of HomeActivity.menuOpen, so
 * the activity can read the menu's state from that one flag.
 */
package app.feed;

import com.welbetec.city.HomeActivity;

/**
 * The slide-down menu's listener: keeps HomeActivity.menuOpen in step with the menu.
 */
public class HomeMenuListener implements f.j.a.b.a
{
    /**
     * The activity whose flag both callbacks write.
     */
    public final HomeActivity activity;

    public HomeMenuListener( HomeActivity homeActivity )
    {
        this.activity = homeActivity;
    }

    @Override
    public void onOpened()
    {
        this.activity.menuOpen = true;
    }

    @Override
    public void onClosed()
    {
        this.activity.menuOpen = false;
    }
}
