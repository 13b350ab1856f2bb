/*
 * Drives the app as a user start would: run builds any intent's activity through its full setup,
 * and the looper loop advances the splash until it finishes. The screen the splash started is run
 * the same way, and collectTexts walks its view tree depth first to gather what is printed.
 */
package com.ixvitor.numberfinderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;

import stubserver.NFServer;

/**
 * The start command (mvn -B test -Pstart): does the host's part and no more. Starts the server
 * replacement on the port of base_url, launches the manifest's launcher activity through its
 * intent, runs the main looper until the splash has routed on, then prints the screen reached
 * with its visible texts and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the base_url string, so the app's own requests reach this server.
        NFServer server = NFServer.start(Uri.parse(app.getString(R.string.base_url)).getPort(), new File("stubs/data"));
        try {
            // The package's MAIN/LAUNCHER intent, so the start goes through whichever activity the
            // manifest declares.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = run(launcher);
            ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
            // A 20-second cap: if the splash never finishes, the loop ends anyway, and
            // getNextStartedActivity below may then be null, so run fails.
            long deadline = System.currentTimeMillis() + 20_000;
            // poll waits up to 50 ms for work that background requests post to the main looper,
            // and idle then runs what has arrived.
            while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
                main.poll(50);
                main.idle();
            }
            // getNextStartedActivity takes the splash's next started intent from Robolectric's
            // queue.
            Activity screen = run(shadowOf(splash).getNextStartedActivity());

            StringBuilder texts = new StringBuilder();
            // Each text is added on its own indented line, so the output is the class name
            // followed by those lines.
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);

            View decor = screen.getWindow().getDecorView();
            // Sized from the decor after setup's layout; the NATIVE graphics mode on the class
            // lets draw put real pixels into the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist.
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            // Runs even when a step throws, so the port is released.
            server.stop();
        }
    }

    private static Activity run(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component name, so any activity works, but an
        // intent without a component fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        // Children are visited in index order, so texts print top to bottom in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
