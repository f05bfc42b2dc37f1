/*
 * Opens the news and balance pages from the home menu and checks three things: a row's text, the
 * view intent a row click starts, and that a row with an empty link or pay id starts nothing. Both
 * pages fill their lists after they open, so each test waits until the adapter holds three items
 * and the third row is laid out before reading any row.
 */
package com.welbetec.city;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewsBalanceTest extends ServerTest {
    HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = loginToHome("12345").get();
    }

    <T extends Activity> T openFromMenu(int item, Class<T> page) {
        home.findViewById(R.id.img_menu).performClick();
        home.findViewById(item).performClick();
        // Robolectric records started activities but does not launch them, so the started intent
        // is fed to a new controller; setup takes it through create, start and resume.
        return Robolectric.buildActivity(page, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static RecyclerView.ViewHolder row(Activity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, which is why the
        // waits check row 2 as well as the count.
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void newsAreListedAndARowOpensItsUrlButNotAnEmptyOne() throws Exception {
        NewsActivity news = openFromMenu(R.id.news_item, NewsActivity.class);
        await(() -> news.adapter.getItemCount() == 3 && row(news, 2) != null);
        assertEquals("رشد قیمت انس جهانی طلا", ((TextView) row(news, 0).itemView.findViewById(R.id.tv_title)).getText().toString());
        row(news, 0).itemView.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://shop.example/news/1", open.getDataString());
        row(news, 2).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so null here means the click on
        // row 2 started nothing new.
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void balanceIsListedAndARowOpensItsRechargePageButNotAnEmptyPayId() throws Exception {
        BalanceActivity balance = openFromMenu(R.id.status_item, BalanceActivity.class);
        await(() -> balance.adapter.getItemCount() == 3 && row(balance, 2) != null);
        assertEquals("48,500,000", ((TextView) row(balance, 1).itemView.findViewById(R.id.tv_info)).getText().toString());
        row(balance, 1).itemView.performClick();
        Intent open = shadowOf(balance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The expected link joins the row's pay id with the login code 12345 as key.
        assertEquals("https://shop.example/app/recharge.php?pay=P-1002&key=12345", open.getDataString());
        row(balance, 2).itemView.performClick();
        assertNull(shadowOf(balance).getNextStartedActivity());
    }
}
