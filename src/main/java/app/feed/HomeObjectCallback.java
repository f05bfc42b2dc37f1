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
 * Parses the response body as a JSON object for the listener. Null is passed on transport failure,
 * an error status or when the body is not a valid object.
 */
public class HomeObjectCallback implements Callback {
    public final ApiClient.JsonCallback callback;

    public HomeObjectCallback(ApiClient client, ApiClient.JsonCallback listener) {
        super();
        this.callback = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(this.callback != null)
            this.callback.onJsonLoaded(null);
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be consumed only once, so it is read before the status check. A non-success
        // status passes null to the listener, then throws, which OkHttp only logs.
        String body = response.body().string();
        if(!response.isSuccessful()) {
            if(this.callback != null) this.callback.onJsonLoaded(null);
            throw new IOException("Unexpected code " + response);
        }
        else if(this.callback == null) {
            return;
        }
        else {
            Headers headers = response.headers();
            int count = headers.size();
            int i;
            for(i = 0; i < count; ++i) {
                System.out.println(headers.name(i) + ": " + headers.value(i));
            }

            try {
                Log.d("aaa", body);
                JSONObject json = new JSONObject(body);
                this.callback.onJsonLoaded(json);
            }
            catch(JSONException e) {
                this.callback.onJsonLoaded(null);
                e.printStackTrace();
            }

            System.out.println(body);
        }
    }
}
