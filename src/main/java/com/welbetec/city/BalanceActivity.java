/*
 * Shows the user's balance list in a RecyclerView, requested once from the server when the screen
 * is created. The callback parses the JSON into a separate list on its own thread, then swaps that
 * list into items on the UI thread and notifies the adapter. This way the adapter only ever reads
 * items on the main thread. Each bound row gets a RechargeClickListener for its own item.
 */
package com.welbetec.city;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ApiClient;
import app.feed.JsonObjectCallback;
import app.feed.RechargeClickListener;
import app.feed.model.BalanceItem;

import okhttp3.Request;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lists the user's balance items from the server; a row opens the recharge page for its payId. */
public class BalanceActivity extends AppCompatActivity {
    /**
     * The adapter's backing list. It is only ever replaced in full, inside the runOnUiThread block
     * below.
     */
    public final ArrayList<BalanceItem> items = new ArrayList<>();
    public BalanceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Marks this as the screen on top for code that reads App.currentActivity.
        App.currentActivity = this;
        ((TextView) findViewById(R.id.tv_title)).setText("وضعیت حساب");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BalanceAdapter();
        recyclerView.setAdapter(adapter);

        ApiClient client = new ApiClient(this);
        // The token joins the query unencoded. The r parameter takes the string form of a new
        // Random object, which together with the no-cache header asks for a fresh answer.
        Request request = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .url("https://api.example/app/api/balance_list.php?r=" + new Random() + "&token=" + App.getToken())
                .build();
        client.httpClient.newCall(request).enqueue(new JsonObjectCallback(client, new ApiClient.JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject json) {
                // A null answer or any status other than 1 leaves the list untouched, which on
                // first load means empty.
                if (json == null || json.optInt("status") != 1) return;
                JSONArray data = json.optJSONArray("data");
                final ArrayList<BalanceItem> loaded = new ArrayList<>();
                // A missing data array gives an empty loaded list, which still goes through the
                // swap below and clears the rows.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject entry = data.optJSONObject(i);
                    BalanceItem item = new BalanceItem();
                    // optString gives an empty string for a missing key, so a partial entry shows
                    // blank text rather than failing.
                    item.title = entry.optString("title");
                    item.amount = entry.optString("amount");
                    item.payId = entry.optString("payId");
                    loaded.add(item);
                }
                // Only the UI thread may touch items and the adapter. Building loaded first keeps
                // the work done there down to the swap and the notify.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }));
    }

    public class BalanceAdapter extends RecyclerView.Adapter {
        public BalanceActivity activity = BalanceActivity.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The row's
            // views are looked up by id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BalanceItem item = items.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.tv_info)).setText(item.amount);
            // A new listener on every bind, so a recycled row opens the item now bound to it and
            // not its previous one.
            row.setOnClickListener(new RechargeClickListener(this, item));
        }
    }
}
