/*
 * Wraps one OkHttp client for the app's price and balance endpoints and turns their replies into
 * callback calls, alongside static parsers for price and notification arrays. fetchPrices and
 * fetchBalance each build a no-cache GET carrying the token from App, enqueue it, and report
 * results from OkHttp's worker thread, so receivers must move view work to the UI thread
 * themselves. fetchPrices passes the body to parsePrices and then reorders the result before
 * delivering it. parseNotifications uses the context field to open the alert database, registering
 * each parsed id and deleting stored ids the server no longer returns.
 */
package app.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbetec.city.App;
import com.welbetec.city.HomeActivity;
import com.welbetec.city.NotificationsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Read by parseNotifications to open AlertDatabaseHelper; it is public and not final, so it
     * can be replaced after construction.
     */
    public Context context;
    /**
     * Built once in the constructor, so the redirect interceptor, when present, applies to every
     * call made through this client.
     */
    public final OkHttpClient httpClient;

    /**
     * Where the system property api.server (e.g. http://127.0.0.1:8080) is set, every request goes
     * to that server with its path and query unchanged; unset, the addresses below stand.
     */
    public ApiClient(Context context) {
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final String server = System.getProperty("api.server");
        if (server != null) {
            // HttpUrl.get throws IllegalArgumentException for a value that is not a well-formed
            // http or https URL, so a bad property makes construction fail.
            final HttpUrl base = HttpUrl.get(server);
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build()));
        }
        this.httpClient = builder.build();
    }

    /**
     * Receives the codes listed on fetchPrices; rates and jArray are null for -1, -2 and an empty
     * server array, while a 0 from a non-empty array whose items all failed parsing still brings
     * the empty list and the raw array.
     */
    public interface PricesCallback {
        void onPricesLoaded(int status, ArrayList<HomeActivity.Rate> rates, JSONArray jArray);
    }

    public interface NotificationsCallback {
    }

    /**
     * When used with the response callbacks in this package it is called on an OkHttp worker
     * thread and must accept null.
     */
    public interface JsonCallback {
        void onJsonLoaded(JSONObject object);
    }

    public interface ResponseListener {
    }

    /**
     * Status passed to the callback: -1 request failure, 0 empty array or no entry parsed, 1 parsed
     * list, -2 body not a JSON array.
     */
    public void fetchPrices(final PricesCallback callback) {
        Log.i("iurl_", "https://api.example/app/api/prices.php?r=" + new Random() + "&token=");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Cache-Control", "no-cache");
        StringBuilder url = new StringBuilder("https://api.example/app/api/prices.php?r=");
        url.append(new Random());
        url.append("&token=").append(App.getToken());
        requestBuilder.url(url.toString());
        Request request = requestBuilder.build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call _call, IOException e) {
                // A network failure reports -1 with both lists null; a null callback is tolerated
                // here and only the trace is printed.
                if (callback != null)
                    callback.onPricesLoaded(-1, null, null);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call _call, Response response) throws IOException {
                // string() reads and closes the body, so it is read exactly once and shared by
                // every branch below.
                String res = response.body().string();
                // A non-success status reports -1, then throws, which OkHttp only logs; a null
                // callback skips all handling.
                if (!response.isSuccessful()) {
                    if (callback != null) callback.onPricesLoaded(-1, null, null);
                    throw new IOException("Unexpected code " + response);
                } else if (callback == null) {
                } else {
                    Headers headers = response.headers();
                    int length = headers.size();
                    for (int i = 0; i < length; i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                    }
                    try {
                        Log.d("aaa", res);
                        JSONArray pricesList = new JSONArray(res);
                        if (pricesList.length() == 0) {
                            callback.onPricesLoaded(0, null, null);
                        } else {
                            // The swaps below need at least 10 parsed entries; a shorter list goes
                            // on in server order, and 0 when none parsed. Indexes are of parsed
                            // entries, not of server items, because items that fail to parse are
                            // dropped.
                            ArrayList parsed = ApiClient.parsePrices(ApiClient.this, pricesList);
                            if (parsed.size() < 10) {
                                callback.onPricesLoaded(parsed.isEmpty() ? 0 : 1, parsed, pricesList);
                                return;
                            }
                            // For parsed entries a0..a9 the five swaps give a0, a1, a3, a2, a6,
                            // a4, a7, a5, a9, a8; entries from index 10 on keep their order.
                            HomeActivity.Rate rate = (HomeActivity.Rate) parsed.get(2);
                            parsed.set(2, parsed.get(3));
                            parsed.set(3, rate);
                            HomeActivity.Rate rate2 = (HomeActivity.Rate) parsed.get(4);
                            parsed.set(4, parsed.get(5));
                            parsed.set(5, rate2);
                            HomeActivity.Rate rate3 = (HomeActivity.Rate) parsed.get(6);
                            parsed.set(6, parsed.get(7));
                            parsed.set(7, rate3);
                            HomeActivity.Rate rate4 = (HomeActivity.Rate) parsed.get(8);
                            parsed.set(8, parsed.get(9));
                            parsed.set(9, rate4);
                            // This swap works on slots already changed above: slot 4 holds a5 and
                            // slot 7 holds a6 at this point, so afterwards a6 sits at 4 and a5 at
                            // 7.
                            HomeActivity.Rate rate5 = (HomeActivity.Rate) parsed.get(4);
                            parsed.set(4, parsed.get(7));
                            parsed.set(7, rate5);
                            callback.onPricesLoaded(1, parsed, pricesList);
                        }
                    } catch (JSONException e) {
                        // Only the JSONArray constructor can land here, for a body that is an
                        // object or not JSON at all; per-item errors are caught inside parsePrices
                        // and never reach this catch.
                        callback.onPricesLoaded(-2, null, null);
                        e.printStackTrace();
                    }
                    System.out.println(res);
                }
            }
        });
    }

    /**
     * Sends the balance request; the callback gets the parsed object, or null on request failure,
     * an error status or invalid JSON.
     */
    public void fetchBalance(final JsonCallback bCallback) {
        Request.Builder request = new Request.Builder();
        request.addHeader("Cache-Control", "no-cache");
        String url = "https://api.example/app/api/balance.php?r=" + new Random() + "&token=" + App.getToken() + "&nkey=";
        request.url(url);
        this.httpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call _call, IOException e) {
                if (bCallback != null)
                    bCallback.onJsonLoaded(null);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call _call, Response response) throws IOException {
                // The body is read before the status is checked; non-success passes null to the
                // callback, then throws, which OkHttp only logs.
                String responseBody = response.body().string();
                if (!response.isSuccessful()) {
                    if (bCallback != null) bCallback.onJsonLoaded(null);
                    throw new IOException("Unexpected code " + response);
                } else if (bCallback == null) {
                } else {
                    Headers headers = response.headers();
                    int length = headers.size();
                    for (int i = 0; i < length; i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                    }
                    try {
                        Log.i("i_news_list", "" + responseBody);
                        Log.d("aaa", responseBody);
                        // Only a top-level JSON object succeeds; a top-level array or plain text
                        // throws here and the callback gets null.
                        JSONObject json = new JSONObject(responseBody);
                        bCallback.onJsonLoaded(json);
                    } catch (JSONException e) {
                        bCallback.onJsonLoaded(null);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds one Rate per array item, mapping price to price, name to code, time to summary, title
     * to name and dt to trend. An item that is not an object or lacks any of these keys is skipped
     * and its half-filled Rate discarded, so the list can be shorter than the array and later
     * indexes shift down.
     */
    public static ArrayList parsePrices(ApiClient apiClient, JSONArray jArray) {
        ArrayList result = new ArrayList();
        if (jArray.length() != 0) {
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject tableElement = jArray.getJSONObject(i);
                    HomeActivity.Rate mRate = new HomeActivity.Rate();
                    mRate.price = tableElement.getString("price");
                    mRate.code = tableElement.getString("name");
                    mRate.summary = tableElement.getString("time");
                    mRate.name = tableElement.getString("title");
                    mRate.trend = tableElement.getString("dt");
                    result.add(mRate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Parses notification items and syncs the alerts table with them: each parsed id goes to
     * getOrInsertAlert, then any stored aid not among the parsed ids is deleted. An item missing
     * id, content or images, or with an image lacking file, is skipped before touching the
     * database, so a row already stored with its id is deleted too. An empty array returns an
     * empty list and leaves the table untouched.
     */
    public static ArrayList parseNotifications(ApiClient apiClient, JSONArray jArray) {
        ArrayList<NotificationsActivity.NotificationItem> result = new ArrayList<>();
        ArrayList<Integer> notificationIds = new ArrayList<>();

        if (jArray.length() != 0) {
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject item = jArray.getJSONObject(i);
                    NotificationsActivity.NotificationItem notificationItem = new NotificationsActivity.NotificationItem();
                    notificationItem.id = item.getInt("id");
                    notificationItem.content = item.getString("content");
                    // isNull is true both for an absent key and for JSON null, so either case
                    // gives an empty date instead of dropping the item.
                    notificationItem.date = item.isNull("date") ? "" : item.getString("date");
                    // The title is not a server field; it is a fixed prefix followed by the
                    // numeric id.
                    notificationItem.title = "اطلاعیه " + notificationItem.id;

                    JSONArray images = item.getJSONArray("images");
                    notificationItem.images = new String[images.length()];
                    for (int j = 0; j < images.length(); j++) {
                        JSONObject image = images.getJSONObject(j);
                        notificationItem.images[j] = image.getString("file");
                    }

                    result.add(notificationItem);
                    // A helper is opened and closed once per item, and only after the item,
                    // including every image, parsed fully.
                    AlertDatabaseHelper alertDb = new AlertDatabaseHelper(apiClient.context);
                    alertDb.getOrInsertAlert(notificationItem.id);
                    alertDb.close();
                    // Only ids added here protect their stored rows from the deletion pass below.
                    notificationIds.add(notificationItem.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AlertDatabaseHelper alertDb = new AlertDatabaseHelper(apiClient.context);

            ArrayList alertIds = new ArrayList();
            SQLiteDatabase db = alertDb.getReadableDatabase();
            // Every stored alert row is read so each aid can be compared with the ids in this
            // response.
            Cursor cursor = db.rawQuery("SELECT  * FROM alerts", null);
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("aid"));
                    Log.i("log_is_is_1", "" + id);
                    alertIds.add(id);
                }
            }
            cursor.close();

            // Remove stored alerts that are no longer returned by the server
            if (alertIds.size() > 0) {
                for (int i = 0; i < alertIds.size(); i++) {
                    int id = (Integer) alertIds.get(i);
                    // contains compares boxed Integers with equals, so the match is by value, not
                    // by identity.
                    if (notificationIds.contains(id)) {
                        Log.i("log_is_is_hast", "" + id);
                    } else {
                        Log.i("log_is_is_nist", "" + id);
                        SQLiteDatabase db2 = alertDb.getWritableDatabase();
                        // The int id is concatenated into the where clause; delete returns the
                        // number of rows removed, so the log line runs only when a row was
                        // actually deleted.
                        if (db2.delete("alerts", "aid=" + id, null) > 0) {
                            Log.i("log_is_is_nist_hazf", "" + id);
                        }
                    }
                }
            }

            alertDb.close();
        }

        return result;
    }

}
