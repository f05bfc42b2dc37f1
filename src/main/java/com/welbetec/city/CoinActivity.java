/*
 * Shows a one-column list of price rows and an update text, both taken from a single JSON reply.
 * onCreate binds the views, gives the adapter the same prices list the activity fills, shows the
 * progress layout and calls loadPrices. Pull-to-refresh clears that list and calls loadPrices
 * again. Each onResume schedules CoinRefreshTask on a new Timer: first after 10 seconds, then
 * every 60 seconds, until onStop or onDestroy cancels it. The request callback builds the rows
 * into a local list, then posts tasks to App.handler that swap them into the shared list, notify
 * the adapter and hide the progress layout.
 */
package com.welbetec.city;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welbetec.city.utils.SingleLineTextView;
import com.welbetec.city.utils.TextViewShabnamPersian;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.CoinRefreshTask;
import app.feed.ApiClient;
import app.feed.JsonResponseHandler;
import app.feed.core.model.PriceItem;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

public class CoinActivity extends AppCompatActivity {

    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LinearLayout progressLayout;
    public RecyclerView recyclerView;
    public TextViewShabnamPersian updateText;
    public CoinPriceAdapter adapter;
    /**
     * The adapter keeps this very list object, so it must be cleared and refilled in place rather
     * than replaced, or the grid stops reflecting it.
     */
    public List<PriceItem> prices = new ArrayList<>();
    /**
     * Null before the first onResume; a new Timer is built on every resume because a cancelled one
     * cannot take new tasks.
     */
    public Timer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);

        backButton = findViewById(R.id.img_back);
        progressLayout = findViewById(R.id.linProgress);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.pullToRefresh);
        updateText = findViewById(R.id.txtUpdate);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        App.currentActivity = this;


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new CoinPriceAdapter(prices, getApplicationContext());
        // A span count of 1 gives one cell per row, each inflated from price_mini_item.
        recyclerView.setLayoutManager(new GridLayoutManager(CoinActivity.this, 1));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Stays visible until the callback's last posted task runs, which happens only when a
        // non-null reply arrives.
        progressLayout.setVisibility(View.VISIBLE);

        loadPrices();


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (prices != null) {
                    // Clearing and notifying before the request empties the list on screen while
                    // the new data loads.
                    prices.clear();
                    adapter.notifyDataSetChanged();
                }
                loadPrices();
                // Stops the pull spinner without waiting for the network; the callback sets it to
                // false again once the reply is handled.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels a timer from an earlier resume first, so one activity never runs two refresh
        // timers at once.
        stopTimer();
        refreshTimer = new Timer();
        // Fixed-rate scheduling: the first run at 10000 ms and then every 60000 ms counted from
        // the planned start, so a late run is followed by quicker catch-up runs.
        refreshTimer.scheduleAtFixedRate(new CoinRefreshTask(CoinActivity.this), 10000, 60000);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    /**
     * Shared by onResume, onStop and onDestroy; a null timer, before any resume, is skipped.
     */
    public final void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // purge clears the cancelled tasks out of the timer's queue.
            refreshTimer.purge();
        }
    }

    public void loadPrices() {
        ApiClient client = HomeActivity.client;
        ApiClient.JsonCallback callback = new ApiClient.JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject result) {
                // When result is null nothing is posted, so the list and the progress layout keep
                // their current state.
                if (result != null) {
                    Log.i("i_bitcoin_list", "start");
                    try {
                        int status = result.getInt("status");
                        Log.i("i_bitcoin_list", "status: " + status);
                        // Rows are read only when status is 1; for any other status, control goes
                        // straight to the final posted task, which still hides the progress
                        // layout.
                        if (status == 1) {

                            if (result.has("update")) {
                                final String update = result.getString("update");
                                App.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateText.setText(update);
                                    }
                                });
                            }

                            // A missing or non-object "result" throws here; the catch then skips
                            // the rows, and the final task still runs.
                            JSONObject jsonEntry = result.getJSONObject("result");

                            // The rows are read here and handed to the adapter's list on the main thread.
                            final List<PriceItem> loaded = new ArrayList<>();

                            // Every value under "result" is one row; the keys are used only to
                            // fetch values. For instance {"k":{"t":"A","p":"5","dt":"-1"}} gives
                            // one PriceItem with title A, price 5 and change -1.
                            Iterator<String> iterator = jsonEntry.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // The value's string form is parsed again as an object. A
                                // non-object value, or a missing t, p or dt, throws before loaded
                                // is posted, so none of this reply's rows reach the list.
                                JSONObject jsonObject = new JSONObject(jsonEntry.get(key).toString());
                                PriceItem priceItem = new PriceItem();
                                priceItem.title = jsonObject.getString("t");
                                priceItem.price = jsonObject.getString("p");
                                priceItem.change = jsonObject.getString("dt");

                                loaded.add(priceItem);
                            }
                            // Clearing and refilling inside one posted task means the shared list
                            // changes in a single step on the handler's thread.
                            App.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (prices != null) {
                                        prices.clear();
                                    }
                                    prices.addAll(loaded);
                                }
                            });
                            Log.i("i_bitcoin_list", loaded.size() + "");
                            Log.i("i_bitcoin_list", adapter.getItemCount() + "");

                        }

                    } catch (Exception ex) {

                    }

                    // Placed after the try, so it runs whether parsing succeeded or not; this is
                    // what removes the progress layout and ends refreshing.
                    App.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("i_bitcoin_list","adpter:change "+adapter.getItemCount());
                            adapter.notifyDataSetChanged();
                            progressLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }

            }
        };

        // Build a no-cache request and enqueue it on the API client
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cache-Control", "no-cache");
        // The r parameter is the string form of a new Random object, normally different on each
        // call, so each URL varies; App.getToken supplies the token.
        builder.url("https://api.pricefeed.example/app/api/coin.php?r=" + new Random() + "&token=" + App.getToken());
        Request request = builder.build();
        Call call = client.httpClient.newCall(request);
        // The call runs asynchronously through enqueue; JsonResponseHandler gets the client and
        // the callback, and loadPrices returns at once.
        call.enqueue(new JsonResponseHandler(client, callback));
    }

    public class CoinPriceAdapter extends RecyclerView.Adapter {

        // Our Data Source
        public List<PriceItem> prices;


        // Constructor
        public CoinPriceAdapter(List<PriceItem> prices, Context context) {
            // Keeps the caller's list by reference; the Context argument is not stored.
            this.prices = prices;
        }

        // Return the size of your data set or count of items to show
        @Override
        public int getItemCount() {
            // Reads the shared list's size at call time, so the count tracks whatever the activity
            // has put in it.
            return prices.size();
        }

        // replace the content of view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            CoinPriceHolder priceHolder = (CoinPriceHolder) holder;
            PriceItem price = prices.get(position);

            // Binding is skipped for a null title; rows from loadPrices always have one, since
            // getString supplies it.
            if (price.title != null) {
                priceHolder.priceText.setText(price.price);
                priceHolder.titleText.setText(price.title);
                // The "-1" test must come first because "-1" also contains "1". dt "-1" gives the
                // first colour, "1" or "12" the second, and "0" or "" the third.
                if (price.change.contains("-1")) {
                    priceHolder.priceText.setTextColor(Color.parseColor("#e40000"));
                } else {
                    if (price.change.contains("1")) {
                        priceHolder.priceText.setTextColor(Color.parseColor("#14a500"));
                    } else {
                        priceHolder.priceText.setTextColor(Color.parseColor("#916903"));
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_mini_item, parent, false);
            CoinPriceHolder priceHolder = new CoinPriceHolder(view);
            return priceHolder;
        }

        public class CoinPriceHolder extends RecyclerView.ViewHolder {

            public SingleLineTextView titleText;
            /**
             * Unlike the title, the price view is a TextViewShabnamPersian, so txtPrice in
             * price_mini_item must be of that type or the cast in findViewById fails.
             */
            public TextViewShabnamPersian priceText;

            public CoinPriceHolder(View itemView) {
                super(itemView);

                LinearLayout bordered = itemView.findViewById(R.id.linBordered);
                priceText = itemView.findViewById(R.id.txtPrice);
                titleText = itemView.findViewById(R.id.txtPriceTitle);
            }
        }
    }
}
