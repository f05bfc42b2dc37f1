/*
 * Handles the shop-info reply for HomeActivity, copying its name into App.shopName when status is
 * 1, then posting a view update through App.handler.
 */
package app.feed;

import android.util.Log;

import com.welbetec.city.App;
import com.welbetec.city.HomeActivity;

import org.json.JSONObject;

public class ShopInfoHandler implements ApiClient.JsonCallback {
    public final HomeActivity activity;

    public ShopInfoHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonLoaded(JSONObject json) {
        // A null reply skips both the name update and the posted view change.
        if (json != null) {
            Log.i("i_shopinfo_list", "start");
            try {
                // A missing or non-integer status throws and is swallowed, as are errors reading
                // name; the text view is still set to whatever App.shopName held before.
                int status = json.getInt("status");
                Log.i("i_shopinfo_list", "status: " + status);
                if (status == 1) {
                    if (json.has("name")) {
                        App.shopName = json.getString("name");
                    }
                }
            } catch (Exception ignored) {
            }

            App.handler.post(new Runnable() {
                @Override
                public void run() {
                    // update UI here
                    activity.shopNameText.setText(App.shopName);
                }
            });
        }
    }
}
