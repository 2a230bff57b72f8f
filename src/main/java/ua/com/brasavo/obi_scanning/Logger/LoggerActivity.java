/*
 * Shows the latest HTML report in a WebView after applying the saved language, and closes when the
 * report is missing or the toolbar's navigation is tapped. It builds a Logger only to find the
 * report path, and that construction also empties the Logger temp files.
 */
package ua.com.brasavo.obi_scanning.Logger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import ua.com.brasavo.obi_scanning.Helper.LocalHelper;
import ua.com.brasavo.obi_scanning.R;

public class LoggerActivity  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = sharedPreferences.getString("app_language", "English");
        // Applied before setContentView so the inflated layout uses the chosen language.
        LocalHelper.setActivityLocal(this, language);

        setContentView(R.layout.activity_logger2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Logger logger = new Logger(getApplicationContext());

        WebView webView = findViewById(R.id.webView);
        // Needed for the WebView to open the report through a file URL.
        webView.getSettings().setAllowFileAccess(true);

        String logFilePath = logger.getLogFilePath();

        // finish does not end onCreate early; nothing else runs after this branch anyway.
        if (logFilePath.isEmpty())
            finish();
        else
            webView.loadUrl("file:///" + logFilePath);
    }
}
