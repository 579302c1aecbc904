/*
 * Shows a preference screen built entirely from the slideshow preference XML resource.
 */
package com.jallevia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SlideSetting extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.slideshow_preference);
    }

}
