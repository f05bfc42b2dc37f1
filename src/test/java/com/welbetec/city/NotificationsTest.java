/*
 * Covers the notifications reached from the home screen's bell: the list page it starts, the page
 * for one notification with its text and downloaded image, and the count badge, which drops once
 * one is read. It also covers the system notifications posted from the feed and the list page they
 * open. Each page is built from the intent the screen before it started, and the data comes from
 * what the server returns for login code 12345.
 */
package com.welbetec.city;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.feed.ApiClient;
import app.feed.NotificationsListHandler;
import org.json.JSONArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends ServerTest {

    static NotificationsActivity openList(HomeActivity home) {
        // The bell is tapped through the window, so it must be the topmost view at its centre.
        tap(home.notifyImage);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
    }

    static RecyclerView list(NotificationsActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void bellListsTheServersNotificationsAndASystemNotificationOpensAnEmptyList() throws Exception {
        NotificationsActivity notifications = openList(loginToHome("12345").get());
        // The three rows are the three notifications the home screen loaded and passed on in the
        // intent.
        assertEquals(3, list(notifications).getAdapter().getItemCount());
        TextView text = list(notifications).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_text);
        assertEquals("ساعت کاری فروشگاه در روز پنجشنبه تا ساعت ۱۴ است.", text.getText().toString());

        // An intent carrying local_not, like the one a posted system notification holds, opens the
        // list without the home screen's notifications, so it is expected empty.
        Intent fromSystem = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class).putExtra("local_not", "x");
        NotificationsActivity empty = Robolectric.buildActivity(NotificationsActivity.class, fromSystem).setup().get();
        assertEquals(0, list(empty).getAdapter().getItemCount());
    }

    @Test
    public void anAnswerWithNoUsableItemEmptiesTheListAndDropsTheBadge() throws Exception {
        HomeActivity home = loginToHome("12345").get();
        // as JsonArrayCallback hands it on: the item has no content, so none parses
        JSONArray answer = new JSONArray("[{\"id\": 101}]");
        // The handler is called directly, as the network callback would call it, with the list
        // parseNotifications gives for an answer whose only item has no content; the home screen
        // should end up with no notifications.
        new NotificationsListHandler(home).onNotificationsLoaded(0, ApiClient.parseNotifications(HomeActivity.client, answer), answer);
        assertTrue(home.notifications.isEmpty());
        // Dropping the badge detaches its view from its parent, so the test waits for the detach.
        await(() -> home.badgeView.getParent() == null);
        assertNull(home.badgeView.getParent());
    }

    @Test
    public void openingOneShowsItsTextAndImageAndTheBadgeDrops() throws Exception {
        ActivityController<HomeActivity> home = loginToHome("12345");
        // The badge counts three unread after login; after one is opened and the home screen
        // resumes, it is expected to show 2.
        assertEquals("3", home.get().badgeView.badgeCount);
        NotificationsActivity notifications = openList(home.get());
        list(notifications).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(notifications).getNextStartedActivity();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        assertEquals("اطلاعیه 101", ((TextView) notify.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("قیمت طلا امروز افزایش یافت.", ((TextView) notify.findViewById(R.id.tv_text)).getText().toString());
        ImageView image = notify.findViewById(R.id.img_image);
        // note1.png is red, the placeholder grey
        await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) != Color.rgb(128, 128, 128));
        // Red above 150 with green below 100 tells the downloaded image apart from the grey
        // placeholder, without asking for an exact colour.
        int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
        assertTrue(Color.red(pixel) > 150 && Color.green(pixel) < 100);

        // Pausing and resuming makes the home screen recount, and the opened notification should
        // no longer count.
        home.pause().resume();
        assertEquals("2", home.get().badgeView.badgeCount);
    }

    @Test
    public void feedPostsOneSystemNotificationPerTitledEntry() throws Exception {
        loginToHome("12345");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting happens after the feed answer arrives off the main thread; asserting exactly two
        // right after the wait catches an extra notification only if it has arrived by then.
        await(() -> shadowOf(manager).getAllNotifications().size() >= 2);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Intent link = null, list = null;
        // Each notification's intent is sorted by action: a view intent is the link, any other the
        // list. If both were of one kind, link or list stays null and the asserts below throw
        // NullPointerException.
        for (Notification notification : posted) {
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) link = intent;
            else list = intent;
        }
        assertEquals("https://shop.example/offers", link.getDataString());
        assertEquals(NotificationsActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.hasExtra("local_not"));
    }
}
