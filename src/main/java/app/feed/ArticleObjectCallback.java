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
 * an error status or when the body is not a valid object. The ApiClient argument is not kept.
 */
public class ArticleObjectCallback implements Callback
{
    public final ApiClient.JsonCallback callback;

    public ArticleObjectCallback( ApiClient client, ApiClient.JsonCallback listener )
    {
        this.callback = listener;
    }

    @Override
    public void onFailure( Call call, IOException e )
    {
        if ( this.callback != null )
            this.callback.onJsonLoaded( ( JSONObject ) null );
        e.printStackTrace();
    }

    @Override
    public void onResponse( Call call, Response response ) throws IOException
    {
        // The body can be consumed only once, so it is read before the status check. A non-success
        // status passes null to the listener, then throws, which OkHttp only logs.
        String myResponse = response.body().string();

        if ( !response.isSuccessful() )
        {
            if ( this.callback != null ) this.callback.onJsonLoaded( ( JSONObject ) null );
            throw new IOException( "Unexpected code " + response );
        }
        else
        {
            // A null listener skips header logging, parsing and delivery.
            if ( this.callback == null )
            {
                return;
            }
            else
            {
                Headers responseHeaders = response.headers();
                int count = responseHeaders.size();

                for ( int i = 0; i < count; ++i )
                {
                    System.out.println( responseHeaders.name( i ) + ": " + responseHeaders.value( i ) );
                }

                Log.d( "aaa", myResponse );

                try
                {
                    Log.d( "aaa", myResponse );
                    JSONObject json = new JSONObject( myResponse );
                    this.callback.onJsonLoaded( json );
                }
                catch ( JSONException e )
                {
                    this.callback.onJsonLoaded( ( JSONObject ) null );
                    e.printStackTrace();
                }

                // This runs after delivery, whether parsing succeeded or failed.
                System.out.println( myResponse );
            }
        }
    }
}
