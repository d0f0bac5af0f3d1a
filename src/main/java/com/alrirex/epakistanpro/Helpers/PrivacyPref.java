package com.alrirex.epakistanpro.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings: whether the privacy policy was accepted, the user's display name and
 * whether the user subscribed to job alerts.
 */
public class PrivacyPref {
    public SharedPreferences preferences;

    public PrivacyPref(Context context) {
        // All three settings share the private "PrivacyPref" file.
        preferences = context.getSharedPreferences("PrivacyPref", Context.MODE_PRIVATE);
    }

    public boolean isPrivacy() {
        // False until the user accepts.
        return preferences.getBoolean("privacy", false);
    }

    public void setPrivacy(boolean privacy) {
        // apply writes in the background. A read straight after already sees the new value.
        preferences.edit().putBoolean("privacy", privacy).apply();
    }

    public String getName() {
        // Empty string until a name is set.
        return preferences.getString("name", "");
    }

    public void setName(String name) {
        preferences.edit().putString("name", name).apply();
    }

    public boolean isSubscribedToJobs() {
        return preferences.getBoolean("subscribedToJobs", false);
    }

    public void setSubscribedToJobs(boolean subscribed) {
        preferences.edit().putBoolean("subscribedToJobs", subscribed).apply();
    }
}
