/*
 * Shows two buttons, each calling openMain with a language code ("en" or "ur"). openMain sets the
 * default Locale and the application resources' configuration to that language, then starts
 * MainActivity and finishes this screen.
 */
package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alrirex.epakistanpro.R;

import java.util.Locale;

/**
 * Lets the user pick English or Urdu, applies it to the app's configuration and opens the home
 * screen.
 */
public class LanguageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setTitle(R.string.choose_language);

        findViewById(R.id.btnEnglish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain("en");
            }
        });
        findViewById(R.id.btnUrdu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain("ur");
            }
        });
    }

    public final void openMain(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getApplicationContext().getResources();
        // The current configuration is copied so that only the locale changes. Updating the
        // application context's resources makes later lookups through that context use the chosen
        // language.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so pressing Back on the home screen
        // does not return here.
        finish();
    }
}
