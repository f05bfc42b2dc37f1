/*
 * Handles the result of a rates request for MainActivity. A code of zero or less, or a null list,
 * shows a fixed error toast. Otherwise it opens HomeActivity with the rates and closes
 * MainActivity. Both outcomes are posted with runOnUiThread, since toasts and activity starts must
 * run on the main thread.
 */
package app.feed;

import android.content.Intent;
import android.widget.Toast;

import com.welbetec.city.HomeActivity;
import com.welbetec.city.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class RatesResultHandler implements ApiClient.PricesCallback
{
    public final MainActivity activity;

    public RatesResultHandler( MainActivity mainActivity )
    {
        this.activity = mainActivity;
    }

    @Override
    public void onPricesLoaded( int code, final ArrayList<HomeActivity.Rate> rates, JSONArray array )
    {
        if ( code <= 0 || rates == null )
        {
            this.activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText( RatesResultHandler.this.activity, "خطا رویداده است", Toast.LENGTH_SHORT ).show();
                }
            } );
        }
        else
        {
            this.activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent( RatesResultHandler.this.activity, HomeActivity.class );
                    // The list travels as a Serializable extra, so each Rate must be serializable
                    // for the extra to arrive.
                    intent.putExtra( "rates", rates );
                    RatesResultHandler.this.activity.startActivity( intent );
                    // Finishing MainActivity removes it from the back stack, so Back from
                    // HomeActivity does not return to it.
                    RatesResultHandler.this.activity.finish();
                }
            } );
        }
    }
}
