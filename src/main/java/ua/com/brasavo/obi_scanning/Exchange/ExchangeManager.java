package ua.com.brasavo.obi_scanning.Exchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Connection to the exchange server, built from the exchange settings (R.xml.exchange_settings).
 * The Retrofit client is kept between calls; the settings screen destroys it whenever a
 * connection value changes, so the next call builds it from the new values.
 */
public class ExchangeManager {
    private static final String KEY_SERVER = "exchange_server";
    private static final String KEY_PORT = "exchange_port";
    private static final String KEY_USE_SECURITY = "exchange_use_security";
    private static final String KEY_ENDPOINT = "exchange_endpoint";
    private static final String KEY_USERNAME = "exchange_username";
    private static final String KEY_PASSWORD = "exchange_password";

    private static Retrofit client;
    private static String clientBaseUrl;

    /**
     * Reads the exchange settings, keyed by their preference keys. Missing text values are "";
     * exchange_use_security is "true" or "false".
     */
    public static Map<String, String> getConnectionSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, String> settings = new HashMap<>();
        settings.put(KEY_SERVER, prefs.getString(KEY_SERVER, ""));
        settings.put(KEY_PORT, prefs.getString(KEY_PORT, ""));
        settings.put(KEY_USE_SECURITY, String.valueOf(prefs.getBoolean(KEY_USE_SECURITY, false)));
        settings.put(KEY_ENDPOINT, prefs.getString(KEY_ENDPOINT, ""));
        settings.put(KEY_USERNAME, prefs.getString(KEY_USERNAME, ""));
        settings.put(KEY_PASSWORD, prefs.getString(KEY_PASSWORD, ""));
        return settings;
    }

    /**
     * Builds the base URL the way the functionality settings show it: http:// or https:// by
     * exchange_use_security, the server, ":port" unless the port is empty, 80 or 443, then the
     * endpoint, ending with "/" as Retrofit needs. For example "http://192.168.1.5:8080/base/".
     * Without a server it is "".
     */
    public static String getConnectionString(Map<String, String> settings) {
        String server = value(settings, KEY_SERVER);
        if (server.isEmpty()) {
            return "";
        }
        String port = value(settings, KEY_PORT);
        String endpoint = value(settings, KEY_ENDPOINT).replaceAll("^/+", "");

        StringBuilder url = new StringBuilder();
        url.append(Boolean.parseBoolean(value(settings, KEY_USE_SECURITY)) ? "https://" : "http://");
        url.append(server);
        if (!port.isEmpty() && !port.equals("80") && !port.equals("443")) {
            url.append(':').append(port);
        }
        url.append('/');
        if (!endpoint.isEmpty()) {
            url.append(endpoint);
            if (!endpoint.endsWith("/")) {
                url.append('/');
            }
        }
        return url.toString();
    }

    /**
     * Returns the client for the base URL, building it on first use; null when no client can be
     * built from it (empty or malformed URL).
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        if (client != null && baseUrl != null && baseUrl.equals(clientBaseUrl)) {
            return client;
        }
        destroyClient();
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        try {
            client = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, where MainActivity shows its toast, on any host
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            clientBaseUrl = baseUrl;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            destroyClient();
        }
        return client;
    }

    /**
     * Drops the kept client, so the next getClient builds a new one.
     */
    public static synchronized void destroyClient() {
        client = null;
        clientBaseUrl = null;
    }

    /**
     * The Authorization header value for the user and password: "Basic " and base64 of
     * "user:password" in UTF-8.
     */
    public static String getAuthToken(Map<String, String> settings) {
        String credentials = value(settings, KEY_USERNAME) + ":" + value(settings, KEY_PASSWORD);
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String value(Map<String, String> settings, String key) {
        String value = settings == null ? null : settings.get(key);
        return value == null ? "" : value;
    }
}
