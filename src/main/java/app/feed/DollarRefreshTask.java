/*
 * A timer task whose every tick calls loadPrices() on the DollarActivity it was given.
 */
package app.feed;

import com.welbetec.city.DollarActivity;

import java.util.TimerTask;

/**
 * TimerTask runs on the Timer's own thread, so loadPrices() is called off the main thread.
 */
public class DollarRefreshTask extends TimerTask {
    /**
     * Held for the task's whole life, so the activity stays reachable while its Timer keeps the
     * task scheduled.
     */
    public final DollarActivity activity;

    public DollarRefreshTask(DollarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadPrices();
    }
}
