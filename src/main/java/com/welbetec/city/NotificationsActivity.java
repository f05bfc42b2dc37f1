/*
 * Shows a list of notifications that the caller hands over in the Intent, with no network call of
 * its own. A missing extra becomes an empty list, so the adapter never holds null. Each row shows
 * title, date and content and opens NotifyActivity through NotificationClickListener.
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

import app.feed.NotificationClickListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists the notifications handed in the "notifies" extra; a row opens NotifyActivity. Opened from
 * a system notification there is no list, and it shows none.
 */
public class NotificationsActivity extends AppCompatActivity {

    /**
     * Serializable, so a whole ArrayList of these can travel as one Intent extra. images holds the
     * item's image urls.
     */
    public static class NotificationItem implements Serializable {
        public int id;
        public String content, date, title;
        public String[] images;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        App.currentActivity = this;
        ((TextView) findViewById(R.id.tv_title)).setText("اطلاعیه ها");
        // getSerializableExtra gives null when the extra is absent; the cast is unchecked and
        // assumes an ArrayList of NotificationItem.
        ArrayList<NotificationItem> items = (ArrayList<NotificationItem>) getIntent().getSerializableExtra("notifies");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null list is replaced by an empty one, so getItemCount can always call size().
        recyclerView.setAdapter(new NotificationsAdapter(items == null ? new ArrayList<NotificationItem>() : items));
    }

    public class NotificationsAdapter extends RecyclerView.Adapter {
        public NotificationsActivity notificationsActivity = NotificationsActivity.this;
        /**
         * Set once in the constructor and never changed, so the adapter needs no notify calls.
         */
        public final ArrayList<NotificationItem> items;

        public NotificationsAdapter(ArrayList<NotificationItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NotificationItem item = items.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.tv_info)).setText(item.date);
            ((TextView) row.findViewById(R.id.tv_text)).setText(item.content);
            // A new listener per bind, so a recycled row opens the notification it now shows.
            row.setOnClickListener(new NotificationClickListener(this, item));
        }
    }
}
