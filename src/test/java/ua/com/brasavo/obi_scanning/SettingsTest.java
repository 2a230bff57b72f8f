/*
 * Robolectric tests for SettingsActivity, opened through MainActivity's drawer. The helpers are
 * also used by SelectScannerTest. openSettings starts the screen, and screen returns whichever
 * preference fragment currently fills the content view; this changes when a sub screen opens.
 * choose changes a list value the way its dialog would, and answerYes confirms the latest alert.
 * The tests cover the language list, installing and clearing demo data, scanner presets and the
 * functionality and exchange sub screens.
 */
package ua.com.brasavo.obi_scanning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ua.com.brasavo.obi_scanning.Manager.BEE;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** MainActivity's drawer item "settings" and the SettingsActivity it starts. */
    static SettingsActivity openSettings(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nvMain)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The drawer starts settings with a plain startActivity, not one that waits for a result.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    static PreferenceFragmentCompat screen(SettingsActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        // Call this again after opening a sub screen: the fragment in android.R.id.content has
        // then been replaced, and an older reference still points at the previous screen.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks a value in a list preference as its dialog does. */
    static void choose(ListPreference list, String value) {
        // setValue alone skips the change listener. Asking the listener first means a false return
        // leaves the value as it was, as the dialog would.
        if (list.callChangeListener(value)) list.setValue(value);
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the TextView in which AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the work that the click posts, such as a follow-up dialog, is done before the
        // caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageIsListedUnderItsOwnNameAndShowsInTheNextActivity() {
        MainActivity main = MainActivityTest.start();
        SettingsActivity settings = openSettings(main);
        ListPreference language = screen(settings).findPreference("app_language");
        // Each language is listed under its own name, not in the app's current language.
        assertArrayEquals(new CharSequence[]{"English", "Українська", "Русский"}, language.getEntries());

        choose(language, "Українська");
        assertEquals("Українська", language.getSummary());
        // Changing the language asks for a restart through a dialog.
        assertEquals(main.getString(R.string.need_to_restart), message(ShadowDialog.getLatestDialog()));

        // A second SettingsActivity opened from the same MainActivity must already show its titles
        // in the chosen language.
        SettingsActivity next = openSettings(main);
        assertEquals("Мова", screen(next).findPreference("app_language").getTitle());
        assertEquals("Загальні", screen(next).findPreference("functionality_settings").getParent().getTitle());
    }

    @Test
    public void demoDataInstallsAsksBeforeReplacingAndClearAllAsks() throws Exception {
        SettingsActivity settings = openSettings(MainActivityTest.start());
        PreferenceFragmentCompat screen = screen(settings);

        screen.findPreference("install_demo").performClick();
        ImportTest.awaitLog(settings);
        // Demo data counts, in the table order of ImportTest.counts: 8 catalog rows, 3 warehouses,
        // 5 characteristics, 12 barcodes, then 1 summary and 6, 5 or 5 goods lines for each
        // document kind.
        String demo = "[8, 3, 5, 12, 1, 6, 1, 5, 1, 5]";
        assertEquals(demo, java.util.Arrays.toString(ImportTest.counts(settings)));
        String log = ImportTest.logText(settings);
        // logText collapses the log to one line, so matches with ".*" covers it all; any count of
        // skipped rows starting with a digit from 1 to 9 fails.
        assertFalse(log, log.matches(".*Rows skipped: [1-9].*") || log.contains("Errors") || log.contains("Warnings"));

        screen.findPreference("install_demo").performClick();
        // With data present, a second install asks first; after "yes" the counts are the same as
        // before, so the demo data replaces the old rows instead of adding to them.
        assertEquals(settings.getString(R.string.demo_before_install_question), message(ShadowDialog.getLatestDialog()));
        answerYes();
        ImportTest.awaitLog(settings);
        assertEquals(demo, java.util.Arrays.toString(ImportTest.counts(settings)));

        screen.findPreference("clear_data").performClick();
        assertEquals(settings.getString(R.string.demo_before_clear_question), message(ShadowDialog.getLatestDialog()));
        answerYes();
        // Clearing also asks first; after "yes" it reports that all data was deleted, and all ten
        // tables are empty.
        assertEquals(settings.getString(R.string.msgAllDataDeleted), message(ShadowDialog.getLatestDialog()));
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(ImportTest.counts(settings)));
    }

    @Test
    public void deviceModelPresetsFillTheIntentActionAndExtra() {
        SettingsActivity settings = openSettings(MainActivityTest.start());
        PreferenceFragmentCompat screen = screen(settings);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        Preference action = screen.findPreference("scanner_intent_action_code");
        Preference extra = screen.findPreference("scanner_intent_action_extra");
        // Each preset gives the model to choose, then the intent action and the extra that must be
        // stored for it.
        String[][] presets = {
                {"ZEBRA", "com.zebra.datawedge.scan", "com.symbol.datawedge.data_string"},
                {"LECOM", "scan.rcv.message", "barcodeData"},
                {"UROVO", "android.intent.ACTION_DECODE_DATA", "barcode_string"},
                {"CAMERA", "none", "none"},
                {"MANUAL", "none", "none"}};
        for (String[] preset : presets) {
            choose(screen.findPreference("device_model"), preset[0]);
            assertEquals(preset[0], screen.findPreference("device_model").getSummary());
            assertEquals(preset[1], prefs.getString("scanner_intent_action_code", ""));
            assertEquals(preset[2], prefs.getString("scanner_intent_action_extra", ""));
            assertEquals(preset[1], action.getSummary());
            // The action and extra fields are hidden only for CAMERA and editable only for MANUAL.
            assertEquals(preset[0], !preset[0].equals("CAMERA"), action.isVisible() && extra.isVisible());
            assertEquals(preset[0], preset[0].equals("MANUAL"), action.isEnabled() && extra.isEnabled());
        }
    }

    @Test
    public void functionalityAndExchangeSubScreens() {
        MainActivity main = MainActivityTest.start();
        // Written before settings open, so the summaries are built from these values.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("exchange_server", "127.0.0.1")
                .putString("exchange_endpoint", "base").putString("exchange_username", "user")
                .putString("exchange_password", "secret").commit();
        SettingsActivity settings = openSettings(main);

        screen(settings).findPreference("functionality_settings").performClick();
        PreferenceFragmentCompat functionality = screen(settings);
        assertTrue(functionality instanceof SettingsFunctionalityFragment);
        assertEquals("http://127.0.0.1/base", functionality.findPreference("exchange_edit_settings").getSummary());
        assertTrue(BEE.USE_CHARACTERISTICS);
        // Each click flips the static BEE.USE_CHARACTERISTICS flag, and the second click sets it
        // back to true.
        functionality.findPreference("use_characteristics").performClick();
        assertFalse(BEE.USE_CHARACTERISTICS);
        functionality.findPreference("use_characteristics").performClick();
        assertTrue(BEE.USE_CHARACTERISTICS);

        functionality.findPreference("exchange_edit_settings").performClick();
        PreferenceFragmentCompat exchange = screen(settings);
        assertTrue(exchange instanceof SettingsExchangeFragment);
        // The port shows 80 without ever being written. The password shows as six dots, one for
        // each of its six characters.
        String[][] summaries = {{"exchange_server", "127.0.0.1"}, {"exchange_port", "80"}, {"exchange_endpoint", "base"},
                {"exchange_username", "user"}, {"exchange_password", "● ● ● ● ● ●"}};
        for (String[] summary : summaries) assertEquals(summary[1], exchange.findPreference(summary[0]).getSummary());
        // Turning on security changes the stored port to 443, and the summary shows 443 too.
        exchange.findPreference("exchange_use_security").performClick();
        assertEquals("443", PreferenceManager.getDefaultSharedPreferences(main).getString("exchange_port", ""));
        assertEquals("443", exchange.findPreference("exchange_port").getSummary());
    }
}
