/*
 * Shows the main settings screen and keeps it in step with the default shared preferences. The
 * fragment registers itself as a change listener in onCreate and unregisters in onDestroy. When
 * the device model changes, it writes the matching scanner intent action and extra into the same
 * preferences, and for a Bluetooth scanner it also opens the scanner selection screen. Clicks on
 * the demo-install and clear-data entries go to the parent fragment manager as a "SETTINGS"
 * fragment result. updatePreferenceValues refreshes summaries, visibility and enabled state from
 * the stored values on resume and after the relevant changes.
 */
package ua.com.brasavo.obi_scanning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import ua.com.brasavo.obi_scanning.Bluetooth.SelectScanner;
import ua.com.brasavo.obi_scanning.Manager.BEE;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate and used again in onDestroy and updatePreferenceValues, so those methods
     * depend on onCreate having run first.
     */
    private Context context;
    DB dbHelper;
    SharedPreferences prefs;

    private static final int ACTIVITY_RESULT_OK = 100;
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. It is launched from onSharedPreferenceChanged when the Bluetooth
     * scanner model is chosen.
     */
    ActivityResultLauncher<Intent> bluetoothScannerSettingsActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    result.getResultCode();
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs onCreatePreferences and inflates the preference XML, so it must come
        // before the findPreference calls below.
        super.onCreate(savedInstanceState);

        context = getContext();
        // From here on, every write to the default preferences reaches onSharedPreferenceChanged,
        // including the writes that method makes itself. Those writes use keys that fall into its
        // else branch and match nothing there, so they do not loop.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);

        Preference installDemoPref = findPreference("install_demo");
        if (installDemoPref != null) {
            installDemoPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Putting the clicked key under "KEY" lets a single "SETTINGS" result listener
                    // in the parent tell install_demo apart from clear_data. Returning false
                    // leaves the click unhandled, so any default preference behaviour still runs.
                    Bundle result = new Bundle();
                    result.putString("KEY", preference.getKey());
                    getParentFragmentManager().setFragmentResult("SETTINGS", result);
                    return(false);
                }
            });
        }

        Preference clearDataPref = findPreference("clear_data");
        if (clearDataPref != null) {
            clearDataPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Bundle result = new Bundle();
                    result.putString("KEY", preference.getKey());
                    getParentFragmentManager().setFragmentResult("SETTINGS", result);
                    return(false);
                }
            });
        }

        dbHelper = new DB(context);
    }

    @Override
    public void onDestroy() {
        // Unregisters with the context saved in onCreate, pairing the registration so that no
        // callbacks arrive after the fragment is destroyed.
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Called from super.onCreate, so the preference tree exists before the rest of onCreate
        // runs.
        setPreferencesFromResource(R.xml.settings, rootKey);
    }

    /**
     * Each preset model stores the broadcast action and extra key its scanner uses. BLUETOOTH
     * SCANNER and CAMERA store "none" for both. A value with no case, such as "MANUAL", writes
     * nothing and keeps whatever the user typed.
     */
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        SharedPreferences.Editor spe;
        if (key.equals("device_model")) {
            String device_model = sp.getString(key, "");
            switch (device_model) {
                case "UROVO":
                    spe = sp.edit();
                    spe.putString("scanner_intent_action_code", "android.intent.ACTION_DECODE_DATA");
                    spe.putString("scanner_intent_action_extra", "barcode_string");
                    // apply updates the in-memory values at once, so updatePreferenceValues below
                    // already reads the new action and extra.
                    spe.apply();
                    break;
                case "ZEBRA":
                    spe = sp.edit();
                    spe.putString("scanner_intent_action_code", "com.zebra.datawedge.scan");
                    spe.putString("scanner_intent_action_extra", "com.symbol.datawedge.data_string");
                    spe.apply();
                    break;
                case "LECOM":
                    spe = sp.edit();
                    spe.putString("scanner_intent_action_code", "scan.rcv.message");
                    spe.putString("scanner_intent_action_extra", "barcodeData");
                    spe.apply();
                    break;
                case "BLUETOOTH SCANNER":
                    spe = sp.edit();
                    spe.putString("scanner_intent_action_code", "none");
                    spe.putString("scanner_intent_action_extra", "none");
                    spe.apply();
                    // The selection screen opens only after the "none" values are saved, so the
                    // intent fields are already blank presets while it is showing.
                    Intent btSettings = new Intent(getContext(), SelectScanner.class);
                    bluetoothScannerSettingsActivity.launch(btSettings);
                    break;
                case "CAMERA":
                    spe = sp.edit();
                    spe.putString("scanner_intent_action_code", "none");
                    spe.putString("scanner_intent_action_extra", "none");
                    spe.apply();
                    break;
            }
            // Runs for every device_model value, including ones with no case, so field visibility
            // and locking always follow the new model.
            updatePreferenceValues();
        } else {
            if (key.equals("app_language")) {
                updatePreferenceValues();
            }
            // Changing use_characteristics makes BEE reload its functionality state from the
            // context.
            if (key.equals("use_characteristics")) {
                BEE.readFunctionality(getContext());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePreferenceValues();
    }

    /**
     * Copies each stored value into its preference summary. Empty values leave the summary as it
     * was, for example the one from the XML. A preference missing from the XML is skipped through
     * the null checks.
     */
    private void updatePreferenceValues() {
        ListPreference p_app_language = findPreference("app_language");
        ListPreference p_csv_separator = findPreference("csv_separator");
        ListPreference p_device_model = findPreference("device_model");
        EditTextPreference p_scanner_intent_action_code = findPreference("scanner_intent_action_code");
        EditTextPreference p_scanner_intent_action_extra = findPreference("scanner_intent_action_extra");
        EditTextPreference p_bluetooth_scanner_name = findPreference("bluetooth_scanner_name");
        EditTextPreference p_bluetooth_scanner_address = findPreference("bluetooth_scanner_address");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        if (p_app_language != null) {
            String value = sp.getString(p_app_language.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_app_language.getSummary())) {
                p_app_language.setSummary(value);
            }
        }

        if (p_csv_separator != null) {
            String value = sp.getString(p_csv_separator.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_csv_separator.getSummary())) {
                p_csv_separator.setSummary(value);
            }
        }

        if (p_device_model != null) {
            String value = sp.getString(p_device_model.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_device_model.getSummary())) {
                p_device_model.setSummary(value);
            }
            boolean isVisible_bluetooth_scanner = false;
            boolean isVisible_device_model = false;
            // Example: "BLUETOOTH SCANNER" shows the name and address fields and hides the intent
            // fields. "CAMERA" hides all four. Any other value, including an empty one, shows the
            // intent fields and hides the Bluetooth ones.
            switch (value) {
                case "BLUETOOTH SCANNER":
                    isVisible_bluetooth_scanner = true;
                    break;
                case "CAMERA":
                    break;
                default:
                    isVisible_device_model = true;
                    break;
            }
            if (p_bluetooth_scanner_name != null) {
                p_bluetooth_scanner_name.setVisible(isVisible_bluetooth_scanner);
            }
            if (p_bluetooth_scanner_address != null) {
                p_bluetooth_scanner_address.setVisible(isVisible_bluetooth_scanner);
            }
            if (p_scanner_intent_action_code != null) {
                p_scanner_intent_action_code.setVisible(isVisible_device_model);
            }
            if (p_scanner_intent_action_extra != null) {
                p_scanner_intent_action_extra.setVisible(isVisible_device_model);
            }
        }

        if (p_scanner_intent_action_code != null) {
            String value = sp.getString(p_scanner_intent_action_code.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_scanner_intent_action_code.getSummary())) {
                p_scanner_intent_action_code.setSummary(value);
            }
            // The intent fields can be edited only when the model is "MANUAL". For preset models
            // they show the values written in onSharedPreferenceChanged and stay locked.
            String deviceModel = (p_device_model != null) ? sp.getString(p_device_model.getKey(), "") : "";
            if (deviceModel.equals("MANUAL")) {
                p_scanner_intent_action_code.setEnabled(true);
            } else {
                p_scanner_intent_action_code.setEnabled(false);
            }
        }

        if (p_scanner_intent_action_extra != null) {
            String value = sp.getString(p_scanner_intent_action_extra.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_scanner_intent_action_extra.getSummary())) {
                p_scanner_intent_action_extra.setSummary(value);
            }
            String deviceModel = (p_device_model != null) ? sp.getString(p_device_model.getKey(), "") : "";
            if (deviceModel.equals("MANUAL")) {
                p_scanner_intent_action_extra.setEnabled(true);
            } else {
                p_scanner_intent_action_extra.setEnabled(false);
            }
        }

        if (p_bluetooth_scanner_name != null) {
            String value = sp.getString(p_bluetooth_scanner_name.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_bluetooth_scanner_name.getSummary())) {
                p_bluetooth_scanner_name.setSummary(value);
            }
        }

        if (p_bluetooth_scanner_address != null) {
            String value = sp.getString(p_bluetooth_scanner_address.getKey(), "");
            if (!value.isEmpty() && !value.equals(p_bluetooth_scanner_address.getSummary())) {
                p_bluetooth_scanner_address.setSummary(value);
            }
        }

    }
}
