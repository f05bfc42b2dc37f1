/*
 * Renders the app's login screen, and optionally its home screen after a login, under Robolectric
 * against a local StubServer, writing each screen to a PNG. The server's real port is put in the
 * api.server property before any activity is built.
 */
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.welbetec.city.HomeActivity;
import com.welbetec.city.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here, against the stand-in server of
 * stubs/server. MainActivity starts as the launcher (App made from the manifest) and its screen
 * is saved to target/login.png; given a code (-Dcode=...), it logs in with it and saves the home
 * screen to target/home.png. Run: mvn -B test -Dtest=AppStart [-Dcode=12345]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back from the bound
        // address.
        HttpServer server = StubServer.start(0, Paths.get(System.getProperty("stub.data")));
        System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(main.getWindow().getDecorView(), "login.png");
        String code = System.getProperty("code", "");
        if (code.isEmpty()) return;

        main.userInput.setText(code);
        main.confirmButton.performClick();
        Intent home = null;
        // Polls for up to 200 rounds of 50 ms, about 10 s of real time, and stops as soon as an
        // activity start or any toast appears. The sleep gives the network reply time to arrive,
        // and idle runs what it posted to the main thread.
        for (int i = 0; i < 200 && home == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(main).getNextStartedActivity();
        }
        // A null intent means a toast appeared or time ran out. In the timeout case the printed
        // text is null.
        if (home == null) {
            System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Built from the captured intent, so whatever MainActivity put in it reaches HomeActivity.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // let the date, shop name, slider and badge arrive and the slider's fade run
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            // Each pass waits 50 ms of real time and advances the main looper clock by 100 ms, so
            // 40 passes give about 2 s real and 4 s simulated.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        save(activity.getWindow().getDecorView(), "home.png");
        server.stop(0);
    }

    static void save(View view, String name) throws Exception {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("shot.dir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
