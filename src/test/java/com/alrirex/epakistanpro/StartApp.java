package com.alrirex.epakistanpro;

import android.app.Activity;

import com.alrirex.epakistanpro.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see README): launches SplashActivity, follows the screens it hands over to
 * until one waits for the user, prints their names and saves that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The class's NATIVE graphics mode makes Robolectric draw real pixels; without it the saved
     * screenshot would not show the screen.
     */
    @Test
    public void start() throws Exception {
        AppRun.installProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StringBuilder names = new StringBuilder();
        Activity waiting = AppRun.follow(splash, 10000, names);
        // names lists the screens in order, joined by " -> ".
        System.out.println("Screens: " + names);
        AppRun.screenshot(waiting, "target/start.png");
        System.out.println("Screenshot of " + waiting.getClass().getSimpleName() + ": target/start.png");
    }
}
