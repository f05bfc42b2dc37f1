/*
 * Handles the login-code check reply for MainActivity: a positive status saves the returned token
 * with the typed user input and moves on to onLoginSuccess, while anything else re-enables the
 * confirm button and shows an error toast. View changes go through runOnUiThread because the reply
 * may arrive on a network thread.
 */
package app.feed;

import android.widget.Toast;

import com.welbetec.city.App;
import com.welbetec.city.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeHandler implements ApiClient.JsonCallback {
    public final MainActivity activity;

    public LoginCodeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonLoaded(JSONObject json) {
        // A null json (failed request) or one without a status takes the error path below.
        try {
            // optInt returns 0 for a missing or non-numeric status, so only a positive number
            // counts as success.
            if (json != null && json.optInt("status") > 0) {
                // A success reply without a token throws JSONException here, which is caught
                // below, so the button stays as it was and no message is shown.
                App.saveLogin(json.getString("token"), activity.userInput.getText().toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.confirmButton.setEnabled(false);
                        activity.onLoginSuccess();
                    }
                });
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.confirmButton.setEnabled(true);

                    Toast.makeText(activity, "کد تایید نادرست است", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
