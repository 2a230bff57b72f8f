/*
 * Shows and edits the exchange connection settings (server, port, endpoint, username, password and
 * the security flag) kept in the default shared preferences. Summaries follow the stored values:
 * readSettings refreshes them on every resume, and onSharedPreferenceChanged updates the one that
 * changed and calls ExchangeManager.destroyClient. The change listener is registered in onCreate
 * and removed in onDestroy. Turning security on or off also moves a standard port between 80 and
 * 443.
 */
package ua.com.brasavo.obi_scanning;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import ua.com.brasavo.obi_scanning.Exchange.ExchangeManager;

public class SettingsExchangeFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set listener of preferences changes
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // onDestroy removes this same instance from the same default preferences; the two calls
        // must stay paired.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // findPreference finds exchange_port here because super.onCreate has already called
        // onCreatePreferences, which loads R.xml.exchange_settings.
        EditTextPreference exchange_port = findPreference("exchange_port");
        exchange_port.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
            @Override
            public void onBindEditText(@NonNull EditText editText) {
                // Allows digits only and at most five characters, which covers every TCP port up
                // to 65535; the value is still stored as a string. setFilters replaces any filters
                // the field already had.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
        });
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferencesFromResource(R.xml.exchange_settings, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        readSettings();
    }

    /**
     * Empty stored values leave the summaries from the XML unchanged; the port is the only
     * exception.
     */
    public void readSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // server settings
        String serverSettings = prefs.getString("exchange_server", "");
        if (!serverSettings.isEmpty()) {
            EditTextPreference server = findPreference("exchange_server");
            server.setSummary(serverSettings);
        }
        // port settings
        String portSettings = prefs.getString("exchange_port", "");
        EditTextPreference port = findPreference("exchange_port");
        // With no stored port, the summary shows the scheme's default: 443 when
        // exchange_use_security is on and 80 when it is off. Only the summary is set; nothing is
        // written.
        if (portSettings.isEmpty()) {
            boolean use_SSL = prefs.getBoolean("exchange_use_security", false);
            if (use_SSL) {
                port.setSummary("443");
            } else {
                port.setSummary("80");
            }
        } else {
            port.setSummary(portSettings);
        }

        // Endpoint settings
        String endpointSettings = prefs.getString("exchange_endpoint", "");
        if (!endpointSettings.isEmpty()) {
            EditTextPreference endpoint = findPreference("exchange_endpoint");
            endpoint.setSummary(endpointSettings);
        }

        // Username settings
        String userNameSettings = prefs.getString("exchange_username", "");
        if (!userNameSettings.isEmpty()) {
            EditTextPreference userName = findPreference("exchange_username");
            userName.setSummary(userNameSettings);
        }

        // Password settings
        String passwordSettings = prefs.getString("exchange_password", "");
        if (!passwordSettings.isEmpty()) {
            EditTextPreference password = findPreference("exchange_password");
            // A fixed mask is shown and never the password itself.
            password.setSummary("● ● ● ● ● ●");
        }
    }

    @Override
    public void onSharedPreferenceChanged(@NonNull SharedPreferences prefs, @Nullable String key) {
        // Only the values 80 and 443 are swapped, so a custom port stays as it is. For example,
        // turning security on with port "80" stores "443", while "8080" is kept. Writing the port
        // fires this listener again for exchange_port, which refreshes that summary as well.
        if (key.equals("exchange_use_security")) {
            // Destroy Client object for reload parameters
            ExchangeManager.destroyClient();
            // This is read before any write below, so the empty check at the end sees the old
            // value.
            String valueInPort = prefs.getString("exchange_port", "");
            boolean use_SSL = prefs.getBoolean(key, false);
            if (use_SSL) {
                if (valueInPort.equals("80") || valueInPort.equals("443")) {
                    if (!valueInPort.equals("443")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("exchange_port", "443");
                        editor.apply();
                        EditTextPreference port = findPreference("exchange_port");
                        port.setSummary("443");
                    }
                }
            } else {
                if (valueInPort.equals("80") || valueInPort.equals("443")) {
                    if (!valueInPort.equals("80")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("exchange_port", "80");
                        editor.apply();
                        EditTextPreference port = findPreference("exchange_port");
                        port.setSummary("80");
                    }
                }
            }
            // An empty port shows the new scheme's default.
            if (valueInPort.isEmpty()) readSettings();
        }
        if (key.equals("exchange_server")) {
            // Destroy Client object for reload parameters
            ExchangeManager.destroyClient();
            String valueInServer = prefs.getString("exchange_server", "");
            EditTextPreference server = findPreference("exchange_server");
            if (!valueInServer.isEmpty()) {
                server.setSummary(valueInServer);
            } else {
                // A cleared value falls back to the summary string resource for that setting.
                server.setSummary(R.string.exchange_server_summary);
            }
        }

        if (key.equals("exchange_port")) {
            // Destroy Client object for reload parameters
            ExchangeManager.destroyClient();
            String valueInPort = prefs.getString("exchange_port", "");
            EditTextPreference port = findPreference("exchange_port");
            if (!valueInPort.isEmpty()) {
                port.setSummary(valueInPort);
            } else {
                // Here an empty port shows "none", but the next readSettings on resume replaces it
                // with the 80 or 443 default.
                port.setSummary("none");
            }
        }

        if (key.equals("exchange_endpoint")) {
            // Destroy Client object for reload parameters
            ExchangeManager.destroyClient();
            String valueInEndpoint = prefs.getString("exchange_endpoint", "");
            EditTextPreference endpoint = findPreference("exchange_endpoint");
            if (!valueInEndpoint.isEmpty()) {
                endpoint.setSummary(valueInEndpoint);
            } else {
                endpoint.setSummary(R.string.exchange_endpoint_summary);
            }
        }

        if (key.equals("exchange_username")) {
            // Destroy Client object for reload parameters
            ExchangeManager.destroyClient();
            String valueInUsername = prefs.getString("exchange_username", "");
            EditTextPreference username = findPreference("exchange_username");
            if (!valueInUsername.isEmpty()) {
                username.setSummary(valueInUsername);
            } else {
                username.setSummary(R.string.exchange_username_summary);
            }
        }

        if (key.equals("exchange_password")) {
            // Destroy Client object for reload parameters
            ExchangeManager.destroyClient();
            String valueInPassword = prefs.getString("exchange_password", "");
            EditTextPreference password = findPreference("exchange_password");
            if (!valueInPassword.isEmpty()) {
                // Masked the same way as in readSettings.
                password.setSummary("● ● ● ● ● ●");
            } else {
                password.setSummary(R.string.exchange_password_summary);
            }
        }
    }
}
