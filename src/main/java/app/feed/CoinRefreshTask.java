/*
 * Timer task that reloads prices on the given CoinActivity.
 */
package app.feed;

import com.welbetec.city.CoinActivity;

import java.util.TimerTask;

public class CoinRefreshTask extends TimerTask {
    public final CoinActivity activity;

    public CoinRefreshTask(CoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPrices();
    }
}
