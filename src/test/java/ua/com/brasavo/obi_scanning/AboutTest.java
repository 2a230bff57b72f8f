/*
 * Robolectric tests of the about screen and the contact item, both reached by tapping entries in
 * the main activity's navigation drawer. Each test starts the main activity afresh through
 * MainActivityTest.start. The first test builds AboutActivity from the intent the drawer tap
 * produced, then checks the copy button and the activation check through toasts and the default
 * shared preferences. The second test checks the started intent directly: first with no mail app
 * installed, then with a stub compose activity registered with the shadow package manager.
 */
package ua.com.brasavo.obi_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Performs the menu item and then takes the next intent the activity shadow recorded.
     * Robolectric returns null when nothing was started, and the contact test relies on that when
     * no activity can take the mail intent.
     */
    static Intent drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nvMain)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /**
     * Sets both code fields before the click, so the button's handler sees the pair exactly as
     * given. The two strings are not joined here.
     */
    static void check(AboutActivity about, String code1, String code2) {
        ((EditText) about.findViewById(R.id.etAbout_Code1)).setText(code1);
        ((EditText) about.findViewById(R.id.etAbout_Code2)).setText(code2);
        about.findViewById(R.id.btnAbout_CheckActivation).performClick();
    }

    @Test
    public void aboutShowsVersionProductCodeAndActivationStateAndRefusesAWrongCode() {
        Intent intent = drawer(MainActivityTest.start(), R.id.nav_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("v1.11.2", text(about, R.id.tvAbout_Version));
        String productCode = text(about, R.id.tvAbout_ProductCode);
        // The code must be a non-empty prefix followed by three dash-separated groups of five
        // uppercase hex digits. The code itself is the assertion message, so a failure shows the
        // actual value.
        assertTrue(productCode, productCode.matches(".+-[0-9A-F]{5}-[0-9A-F]{5}-[0-9A-F]{5}"));
        assertEquals(about.getString(R.string.enter_activation_code), text(about, R.id.tvAbout_Activated));

        about.findViewById(R.id.btnAbout_Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(productCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A successful copy puts the product code on the clipboard and also raises the copied
        // toast.
        assertEquals(about.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        // 9 characters: refused before anything is stored
        check(about, "1234", "56789");
        assertEquals(about.getString(R.string.invalid_activation_code), ShadowToast.getTextOfLatestToast());
        // The read falls back to its default when the key is unset, so this shows that the short
        // pair stored no code.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(about).getString("activation_code", ""));

        // Clears the recorded toasts so the next assertion cannot pass on the toast left by the
        // previous check.
        ShadowToast.reset();
        // Ten characters get past the length rule: the halves are stored joined as 1234567890, yet
        // the code is still refused. The screen therefore keeps asking for activation and leaves
        // the entry fields visible.
        check(about, "12345", "67890");
        assertEquals(about.getString(R.string.invalid_activation_code), ShadowToast.getTextOfLatestToast());
        assertEquals("1234567890", PreferenceManager.getDefaultSharedPreferences(about).getString("activation_code", ""));
        assertEquals(about.getString(R.string.enter_activation_code), text(about, R.id.tvAbout_Activated));
        assertEquals(View.VISIBLE, about.findViewById(R.id.llAbout_ActivationCode).getVisibility());
    }

    @Test
    public void contactUsWritesToTheProductEmailOnlyWhenAMailAppIsThere() {
        MainActivity main = MainActivityTest.start();
        // With no activity able to handle the intent, the contact item starts nothing and drawer
        // returns null.
        assertNull(drawer(main, R.id.nav_contactUs));

        // Registers a stub activity whose filter accepts ACTION_SENDTO with the mailto scheme in
        // the default category, so the contact intent can resolve.
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

        Intent mail = drawer(main, R.id.nav_contactUs);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@brasavo.com.ua", mail.getDataString());
        // The subject puts the version in parentheses after the app name.
        assertEquals("OBI Scanning (1.11.2)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
