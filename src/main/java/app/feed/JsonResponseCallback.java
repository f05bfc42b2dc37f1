package app.feed;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response body into a JSONObject for the callback. The callback receives null on request
 * failure or invalid JSON, so it must accept null.
 */
public class JsonResponseCallback implements i.e_2 {
    public final ApiClient.JsonCallback callback;

    public JsonResponseCallback(ApiClient apiClient, ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(i.d_2 call, i.a0 response) throws IOException {
        String res = response.p.p().toString();
        if (!response.b()) {
            throw new IOException("Unexpected code " + response);
        } else if (this.callback == null) {
        } else {
            i.q headers = response.o;
            int length = headers.d();
            for (int i = 0; i < length; i++) {
                System.out.println(headers.b(i) + ": " + headers.e(i));
            }
            try {
                Log.i("i_news_list", "" + res);
                Log.d("aaa", res);
                JSONObject resultObj = new JSONObject(res);
                this.callback.onJsonLoaded(resultObj);
            } catch (JSONException e) {
                this.callback.onJsonLoaded(null);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b(i.d_2 _call, IOException e) {
        this.callback.onJsonLoaded(null);
        e.printStackTrace();
    }
}
