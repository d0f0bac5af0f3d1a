package com.alrirex.epakistanpro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.R;

/**
 * Shows the privacy policy on the first run. Accept stores the choice, so the splash goes straight
 * to the language screen from then on.
 */
public class PrivacyActivity extends AppCompatActivity {
    public Button btnAccept;
    public PrivacyPref pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitle(R.string.privacy_policy);

        pref = new PrivacyPref(this);
        btnAccept = findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before navigating, so the policy is skipped on later runs
                // even if the language screen is closed at once.
                pref.setPrivacy(true);
                startActivity(new Intent(PrivacyActivity.this, LanguageActivity.class));
                // Finishing removes this screen, so back from the language screen does not return
                // to the policy.
                finish();
            }
        });
    }
}
