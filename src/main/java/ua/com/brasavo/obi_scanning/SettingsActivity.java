/*
 * Hosts the settings screen and carries out the data actions its fragments request: installing the
 * bundled demo data and wiping the database. onCreate applies the saved app language, adds the
 * settings fragment once under the tag SETTINGS and registers fragment-result listeners. A
 * SETTINGS result whose KEY is install_demo or clear_data starts the matching flow, and each flow
 * asks for confirmation before it clears data. Installing copies a raw zip into cache/import and
 * passes its path to BeeCSVReader.
 */
package ua.com.brasavo.obi_scanning;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ua.com.brasavo.obi_scanning.Helper.LocalHelper;
import ua.com.brasavo.obi_scanning.Import.BeeCSVReader;

public class SettingsActivity extends AppCompatActivity {
    DB dbHelper;
    ProgressDialog pd = null;
    FragmentManager fragmentManager;
    private FragmentTransaction frgmtTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = sharedPreferences.getString("app_language", "English");
        // This runs before the fragment is added; when no language is stored, "English" is passed.
        LocalHelper.setActivityLocal(this, language);

        dbHelper = new DB(this);

        fragmentManager = getSupportFragmentManager();

        Fragment frgmt = fragmentManager.findFragmentByTag("SETTINGS");

        // After a configuration change the fragment manager restores the tagged fragment by
        // itself. A new one is added only when none exists, which avoids stacking a duplicate.
        if (frgmt == null) {
            frgmtTrans = fragmentManager.beginTransaction();
            Fragment settingsFragment = new SettingsFragment();
            frgmtTrans.replace(android.R.id.content, settingsFragment, "SETTINGS");
            frgmtTrans.commit();
        }
        // The listeners are tied to this activity's lifecycle. Results are delivered only while it
        // is at least started, and the listeners are removed when it is destroyed.
        fragmentManager.setFragmentResultListener("SETTINGS", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                settingsHandleEvent(result);
            }
        });
        fragmentManager.setFragmentResultListener("SETTINGS_FUNCTIONALITY", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                functionalitySettingsHandleEvent(result);
            }
        });
    }

    // Handle events from the SETTINGS fragment.
    private void settingsHandleEvent(Bundle bundle) {
        String result = bundle.getString("KEY");
        // Any other KEY value is ignored.
        if (result.equals("install_demo")) {
            installDemoData();
        } else if (result.equals("clear_data")) {
            clearDemoData();
        }
    }

    // Handle events from the SETTINGS_FUNCTIONALITY fragment.
    private void functionalitySettingsHandleEvent(Bundle bundle) {
        String key = bundle.getString("KEY");
    }

    /**
     * The helper is opened before it is queried. With existing data the user must confirm: Yes
     * clears the database and then installs, and No leaves everything unchanged. An empty database
     * installs straight away.
     */
    public void installDemoData() {
        this.dbHelper.open();
        boolean isEmpty = dbHelper.isEmpty();

        if (!isEmpty) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.demo_before_install_question)
                    .setPositiveButton(R.string.mrYes, (dialog, whichButton) -> {
                        dbHelper.clearDB();
                        installDemoDataContinue();
                    })
                    .setNegativeButton(R.string.mrNo, (dialog, whichButton) -> {
                    })
                    .setIcon(R.drawable.alert)
                    .show();
        } else {
            installDemoDataContinue();
        }
    }

    public void installDemoDataContinue() {
        // Get demo file from resources
        InputStream ins = getResources().openRawResource(R.raw.demo_data);
        // Prepare path and filename for copy the file from resources to cache import directory for import data
        File cache_dir_f = new File(getCacheDir().toString(), "import");
        // getCacheDir already exists, so creating the single import level is enough.
        if (!cache_dir_f.exists()) {
            cache_dir_f.mkdir();
        }
        File f = new File(cache_dir_f, "demo_data.zip");
        try {
            // Write the file
            try (ins; FileOutputStream fos = new FileOutputStream(f, false);) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = ins.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                ins.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Run importer
        BeeCSVReader beeCSVReader = new BeeCSVReader(this, this, f.getPath());
        beeCSVReader.importCSVData();
    }

    /**
     * Always asks first; only Yes calls deleteAllData, which does the wipe.
     */
    public void clearDemoData() {
        this.dbHelper.open();
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.demo_before_clear_question)
                .setPositiveButton(R.string.mrYes, (dialog, whichButton) -> {
                    deleteAllData();
                })
                .setNegativeButton(R.string.mrNo, null)
                .setIcon(R.drawable.alert)
                .show();
    }

    /**
     * Function for clearing database
     */
    public void deleteAllData() {
        // This clears without asking, so callers confirm first; the dialog only reports that the
        // data is gone.
        this.dbHelper.open();
        dbHelper.clearDB();
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.msgAllDataDeleted)
                .setPositiveButton(R.string.mrOK, null
                )
                .setIcon(R.drawable.alert)
                .show();
    }
}
