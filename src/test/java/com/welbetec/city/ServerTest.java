package com.welbetec.city;

import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against its own stand-in server, on a copy of stubs/server's data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public HttpServer server;
    public Path data;

    @Before
    public void startServer() throws Exception {
        Path source = Paths.get(System.getProperty("stub.data"));
        Path dir = Files.createTempDirectory("stub");
        data = Files.copy(source, dir.resolve("data.json"));
        Files.createDirectory(dir.resolve("img"));
        for (Path image : Files.newDirectoryStream(source.getParent().resolve("img"))) {
            Files.copy(image, dir.resolve("img").resolve(image.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        server = StubServer.start(0, data);
        System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("api.server");
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds (answers come on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
