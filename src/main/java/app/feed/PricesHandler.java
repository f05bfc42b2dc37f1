/*
 * Applies a prices result to HomeActivity on the UI thread: it stores the rates, shows the first
 * rate's summary as the update label, and installs a new RateAdapter on the recycler view.
 */
package app.feed;

import com.welbetec.city.HomeActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class PricesHandler implements ApiClient.PricesCallback {
    public final HomeActivity activity;

    public PricesHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPricesLoaded(int status, ArrayList<HomeActivity.Rate> rates, JSONArray jArray) {
        // From fetchPrices a positive status is always 1, which comes only with a non-empty list,
        // so get(0) below has an element; a status of 0 with an empty list is ignored.
        if (status > 0 && rates != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.rates = rates;
                    activity.updateText.setText("بروزرسانی : " + PricesHandler.this.activity.rates.get(0).summary);
                    activity.rateAdapter = activity.new RateAdapter(activity.rates, activity);
                    activity.recyclerView.setAdapter(activity.rateAdapter);
                }
            });
        }
    }
}
