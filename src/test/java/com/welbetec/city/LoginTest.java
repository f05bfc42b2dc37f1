/*
 * Robolectric tests of the login screen against ServerTest's server. A fresh start shows an
 * enabled form, and the alerts database already exists. A wrong code and an unreadable data file
 * both show the same toast and bring confirm back, with no token saved. The right code saves token
 * and user and opens HomeActivity with twelve rates. A stored token skips the form, and a failed
 * price load shows the error toast instead of opening home.
 */
package com.welbetec.city;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

    @Test
    public void startsOnTheLoginForm() {
        // setup() drives the screen through create, start and resume, so all of onCreate's work
        // has run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getApplication() instanceof App);
        // a new install: the alerts database is made as the program starts, before any screen uses it
        assertTrue(main.getDatabasePath("talamobdb").exists());
        assertEquals(View.VISIBLE, main.userInput.getVisibility());
        assertTrue(main.userInput.isShown());
        assertTrue(main.confirmButton.isShown() && main.confirmButton.isEnabled());
    }

    @Test
    public void wrongCodeOrAServerErrorIsRefusedAndConfirmComesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.userInput.setText("99999");
        main.confirmButton.performClick();
        // The button is off straight after the click, before any answer arrives.
        assertFalse(main.confirmButton.isEnabled());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("کد تایید نادرست است", ShadowToast.getTextOfLatestToast());
        // Once the refusal is handled, confirm is usable again.
        assertTrue(main.confirmButton.isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A refused code leaves the stored token empty.
        assertEquals("", App.getToken());

        // the server answers 500 on a data file it can't read
        Files.write(data, "{".getBytes());
        main.userInput.setText("12345");
        main.confirmButton.performClick();
        assertFalse(main.confirmButton.isEnabled());
        // The message text is the same as before, so the test counts toasts to notice the new one.
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("کد تایید نادرست است", ShadowToast.getTextOfLatestToast());
        assertTrue(main.confirmButton.isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rightCodeStoresTheLoginAndOpensHomeWithTheRates() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.userInput.setText("12345");
        main.confirmButton.performClick();
        // finish() is reached only after the login answer has been handled and home started.
        await(() -> main.isFinishing());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The rates travel to HomeActivity as a parcelable list extra, all twelve of them.
        ArrayList<HomeActivity.Rate> rates = home.getParcelableArrayListExtra("rates");
        assertEquals(12, rates.size());
        assertTrue(App.getToken().length() > 0);
        // The user key saved with the login is the code that was typed.
        assertEquals("12345", App.getApiKey());
        // The in-memory token and the persisted one agree.
        assertEquals(App.getToken(), App.preferences.getString("token", ""));
    }

    @Test
    public void storedTokenGoesOnDirectlyAndAnEmptyOrFailedPriceAnswerShowsTheError() throws Exception {
        // A token the server never issued: onCreate still goes on with it, and the refusal shows
        // as the error toast.
        App.saveLogin("not-issued", "12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a stored token the button is disabled in onCreate, so the form can't be used
        // meanwhile.
        assertFalse(main.confirmButton.isEnabled());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("خطا رویداده است", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the server answers 500 on a data file it can't read
        Files.write(data, "{".getBytes());
        int shown = ShadowToast.shownToastCount();
        // A second screen reads the same stored token, now against a data file the server can't
        // parse.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("خطا رویداده است", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
