/*
 * Drives the app's start under Robolectric from the splash screen. On a first run the splash hands
 * over to the privacy screen. Accepting it opens the language screen, and choosing Urdu opens the
 * main screen in Urdu with seven pager tabs. When privacy is already accepted, the splash goes
 * straight to the language screen. AppRun's follow joins the screen names with " -> ".
 */
package com.alrirex.epakistanpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alrirex.epakistanpro.Activities.LanguageActivity;
import com.alrirex.epakistanpro.Activities.MainActivity;
import com.alrirex.epakistanpro.Activities.SplashActivity;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Runs before each test, so every activity below is built after AppRun has set up its
        // providers.
        AppRun.installProviders();
    }

    @Test
    public void firstRunGoesThroughPrivacyAndLanguageToMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StringBuilder names = new StringBuilder();
        Activity privacy = AppRun.follow(splash, 10000, names);
        assertEquals("SplashActivity -> PrivacyActivity", names.toString());

        privacy.findViewById(R.id.btnAccept).performClick();
        LanguageActivity language = AppRun.start(AppRun.nextStarted(privacy, 0));
        assertTrue(privacy.isFinishing());

        language.findViewById(R.id.btnUrdu).performClick();
        MainActivity main = AppRun.start(AppRun.nextStarted(language, 0));
        assertEquals("ur", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(7, main.viewpager.getAdapter().getCount());
        assertEquals(main.getString(R.string.official), main.viewpager.getAdapter().getPageTitle(0));
    }

    @Test
    public void onceAcceptedTheSplashGoesToLanguage() {
        // Stores acceptance before the splash is built, so its hand-over already sees it.
        new PrivacyPref(RuntimeEnvironment.getApplication()).setPrivacy(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StringBuilder names = new StringBuilder();
        AppRun.follow(splash, 10000, names);
        assertEquals("SplashActivity -> LanguageActivity", names.toString());
    }
}
