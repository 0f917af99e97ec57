/*
 * Robolectric tests for the settings page and the privacy page. They check the version and unit
 * rows, what the unit picker stores in shared preferences, and the HTML loaded into the privacy
 * WebView.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.seldaria.keepwarm.activity.PrivacyActivity;
import com.seldaria.keepwarm.activity.SettingsActivity;

import org.junit.Test;

/**
 * Jobs 15 and 16: settings and the privacy policy.
 */
public class SettingsTest extends AppTestBase {

    private int storedUnit() {
        // Mode 0 is MODE_PRIVATE. -1 means the "tempUnit" key was never written.
        return app.getSharedPreferences("KeepWarmSettings", 0).getInt("tempUnit", -1);
    }

    @Test
    public void settingsShowVersionAndStoreTheTemperatureUnit() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        TextView unit = settings.findViewById(R.id.tvUnit);
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Celsius", unit.getText().toString());

        settings.findViewById(R.id.liSelectTempUnit).performClick();
        // Cancel must write nothing and keep "Celsius".
        choose("Cancel");
        assertEquals(-1, storedUnit());
        assertEquals("Celsius", unit.getText().toString());

        // A fresh page is opened, so the Fahrenheit check does not depend on the cancelled dialog.
        settings = open(SettingsActivity.class);
        settings.findViewById(R.id.liSelectTempUnit).performClick();
        choose("Fahrenheit");
        // Fahrenheit is stored as 1.
        assertEquals(1, storedUnit());
        assertEquals("Fahrenheit", ((TextView) settings.findViewById(R.id.tvUnit)).getText().toString());
    }

    @Test
    public void privacyRowOpensThePolicyFromTheAppsStrings() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.liUserPrivate).performClick();
        PrivacyActivity privacy = open(nextStarted(settings));
        // Reads the data last passed to loadDataWithBaseURL, so the check fails if the page was
        // loaded another way.
        String page = shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(app.getString(R.string.user_private_title)));
        assertTrue(page.contains("shares nothing with anyone"));
    }
}
