package ua.com.brasavo.obi_scanning.Helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import ua.com.brasavo.obi_scanning.R;

/**
 * Applies the language chosen in the settings to an activity.
 */
public class LocalHelper {

    /**
     * Switches the activity's resources to the language whose name is stored in app_language.
     * The names (lang_en, lang_uk, lang_ru) are not translated, so the stored value can be
     * compared with them in any locale; anything else, "English" included, means English. Call
     * it before setContentView so the layout inflates in that language.
     */
    public static void setActivityLocal(Activity activity, String language) {
        String languageCode;
        if (activity.getString(R.string.lang_uk).equals(language)) {
            languageCode = "uk";
        } else if (activity.getString(R.string.lang_ru).equals(language)) {
            languageCode = "ru";
        } else {
            languageCode = "en";
        }

        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(languageCode));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
