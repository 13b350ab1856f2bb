package com.ixvitor.numberfinderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import com.ixvitor.numberfinderapp.activities.SplashActivity;
import com.ixvitor.numberfinderapp.helpers.AdKeysHelper;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.network.storage.NetworkStorageHelper;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

import stubserver.NFServer;

/**
 * Runs the app in Robolectric against the server replacement, started once on the port of the
 * app's base_url setting. Process-wide singletons are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static NFServer server;

    protected Context context;

    @Before
    public void setUpApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        synchronized (AppTestBase.class) {
            if (server == null) {
                int port = Uri.parse(context.getString(R.string.base_url)).getPort();
                server = NFServer.start(port, new File("stubs/data"));
            }
        }
        SubscriptionEngine.getInstance().setSubscription(false);
        AdKeysHelper.getInstance().setAdModel(null);
        InterstitialAdEngine.start(context);
    }

    /**
     * Runs the body against a server whose config.json has the given flag set (a copy of
     * stubs/data), then serves stubs/data again.
     */
    protected static void withServerFlag(String flag, boolean value, Runnable body) throws Exception {
        Path dir = Files.createTempDirectory("nfdata");
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        Path config = dir.resolve("config.json");
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(config), "UTF-8")).getAsJsonObject();
        json.addProperty(flag, value);
        Files.write(config, json.toString().getBytes("UTF-8"));
        int port = server.port();
        try {
            server.stop();
            server = NFServer.start(port, dir.toFile());
            body.run();
        } finally {
            server.stop();
            server = NFServer.start(port, new File("stubs/data"));
        }
    }

    /**
     * Runs the body while the app's port answers the given endpoint with this status and body;
     * every other request is passed on to a server replacement on another port.
     */
    protected static void withAnswer(String endpoint, int status, String answer, Runnable body) throws Exception {
        int port = server.port();
        server.stop();
        NFServer real = NFServer.start(0, new File("stubs/data"));
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        front.createContext("/", ex -> {
            int code = status;
            byte[] out = answer.getBytes("UTF-8");
            if (!ex.getRequestURI().getPath().equals("/" + endpoint)) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + real.port() + ex.getRequestURI()).openConnection();
                ex.getRequestHeaders().forEach((k, v) -> c.setRequestProperty(k, v.get(0)));
                c.setDoOutput(true);
                c.getOutputStream().write(ex.getRequestBody().readAllBytes());
                code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                out = in.readAllBytes();
                if (c.getHeaderField("X-Encrypted") != null) {
                    ex.getResponseHeaders().add("X-Encrypted", c.getHeaderField("X-Encrypted"));
                }
            }
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        front.start();
        try {
            body.run();
        } finally {
            front.stop(0);
            real.stop();
            server = NFServer.start(port, new File("stubs/data"));
        }
    }

    /**
     * Runs the splash screen to its end: a registered session, the texts, the country list and
     * the init settings, as on a first start.
     */
    protected void startSession() {
        SplashActivity splash = launch(SplashActivity.class);
        idleUntil(() -> splash.isFinishing() && CachedDataHelper.getCountryList() != null);
    }

    /**
     * Runs the main looper, letting background requests come back, until the condition holds.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10_000;
        main.idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            main.poll(50);
            main.idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in time");
        }
    }

    /**
     * Lets pending background work and its main-looper results settle.
     */
    protected static void settle() {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10; i++) {
            main.poll(30);
            main.idle();
        }
    }

    /**
     * The captcha code the server waits for in the current session, or null.
     */
    protected static String pendingCaptcha() {
        return server.captchaCode(new NetworkStorageHelper(RuntimeEnvironment.getApplication()).getToken());
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * The activity started last by the given one.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
