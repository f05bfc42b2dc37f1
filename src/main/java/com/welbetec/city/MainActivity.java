/*
 * The launcher screen. A click on confirm disables the button and sends the typed code to the
 * login endpoint; UserObjectCallback hands the answer to LoginCodeHandler. With a token already
 * stored, onCreate disables the button and goes straight to onLoginSuccess. That method requests
 * the prices for RatesResultHandler and the notification feed for NotificationsLoader. LoginTest
 * shows the two outcomes: a refused code brings the button back, and a success opens HomeActivity.
 */
package com.welbetec.city;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.ApiClient;
import app.feed.LoginCodeHandler;
import app.feed.NotificationsLoader;
import app.feed.RatesResultHandler;
import app.feed.SettingsObjectCallback;
import app.feed.UserObjectCallback;

import okhttp3.Request;

import java.util.Random;

/**
 * The launcher: the login form asks for the user's code, which the server's code check turns into
 * a token; with a stored token it goes on directly to load the prices and open the home screen.
 */
public class MainActivity extends AppCompatActivity {
    public EditText userInput;
    public Button confirmButton;
    public ApiClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.currentActivity = this;
        // One client per screen; both the login call and the two calls in onLoginSuccess go
        // through its httpClient.
        client = new ApiClient(this);
        userInput = findViewById(R.id.userInput);
        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request, so extra taps can't send more logins while one is
                // pending.
                confirmButton.setEnabled(false);
                // Uri.encode escapes the typed code, so characters such as & or spaces can't break
                // the query.
                Request request = new Request.Builder()
                        .addHeader("Cache-Control", "no-cache")
                        .url("https://api.example/app/api/login.php?r=" + new Random() + "&code=" + Uri.encode(userInput.getText().toString()))
                        .build();
                client.httpClient.newCall(request).enqueue(new UserObjectCallback(client, new LoginCodeHandler(MainActivity.this)));
            }
        });
        // Any non-empty stored token counts. It is not checked here, so a token the server refuses
        // only shows up as the price load's error toast.
        if (App.getToken().length() > 0) {
            confirmButton.setEnabled(false);
            onLoginSuccess();
        }
    }

    /** Loads the prices for the home screen and asks for the system notification feed. */
    public void onLoginSuccess() {
        // Neither request waits for the other, so their callbacks may arrive in either order.
        client.fetchPrices(new RatesResultHandler(this));
        Request feedRequest = new Request.Builder()
                .addHeader("Cache-Control", "no-cache")
                .url("https://api.example/app/api/feed.php?r=" + new Random() + "&token=" + App.getToken())
                .build();
        client.httpClient.newCall(feedRequest).enqueue(new SettingsObjectCallback(client, new NotificationsLoader(this)));
    }
}
