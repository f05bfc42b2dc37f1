/*
 * Turns a loaded JSON object into system notifications for MainActivity. When status is above zero
 * and a data array is present, each entry with a non-empty title posts one notification through
 * NotificationApp: a link notification when type is "url", a plain one otherwise. Any parse error
 * ends the work, and notifications already posted stay.
 */
package app.feed;

import android.util.Log;

import com.welbetec.city.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsLoader implements ApiClient.JsonCallback
{
    public final MainActivity activity;

    public NotificationsLoader( MainActivity mainActivity )
    {
        this.activity = mainActivity;
    }

    @Override
    public void onJsonLoaded( JSONObject object )
    {
        // the request callbacks hand over null when loading or parsing failed
        if ( object == null )
        {
            return;
        }

        try
        {
            Log.i( "geter_data", "" + object );

            // getInt throws when status is missing or not numeric; the catch below then ends the
            // method with nothing posted.
            if ( object.getInt( "status" ) > 0 && object.has( "data" ) )
            {
                Log.i( "geter_data", "" + object.getJSONArray( "data" ) );
                JSONArray data = object.getJSONArray( "data" );

                if ( data.length() > 0 )
                {
                    Log.i( "geter_data", "" + data.length() );

                    // The catch sits outside the loop, so an entry that is not an object stops all
                    // the entries after it.
                    for ( int i = 0; i < data.length(); ++i )
                    {
                        JSONObject item = data.getJSONObject( i );
                        Log.i( "geter_data", "" + item );
                        Log.i( "geter_data", item.optString( "type" ) + "" );
                        // A field that is missing stays an empty string.
                        String type = "";

                        if ( item.has( "type" ) )
                        {
                            type = item.getString( "type" );
                        }

                        String title = "";

                        if ( item.has( "title" ) )
                        {
                            title = item.getString( "title" );
                        }

                        String desc = "";

                        if ( item.has( "desc" ) )
                        {
                            desc = item.getString( "desc" );
                        }

                        String url = "";

                        if ( item.has( "url" ) )
                        {
                            url = item.getString( "url" );
                        }

                        // Entries without a title post nothing, whatever their type.
                        if ( title.length() > 0 )
                        {
                            Log.i( "geter_data", "" + title );
                            Log.i( "geter_data", "" + type );

                            if ( type.equals( "url" ) )
                            {
                                // For example, {"type":"url","title":"A","desc":"B","url":"u"}
                                // calls showLinkNotification(activity, "A", "B", "u").
                                NotificationApp.showLinkNotification( this.activity, title, desc, url );
                            }
                            else
                            {
                                NotificationApp.showNotification( this.activity, title, desc );
                            }
                        }
                    }
                }
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

    }
}
