package app.feed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the response body as a JSON array and reports to a notifications listener by code: -1 on
 * transport failure or an error status, -2 when the body is not a valid array, 1 for an empty
 * array, 0 with the parsed items otherwise.
 */
public class JsonArrayCallback implements Callback
{
    public final ApiClient apiClient;
    public final ApiClient.NotificationsCallback callback;

    public JsonArrayCallback( ApiClient client, ApiClient.NotificationsCallback listener )
    {
        this.apiClient = client;
        this.callback = listener;
    }

    /**
     * Every branch casts the listener to NotificationsListHandler, so any other
     * NotificationsCallback implementation fails here with ClassCastException.
     */
    @Override
    public void onFailure( Call call, IOException e )
    {
        if ( this.callback != null )
            ( ( NotificationsListHandler ) this.callback ).onNotificationsLoaded( -1, null, null );
        e.printStackTrace();
    }

    @Override
    public void onResponse( Call call, Response response ) throws IOException
    {
        // The body is read before the status check because it can be consumed only once. A
        // non-success status reports -1, then throws, which OkHttp only logs.
        String myResponse = response.body().string();

        if ( !response.isSuccessful() )
        {
            if ( this.callback != null ) ( ( NotificationsListHandler ) this.callback ).onNotificationsLoaded( -1, null, null );
            throw new IOException( "Unexpected code " + response );
        }
        else
        {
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

                try
                {
                    Log.d( "aaa", myResponse );
                    Log.d( "ffff", myResponse );
                    JSONArray array = new JSONArray( myResponse );

                    // An empty array gets code 1 and no list, which keeps it apart from the error
                    // codes.
                    if ( array.length() == 0 )
                    {
                        ( ( NotificationsListHandler ) this.callback ).onNotificationsLoaded( 1, null,
                                ( JSONArray ) null );
                    }
                    else
                    {
                        ( ( NotificationsListHandler ) this.callback ).onNotificationsLoaded( 0,
                                ApiClient.parseNotifications( this.apiClient, array ), array );
                    }
                }
                catch ( JSONException e )
                {
                    ( ( NotificationsListHandler ) this.callback ).onNotificationsLoaded( -2, null, null );
                    e.printStackTrace();
                }

                System.out.println( myResponse );
            }
        }
    }
}
