package com.alrirex.epakistanpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Runs the app as Android would: the manifest's providers first, then activities as they are started. */
public final class AppRun {
    /**
     * Holds the controller of each activity that start() opened, so close() can drive its later
     * lifecycle. An activity built any other way has no entry.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private AppRun() {
    }

    public static void installProviders() {
        // The app's push-notification POSTs go to this machine, where nothing listens.
        System.setProperty("androidnetworking.redirect", "http://127.0.0.1:9");
        // Picasso is set up through its provider before any screen loads an image. The authority
        // is the application id followed by the provider's package.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alrirex.epakistanpro.com.squareup.picasso");
    }

    /** Empties the database stand-in and drops the listeners of earlier tests' screens. */
    public static void clearDatabase() {
        // Access comes back and old listeners go before the data is removed. That way the removal
        // is allowed and fires no callbacks into earlier tests' screens.
        FirebaseDatabase.getInstance().setAccessDenied(false);
        FirebaseDatabase.getInstance().removeAllEventListeners();
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle(10);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run for up to maxMillis until the activity starts another one. */
    public static Intent nextStarted(Activity activity, long maxMillis) {
        // Checks every 100 ms and idles between checks. For example, maxMillis 250 checks at 0,
        // 100 and 200, then returns null after 300 ms idled.
        for (long waited = 0; waited <= maxMillis; waited += 100) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(100);
        }
        return null;
    }

    /** Starts the activity an intent names, created, started and resumed, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // Needs an explicit intent. An implicit one has no component, and getClassName then
            // throws NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            T activity = controller.get();
            CONTROLLERS.put(activity, controller);
            idle(10);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves an activity that start() opened: paused, stopped and destroyed, as Android would. */
    public static void close(Activity activity) {
        // remove() gives null for an activity start() did not open, or one already closed, and the
        // chain then throws NullPointerException.
        CONTROLLERS.remove(activity).pause().stop().destroy();
        idle(10);
    }

    /** Follows the activities that each one starts, up to the first that waits for the user. */
    public static Activity follow(Activity first, long maxMillisEach, StringBuilder names) {
        Activity current = first;
        names.append(current.getClass().getSimpleName());
        Intent next;
        // Ends only when an activity starts nothing within maxMillisEach. Screens that keep
        // starting others loop without end.
        while ((next = nextStarted(current, maxMillisEach)) != null) {
            current = start(next);
            names.append(" -> ").append(current.getClass().getSimpleName());
        }
        return current;
    }

    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A Facebook interstitial that is ready to show while the phone is offline: each later load fails. */
    public static final class OfflineAd extends InterstitialAd {
        public InterstitialAdListener listener;

        public OfflineAd(Context context) {
            super(context, "offline");
        }

        @Override
        public boolean isAdLoaded() {
            // Always loaded, and show() reports success, so the app takes its show path without
            // any network.
            return true;
        }

        @Override
        public boolean show() {
            return true;
        }

        @Override
        public void setAdListener(InterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd() {
        }

        /** The user taps the shown ad, which starts a load; it fails, and so does the reload after it. */
        public void clickedThenLoadsFail() {
            listener.onAdClicked(this);
            listener.onError(this, AdError.NETWORK_ERROR);
            listener.onError(this, AdError.NETWORK_ERROR);
        }
    }
}
