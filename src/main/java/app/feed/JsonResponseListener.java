/*
 * Forwards an OkHttp reply to ApiClient.JsonCallback: a success status with a JSON object body
 * yields that object, and request failure, an error status or unparsable text yields null. Both
 * methods are invoked on OkHttp's worker thread, so whatever the callback does to views must be
 * posted to the UI thread.
 */
package app.feed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response body into a JSONObject for the callback. The callback receives null on request
 * failure, an error status or invalid JSON, so it must accept null.
 */
public class JsonResponseListener implements Callback {
    public final ApiClient.JsonCallback callback;

    public JsonResponseListener(ApiClient apiClient, ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once; it is read here, ahead of the status check, and reused
        // by every branch.
        String res = response.body().string();
        if (!response.isSuccessful()) {
            if (this.callback != null) this.callback.onJsonLoaded(null);
            // By this point the callback has been given null, before the exception propagates out
            // of onResponse.
            throw new IOException("Unexpected code " + response);
        } else if (this.callback == null) {
        } else {
            Headers headers = response.headers();
            int length = headers.size();
            for (int i = 0; i < length; i++) {
                System.out.println(headers.name(i) + ": " + headers.value(i));
            }
            try {
                Log.i("i_news_list", "" + res);
                Log.d("aaa", res);
                // A body whose top level is an array or plain text throws here, and null is
                // delivered instead.
                JSONObject resultObj = new JSONObject(res);
                this.callback.onJsonLoaded(resultObj);
            } catch (JSONException e) {
                this.callback.onJsonLoaded(null);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call _call, IOException e) {
        // Cancellation and connection errors also end here and deliver null; with no callback only
        // the stack trace is printed.
        if (this.callback != null)
            this.callback.onJsonLoaded(null);
        e.printStackTrace();
    }
}
