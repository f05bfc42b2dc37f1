/*
 * Timer task that reloads prices on the given BitcoinActivity.
 */
package app.feed;

import com.welbetec.city.BitcoinActivity;

import java.util.TimerTask;

public class BitcoinRefreshTask extends TimerTask {

    public final BitcoinActivity activity;

    public BitcoinRefreshTask(BitcoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPrices();
    }
}
