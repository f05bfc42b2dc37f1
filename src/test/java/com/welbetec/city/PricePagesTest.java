/*
 * Checks the dollar, coin and bitcoin price pages opened from the home menu: rows and update time
 * from the server, price colours, pull-to-refresh, and a page opened with a token the server never
 * issued. Every page loads after it opens and hides progressLayout when done, so each test waits
 * for that before reading its list. One test rewrites the per-test data copy in data to change a
 * price between loads.
 */
package com.welbetec.city;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.core.model.PriceItem;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PricePagesTest extends ServerTest {
    HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = loginToHome("12345").get();
    }

    /** Opens a page from the home menu, as a user does. */
    <T extends android.app.Activity> T openFromMenu(int item, Class<T> page) {
        home.findViewById(R.id.img_menu).performClick();
        home.findViewById(item).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The class-name check makes a wrong menu target fail here, instead of later at a missing
        // view.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    static String row(View page, int position, int id) {
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recyclerview);
        // The row must be laid out, or findViewHolderForAdapterPosition gives null and this throws
        // NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static int colour(View page, int position) {
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recyclerview);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtPrice)).getCurrentTextColor();
    }

    @Test
    public void dollarPageShowsTheServersRowsColouredByChangeAndClosesOnBack() throws Exception {
        DollarActivity dollar = openFromMenu(R.id.dollar_item, DollarActivity.class);
        await(() -> dollar.progressLayout.getVisibility() == View.GONE);
        View page = dollar.getWindow().getDecorView();
        assertEquals(4, dollar.adapter.getItemCount());
        assertEquals("14:30", dollar.updateText.getText().toString());
        assertEquals("دلار آمریکا", row(page, 0, R.id.txtPriceTitle));
        assertEquals("1,012,000", row(page, 0, R.id.txtPrice));
        // Rows 0, 1 and 2 are expected in three different colours, one for each kind of change in
        // the server data; row 3 is not checked.
        assertEquals(Color.parseColor("#14a500"), colour(page, 0));
        assertEquals(Color.parseColor("#e40000"), colour(page, 1));
        assertEquals(Color.parseColor("#916903"), colour(page, 2));
        // A tap, not performClick, so the back button must be topmost at its centre.
        tap(dollar.backButton);
        assertTrue(dollar.isFinishing());
    }

    /**
     * Pulls the page down: its list is emptied and the adapter told at once; the answer's rows
     * reach the list only on the main thread, where the adapter is told again.
     */
    static void pullToRefresh(SwipeRefreshLayout layout, RecyclerView.Adapter adapter, List<PriceItem> prices, int rows) throws Exception {
        // Each onChanged records how many prices the list held at that moment, which shows when it
        // was emptied and when it was filled again.
        List<Integer> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add(prices.size());
            }
        });
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection and called directly; this depends on that field name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Exactly one notice, with the list already empty, right after onRefresh: the clearing
        // happens synchronously, before any answer.
        assertEquals(Arrays.asList(0), told);
        Dispatcher network = HomeActivity.client.httpClient.dispatcher();
        // Polls OkHttp's dispatcher up to 200 times, 25 ms apart (about 5 s), until no call is
        // running or queued, so the answer is in before the checks below.
        for (int i = 0; i < 200 && network.runningCallsCount() + network.queuedCallsCount() > 0; i++) {
            Thread.sleep(25);
        }
        // The answer is in, yet the list is still empty, because the rows are added only on the
        // main looper, which has not run since.
        assertEquals(0, prices.size());
        await(() -> told.size() == 2);
        // For the dollar page the trace is [0] after the pull, then [0, 4] once the main looper
        // adds the four rows.
        assertEquals(Arrays.asList(0, rows), told);
    }

    @Test
    public void pullToRefreshEmptiesEachPageThenBringsAChangedPrice() throws Exception {
        DollarActivity dollar = openFromMenu(R.id.dollar_item, DollarActivity.class);
        await(() -> dollar.progressLayout.getVisibility() == View.GONE);
        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // The server reads its data file on every request, so rewriting this copy changes the next
        // answer; only the first dollar price differs.
        Files.write(data, json.replace("1,012,000", "1,020,000").getBytes(StandardCharsets.UTF_8));
        pullToRefresh(dollar.refreshLayout, dollar.adapter, dollar.prices, 4);
        // The model already holds the new price; the wait below lasts until the row has been
        // rebound to show it.
        assertEquals("1,020,000", dollar.prices.get(0).price);
        await(() -> row(dollar.getWindow().getDecorView(), 0, R.id.txtPrice).equals("1,020,000"));

        CoinActivity coin = openFromMenu(R.id.gold_item, CoinActivity.class);
        await(() -> coin.progressLayout.getVisibility() == View.GONE);
        pullToRefresh(coin.refreshLayout, coin.adapter, coin.prices, 4);
        BitcoinActivity bitcoin = openFromMenu(R.id.bitcoin_item, BitcoinActivity.class);
        await(() -> bitcoin.progressLayout.getVisibility() == View.GONE);
        pullToRefresh(bitcoin.refreshLayout, bitcoin.adapter, bitcoin.prices, 3);
    }

    @Test
    public void coinAndBitcoinPagesShowTheirOwnServerPages() throws Exception {
        CoinActivity coin = openFromMenu(R.id.gold_item, CoinActivity.class);
        await(() -> coin.progressLayout.getVisibility() == View.GONE);
        assertEquals("سکه امامی", row(coin.getWindow().getDecorView(), 0, R.id.txtPriceTitle));
        // A span count of 1 lays the coin rows out one per line.
        assertEquals(1, ((GridLayoutManager) coin.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("14:28", coin.updateText.getText().toString());

        BitcoinActivity bitcoin = openFromMenu(R.id.bitcoin_item, BitcoinActivity.class);
        await(() -> bitcoin.progressLayout.getVisibility() == View.GONE);
        assertEquals(3, bitcoin.adapter.getItemCount());
        assertEquals("بیت کوین", row(bitcoin.getWindow().getDecorView(), 0, R.id.txtPriceTitle));
    }

    @Test
    public void statusZeroAnswerLeavesThePageUsable() throws Exception {
        // The server maps unknown tokens to no user and answers status 0 for the price pages. The
        // page must still finish loading, with no rows, empty update text and refreshing off, and
        // back must still close it.
        App.token = "not-issued";
        DollarActivity dollar = openFromMenu(R.id.dollar_item, DollarActivity.class);
        await(() -> dollar.progressLayout.getVisibility() == View.GONE);
        assertEquals(0, dollar.adapter.getItemCount());
        assertEquals("", dollar.updateText.getText().toString());
        assertTrue(!dollar.refreshLayout.isRefreshing());
        dollar.backButton.performClick();
        assertTrue(dollar.isFinishing());
    }
}
