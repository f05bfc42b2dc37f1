package com.welbetec.city;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ServerTest {

    @Test
    public void startsOnTheLoginForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getApplication() instanceof App);
        assertEquals(View.VISIBLE, main.userInput.getVisibility());
        assertTrue(main.userInput.isShown());
        assertTrue(main.confirmButton.isShown() && main.confirmButton.isEnabled());
    }
}
