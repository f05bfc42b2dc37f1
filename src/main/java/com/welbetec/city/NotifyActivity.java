/*
 * Shows one notification from its Intent extras: title, text, and the first of its image urls. It
 * then sets visit to 1 on the matching row of the alerts table. With no images the image view
 * keeps its layout content. The database update runs on the main thread during onCreate.
 */
package com.welbetec.city;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.feed.AlertDatabaseHelper;

/**
 * Shows one notification (extras "title", "text", "image": its image urls, "id") and marks its
 * alert read, so the home badge no longer counts it.
 */
public class NotifyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        App.currentActivity = this;
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_text)).setText(getIntent().getStringExtra("text"));
        // Only the first url is loaded. Glide shows the holder image until it arrives.
        String[] images = getIntent().getStringArrayExtra("image");
        if (images != null && images.length > 0) {
            Glide.with(this).load(images[0]).placeholder(R.mipmap.holder).into((ImageView) findViewById(R.id.img_image));
        }

        AlertDatabaseHelper alertDatabaseHelper = new AlertDatabaseHelper(this);
        ContentValues values = new ContentValues();
        values.put("visit", 1);
        // Sets visit to 1 on the row whose aid equals the id extra. When no row matches, update()
        // changes nothing.
        alertDatabaseHelper.getWritableDatabase().update("alerts", values, "aid=?", new String[]{getIntent().getStringExtra("id")});
        // Closing the helper also closes the database that getWritableDatabase() opened above.
        alertDatabaseHelper.close();
    }
}
