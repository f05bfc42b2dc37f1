package app.feed;

import android.util.Log;

import com.welbetec.city.HomeActivity.ArrayCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the response body as a JSON array for the listener. Null is passed on transport failure,
 * an error status or when the body is not a valid array.
 */
public class HomeArrayCallback implements Callback {
    public final ApiClient.ResponseListener callback;

    public HomeArrayCallback(ApiClient client, ApiClient.ResponseListener listener) {
        super();
        this.callback = listener;
    }

    /**
     * Every branch casts the listener to HomeActivity.ArrayCallback, so other ResponseListener
     * types fail here.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if(this.callback != null)
            ((ArrayCallback)this.callback).onArrayLoaded(null);
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be consumed only once, so it is read before the status check. A non-success
        // status passes null to the listener, then throws, which OkHttp only logs.
        String body = response.body().string();
        if(!response.isSuccessful()) {
            if(this.callback != null) ((ArrayCallback)this.callback).onArrayLoaded(null);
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
                JSONArray array = new JSONArray(body);
                ((ArrayCallback)this.callback).onArrayLoaded(array);
            }
            catch(JSONException e) {
                ((ArrayCallback)this.callback).onArrayLoaded(null);
                e.printStackTrace();
            }

            System.out.println(body);
        }
    }
}
