/*
 * Shows the news list in a RecyclerView, requested once from the server when the screen is
 * created. The callback parses the answer on its own thread into a separate list of NewsItem. It
 * then swaps that list into news on the UI thread and notifies the adapter. Each bound row shows
 * title and date and opens its item through NewsLinkClickListener.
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
import app.feed.NewsLinkClickListener;
import app.feed.NewsListCallback;
import app.feed.model.NewsItem;

import okhttp3.Request;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lists the news from the server; a row opens the item's url in a browser. */
public class NewsActivity extends AppCompatActivity {
    /**
     * The adapter's backing list, replaced only in full on the UI thread.
     */
    public final ArrayList<NewsItem> news = new ArrayList<>();
    public NewsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Marks this as the screen on top for code that reads App.currentActivity.
        App.currentActivity = this;
        ((TextView) findViewById(R.id.tv_title)).setText("اخبار");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);

        ApiClient client = new ApiClient(this);
        // This request goes to a different host than the balance and login calls. It carries the
        // stored token and the same no-cache header and r parameter.
        Request request = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .url("https://service.example/app/api/news.php?r=" + new Random() + "&token=" + App.getToken())
                .build();
        // NewsListCallback receives the raw answer and passes the parsed JSON object to the
        // handler below.
        client.httpClient.newCall(request).enqueue(new NewsListCallback(client, new ApiClient.JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject json) {
                // A null answer or any status other than 1 returns early, so the rows already
                // shown stay as they are.
                if (json == null || json.optInt("status") != 1) return;
                JSONArray data = json.optJSONArray("data");
                final ArrayList<NewsItem> loaded = new ArrayList<>();
                // With no data array the loop is skipped and an empty list is swapped in, which
                // clears the rows.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject entry = data.optJSONObject(i);
                    NewsItem item = new NewsItem();
                    // Missing keys become empty strings through optString. A missing url thus
                    // gives an empty link for that row.
                    item.title = entry.optString("title");
                    item.date = entry.optString("date");
                    item.url = entry.optString("url");
                    loaded.add(item);
                }
                // The swap and notify must run on the main thread, where RecyclerView reads news.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        news.clear();
                        news.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }));
    }

    public class NewsAdapter extends RecyclerView.Adapter {
        public NewsActivity newsActivity = NewsActivity.this;

        @Override
        public int getItemCount() {
            return news.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the anonymous subclass. Rows use the
            // shared item_row layout.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsItem item = news.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.tv_info)).setText(item.date);
            // A new listener per bind, so a recycled row always opens the item it currently shows.
            row.setOnClickListener(new NewsLinkClickListener(this, item));
        }
    }
}
