/*
 * The Application runs before any screen. It opens the "app" shared preferences, makes a Handler
 * on the main looper, restores the saved token and creates the alerts database. The static fields
 * make these reachable from every activity. saveLogin() sets the in-memory token at once and
 * persists the token and user together.
 */
package com.welbetec.city;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.feed.AlertDatabaseHelper;

/**
 * The application: keeps the login (token and user key) across starts, the shop name, the
 * activity on screen and a main-thread handler.
 */
public class App extends Application {
    public static Activity currentActivity;
    /**
     * An empty string means nobody is logged in. MainActivity tests its length to decide whether
     * to skip the form.
     */
    public static String token = "";
    public static String shopName = "";
    public static SharedPreferences preferences;
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("app", MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper());
        // With no saved token the default is the empty string, so the login form stays in use.
        token = preferences.getString("token", "");
        // the alerts table is made once here, before a screen or a server answer can open it
        new AlertDatabaseHelper(this).getWritableDatabase().close();
    }

    public static String getToken() {
        return token;
    }

    /** The key of the user who logged in, which names the payer on the recharge page. */
    public static String getApiKey() {
        // Read from the preferences on every call, so it gives the user from the last saveLogin,
        // or empty if none was saved.
        return preferences.getString("user", "");
    }

    public static void saveLogin(String token, String user) {
        App.token = token;
        // apply() writes in the background, while the static token above is updated before this
        // returns.
        preferences.edit().putString("token", token).putString("user", user).apply();
    }
}
