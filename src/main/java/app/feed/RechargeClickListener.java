/*
 * Opens a recharge page for one balance item in an external viewer, with the item's payId and
 * App.getApiKey() as query parameters.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import app.feed.model.BalanceItem;

import com.welbetec.city.App;
import com.welbetec.city.BalanceActivity;

public class RechargeClickListener implements OnClickListener {

    public final BalanceActivity.BalanceAdapter owner;
    public final BalanceItem info;

    public RechargeClickListener(BalanceActivity.BalanceAdapter owner, BalanceItem info) {
        super();

        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // An empty payId makes the click do nothing; payId must not be null. With no app able to
        // handle ACTION_VIEW, startActivity throws ActivityNotFoundException.
        if (info.payId.length() > 0) {
            String url = "https://shop.example/app/recharge.php?pay=" + info.payId + "&key=" + App.getApiKey();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            owner.activity.startActivity(intent);
        }
    }
}
