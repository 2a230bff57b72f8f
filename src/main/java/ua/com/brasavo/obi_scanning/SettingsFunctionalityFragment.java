/*
 * Shows the functionality settings screen. Each time it resumes, it builds the exchange server URL
 * from the stored preferences and shows it as the summary of the exchange settings entry.
 */
package ua.com.brasavo.obi_scanning;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public class SettingsFunctionalityFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.functionality_settings, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        readDependedSettings();
    }

    public void readDependedSettings() {
        String urlServer = "";

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        String server = sp.getString("exchange_server", "");
        if (!server.isEmpty()) {

            Boolean use_security = sp.getBoolean("exchange_use_security", false);

            String port = sp.getString("exchange_port", "");
            String endpoint = sp.getString("exchange_endpoint", "");

            urlServer = (use_security) ? "https://" : "http://";
            urlServer += server;

            urlServer = (port.isEmpty() || port.equals("80") || port.equals("443")) ?
                    urlServer :
                    urlServer + ":" + port;
            // The slash is always added, so an empty endpoint still ends the URL with "/".
            urlServer += "/" + endpoint;
        }

        Preference p = findPreference("exchange_edit_settings");
        p.setSummary(urlServer);

    }
}
