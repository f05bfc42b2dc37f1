/*
 * Drives the home screen's slide-down menu through its views and checks where each entry leads:
 * the dialogs it shows, the activity it starts, exiting and the back key. Each test starts from a
 * fresh login with code 12345. The helpers are meant to run in order (openMenu, then an entry,
 * then assertMenuClosed or closeDialog), because each one asserts the state the step before it
 * left in the shared home and menu fields.
 */
package com.welbetec.city;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.common.DialogHelper;
import app.common.ui.DialogHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends ServerTest {
    HomeActivity home;
    View menu;

    @Before
    public void openHome() throws Exception {
        home = loginToHome("12345").get();
        // The menu container is taken as the parent of the close item, so these checks read the
        // right view only while lay_close sits directly inside it.
        menu = (View) home.findViewById(R.id.lay_close).getParent();
    }

    void openMenu() {
        // tap sends a real touch through the window, so the menu opens only if the button is the
        // view on top at its centre.
        tap(home.findViewById(R.id.img_menu));
        assertTrue(home.menuOpen);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    void assertMenuClosed() {
        assertFalse(home.menuOpen);
        // The flag drops at once, but the view is hidden only in the end action of a 300 ms
        // slide-up animation; a second of main-looper time lets that run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void menuOpensFromItsButtonAndClosesFromItsCloseItem() {
        assertEquals(View.GONE, menu.getVisibility());
        openMenu();
        home.findViewById(R.id.lay_close).performClick();
        assertMenuClosed();
    }

    Dialog openDialog(int item, String title) {
        openMenu();
        home.findViewById(item).performClick();
        assertMenuClosed();
        // getLatestDialog gives the most recently shown dialog, so this relies on the clicked item
        // showing exactly one dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        return dialog;
    }

    void closeDialog(Dialog dialog) {
        dialog.findViewById(R.id.btn_back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachDialogShowsItsTextAndItsBackButtonClosesIt() {
        Dialog contact = openDialog(R.id.contact_item, "تماس با ما");
        // Contact and about are expected to be kept in DialogHelper.dialog and terms in
        // DialogHolder.dialog; assertSame checks that the shown dialog is the very one held there.
        assertSame(DialogHelper.dialog, contact);
        assertTrue(((TextView) contact.findViewById(R.id.tv_about)).getText().toString().startsWith("گالری طلای نمونه"));
        closeDialog(contact);

        Dialog about = openDialog(R.id.about_item, "درباره ما");
        assertSame(DialogHelper.dialog, about);
        closeDialog(about);

        Dialog terms = openDialog(R.id.rul_item, "قوانین و مقررات");
        assertSame(DialogHolder.dialog, terms);
        assertTrue(((TextView) terms.findViewById(R.id.tv_about)).getText().toString().startsWith("آگاهی حق شماست"));
        closeDialog(terms);
    }

    @Test
    public void notificationsEntryOpensTheListWithTheCurrentNotifications() {
        openMenu();
        home.findViewById(R.id.notify_item).performClick();
        assertMenuClosed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), intent.getComponent().getClassName());
        // The list travels as a serializable extra; 3 is the count the home screen loaded at
        // login, the same count its badge shows.
        ArrayList<?> notifies = (ArrayList<?>) intent.getSerializableExtra("notifies");
        assertEquals(3, notifies.size());
    }

    @Test
    public void exitClosesTheMenuAndFinishes() {
        openMenu();
        home.findViewById(R.id.exit_item).performClick();
        // Exit is not followed by assertMenuClosed, so only the flag is checked here and not the
        // view's visibility after the animation.
        assertFalse(home.menuOpen);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesAnOpenMenuAndKeepsTheHomeScreen() {
        openMenu();
        // True means the key was consumed by closing the menu; the isFinishing check below
        // confirms it did not also finish the home screen.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertMenuClosed();
        assertFalse(home.isFinishing());
    }
}
