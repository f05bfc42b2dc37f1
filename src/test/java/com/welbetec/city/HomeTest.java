/*
 * Robolectric tests of the home screen after logging in with code 12345 through ServerTest's
 * loginToHome. They cover the order and colours of the loaded rates, the dates, shop name, badge
 * and slider image. They check the refresh after a resume, including a price list shorter than the
 * reordering needs. They confirm that each resume replaces the refresh timer and that destroy
 * clears both handlers. Last, they swipe the slider both ways, fast and slow. The served data file
 * is edited between refreshes to make new answers.
 */
package com.welbetec.city;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class HomeTest extends ServerTest {

    /**
     * Reads the price view of the row at that adapter position. The row must be laid out, since
     * findViewHolderForAdapterPosition gives null otherwise.
     */
    static TextView price(HomeActivity home, int position) {
        return ((HomeActivity.RateAdapter.RateViewHolder) home.recyclerView.findViewHolderForAdapterPosition(position)).priceView;
    }

    @Test
    public void homeShowsTheServersPricesDateShopNameSliderAndBadge() throws Exception {
        HomeActivity home = loginToHome("12345").get();
        // ApiClient's reordering of entries 2..9
        StringBuilder codes = new StringBuilder();
        // Joins the codes with a trailing space, so the expected string below ends in a space too.
        for (HomeActivity.Rate rate : home.rates) codes.append(rate.code).append(' ');
        assertEquals("geram18 geram24 geram18_in_shiraz mesghal nim_sekke sekke_emami rob_sekke sekke_bahar ons sekke_gerami dollar euro ",
                codes.toString());
        // The update label is a fixed prefix followed by the time from the served data.
        assertEquals("بروزرسانی : 14:32", home.updateText.getText().toString());
        // The first rate's price is shown with its thousands separators as the server sent it.
        assertEquals("34,250,000", price(home, 0).getText().toString());
        // Rows 0, 1 and 3 take three different text colours: green, red and a gold tone. Together
        // they cover each colour the rows can get from this data.
        assertEquals(Color.parseColor("#14a500"), price(home, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#e40000"), price(home, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#916903"), price(home, 3).getCurrentTextColor());

        // The two date labels fill in later, so the test waits rather than reading them at once.
        await(() -> home.dateMiladiText.length() > 0 && home.dateShamsiText.length() > 0);
        assertTrue(home.dateMiladiText.getText().toString().startsWith(LocalDate.now().toString()));
        // A loose check on the Shamsi label: its text must contain 14.
        assertTrue(home.dateShamsiText.getText().toString().contains("14"));
        assertEquals("گالری طلای نمونه", home.shopNameText.getText().toString());
        assertEquals("3", home.badgeView.badgeCount);
        // A parent shows the badge view was actually attached to the layout, not just given a
        // count.
        assertNotNull(home.badgeView.getParent());

        // the slider shows the first server image (slide1, gold) once its fade ends
        assertTrue(home.sliderUrls[0].endsWith("/img/slide1.png"));
        // Waits until the drawable is a bitmap whose sample pixel at (32, 16) is no longer mid
        // grey, meaning the fade has reached the real image.
        await(() -> home.sliderView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) home.sliderView.getDrawable()).getBitmap().getPixel(32, 16) != Color.rgb(128, 128, 128));
        int pixel = ((BitmapDrawable) home.sliderView.getDrawable()).getBitmap().getPixel(32, 16);
        // A strong red and a low blue at that pixel identify the gold first slide.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 120);
    }

    @Test
    public void changedPricesArriveWithTheRefreshAlsoWhenFewerThanTen() throws Exception {
        ActivityController<HomeActivity> controller = loginToHome("12345");
        HomeActivity home = controller.get();
        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Changes the first price in the served file, so the next refresh has a new value to pick
        // up.
        Files.write(data, json.replace("34,250,000", "35,000,000").getBytes(StandardCharsets.UTF_8));
        // the refresh timer ticks at once on every resume, then every 50 s
        controller.pause().stop().restart().start().resume();
        // The model list changes first; the bound row follows once the adapter rebinds.
        await(() -> home.rates.get(0).price.equals("35,000,000"));
        await(() -> price(home, 0).getText().toString().equals("35,000,000"));

        // a list too short for the reordering comes in the server's order
        JSONObject all = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        JSONArray prices = all.getJSONArray("prices");
        // Keeps only the first three server entries, too few for the reordering of entries 2..9.
        all.put("prices", new JSONArray().put(prices.get(0)).put(prices.get(1)).put(prices.get(2)));
        Files.write(data, all.toString().getBytes(StandardCharsets.UTF_8));
        controller.pause().stop().restart().start().resume();
        await(() -> home.rates.size() == 3);
        // In server order the third entry is mesghal, while the reordered full list above has it
        // fourth.
        assertEquals("mesghal", home.rates.get(2).code);
        // Waits for both the count and a laid-out row 2 before price() reads it.
        await(() -> home.recyclerView.getAdapter().getItemCount() == 3 && price(home, 2) != null);
        assertEquals("148,400,000", price(home, 2).getText().toString());
    }

    @Test
    public void aResumeKeepsOneRefreshTimerAndTheClockAndSliderEndWithTheScreen() throws Exception {
        ActivityController<HomeActivity> controller = loginToHome("12345");
        HomeActivity home = controller.get();
        // Waits for the slider to rest on its first slide before the pause and resume.
        await(() -> home.selectedIndex == 0);
        Timer first = home.refreshTimer;
        controller.pause().resume();
        // Every resume creates a fresh Timer.
        assertNotSame(first, home.refreshTimer);
        // Scheduling on a cancelled Timer throws IllegalStateException, which shows the old timer
        // was cancelled and can't tick again.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
        // While the screen lives, both the clock handler and the slider handler have work queued.
        assertTrue(home.timeHandler.hasMessagesOrCallbacks() && home.sliderHandler.hasMessagesOrCallbacks());
        controller.pause().stop().destroy();
        // After destroy neither handler has anything pending.
        assertFalse(home.timeHandler.hasMessagesOrCallbacks());
        assertFalse(home.sliderHandler.hasMessagesOrCallbacks());
    }

    /**
     * Sends a down and an up event at y 50. The time between them, holdMillis, sets how slow the
     * swipe is.
     */
    static void swipe(HomeActivity home, float fromX, float toX, long holdMillis) throws Exception {
        // MotionEvent.obtain's first two arguments are the down and event times, left at 0. The
        // timing that matters comes from the real sleep.
        home.sliderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        Thread.sleep(holdMillis);
        home.sliderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void swipeFlipsTheSliderBothWaysWrappingAroundButNotWhenSlow() throws Exception {
        HomeActivity home = loginToHome("12345").get();
        await(() -> home.selectedIndex == 0);
        // From slide 0, a fast swipe from x 200 to x 50 lands on index 2, wrapping around the end.
        swipe(home, 200, 50, 0);
        assertEquals(2, home.selectedIndex);
        // The opposite fast swipe from index 2 wraps forward again to 0.
        swipe(home, 50, 200, 0);
        assertEquals(0, home.selectedIndex);
        // Held longer than home.limit, the swipe changes nothing and the index stays 0.
        swipe(home, 50, 200, home.limit + 50);
        assertEquals(0, home.selectedIndex);
    }
}
