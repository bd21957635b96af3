/*
 * Shows the wallpaper's settings screen, filled from the preference layout R.xml.settings.
 */
package com.priravo.autumnforestivewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
