/*
 * Base of these UI tests. Before each test it copies the server data file and its img folder into
 * a fresh temporary directory, starts the local server over that copy on a free loopback port, and
 * points the app at it through the api.server property. After each test it stops the server,
 * clears the property and tears down Glide. Subclasses build on loginToHome, which returns a
 * resumed home screen, and on await and tap, which run the main looper that answers from network
 * threads depend on.
 */
package com.welbetec.city;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against its own stand-in server, on a copy of stubs/server's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ServerTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and data
     * copy, and a file rewritten in one test never reaches the next.
     */
    public HttpServer server;
    public Path data;

    @Before
    public void startServer() throws Exception {
        // The stub.data property must name the data file, with the images in an img folder beside
        // it; if it is unset, Paths.get receives null and throws.
        Path source = Paths.get(System.getProperty("stub.data"));
        Path dir = Files.createTempDirectory("stub");
        data = Files.copy(source, dir.resolve("data.json"));
        Files.createDirectory(dir.resolve("img"));
        for (Path image : Files.newDirectoryStream(source.getParent().resolve("img"))) {
            Files.copy(image, dir.resolve("img").resolve(image.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Port 0 lets the system pick a free port, which is read back below for the base address.
        server = StubServer.start(0, data);
        System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // stop(0) stops the server without waiting for open exchanges to finish.
        server.stop(0);
        System.clearProperty("api.server");
        // Glide keeps a singleton; tearing it down gives the next test a new instance.
        Glide.tearDown();
    }

    /** Logs in on the login form with the code, as a user does, and opens the home screen it starts. */
    public static ActivityController<HomeActivity> loginToHome(String code) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.userInput.setText(code);
        main.confirmButton.performClick();
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local;
        // the login answer comes over the network, so the loop waits until the login screen has
        // started its next activity.
        await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
        // The home screen counts as ready once it shows the shop name and has created its badge
        // view, since tests read both right away.
        await(() -> home.get().shopNameText.length() > 0 && home.get().badgeView != null);
        return home;
    }

    /** Runs the main looper until the condition holds (answers come on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 10 ms of looper time plus 25 ms of real sleep, roughly 7 s of wall
        // time, before the last check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                // let the views lay out what arrived
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
            Thread.sleep(25);
        }
        // A final check after the loop gives the condition one more chance and turns a timeout
        // into a failed assertion with this message.
        assertTrue("condition not met in time", condition.call());
    }

    /** Taps the middle of the view through its window, as a finger does: the touch goes to what lies on top there. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates; a view with no layout has width and height 0, so it is
        // tapped at its top-left corner.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down at 0 ms and up at 50 ms make a short tap; sending both to the root view lets hit
        // testing pick the receiver, so a view covered by another does not get the click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click handling on ACTION_UP, so idling the main looper runs the click
        // before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
