/*
 * The single test launches the app, follows up to five activities each screen starts, runs every
 * service the app asked to start, then prints the push state and the visible texts of the last
 * screen and saves a picture of it. settle runs between steps so replies from server threads are
 * handled. The backend rule and the push servers' stop in @After bracket the test.
 */
package com.pelrezo.instashop;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorredex.push.AdpPushClient;
import com.lorredex.push.PushConnectionManager;
import com.lorredex.push.PushTestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the application from the merged manifest, then its launcher
 * activity, following each screen it starts; prints the texts of the screen it lands on and writes
 * target/start.png. The app talks to the backend stand-in (stubs/backend), started here on a free
 * loopback port. Android's part that Robolectric skips is done here too: the push library's content
 * provider is created and the services the app starts are run, against the push stand-ins
 * (stubs/push). Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();
    private final PushTestSupport push = new PushTestSupport();

    @After
    public void stopPush() throws Exception {
        push.stop();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        push.startStandIns();
        // The push servers must be up before the provider is created, since creating it sets the
        // push client going against them.
        PushTestSupport.createContentProvider();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> launcher;
        try {
            // When the launcher's class is not on the classpath, the test prints a message and
            // returns, passing without launching anything.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + name + " does not compile yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Five hops at most, so screens that keep starting each other still end the walk.
        for (int screens = 0; screens < 5; screens++) {
            settle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An intent with no component, as an implicit intent has, ends the walk, as does no
            // started activity at all.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        settle();
        // getNextStartedService removes each intent it returns, so the loop ends once the queue is
        // empty; services started while this loop runs are run too.
        for (Intent service; (service = Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
        settle();
        // The installation id may still be null when registration has not finished, and then no
        // installation is looked up.
        String id = AdpPushClient.get().getInstallationId();
        JsonObject installation = id != null ? push.rest.installation(id) : null;
        System.out.println("Push installation: " + id + ", FCM token: "
                + (installation != null && installation.has("deviceToken") ? installation.get("deviceToken").getAsString() : "none")
                + ", broker connected: " + (PushConnectionManager.connection != null && PushConnectionManager.connection.isConnected()));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // Width and height are at least 1, because Bitmap.createBitmap rejects zero sizes, which
        // an unlaid-out view reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target directory has to
        // exist, or the stream cannot be opened.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Runs the main looper while replies from other threads may still arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, children included;
     * every non-empty TextView, Buttons and EditTexts among them, prints on its own indented line.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
