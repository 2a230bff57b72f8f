/*
 * Robolectric tests of the exchange client, run against a Python exchange server script started as
 * a child process. startServer launches the script, and a daemon thread copies its output lines
 * into serverLines. The first line gives the port, and each later line logs one request, so a test
 * polls that queue to see what the app sent. stopServer kills the process and drops
 * ExchangeManager's client after each test. The settings test calls getConnectionString on a plain
 * map and needs no server.
 */
package ua.com.brasavo.obi_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ua.com.brasavo.obi_scanning.Exchange.ExchangeManager;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    private Process server;
    private final BlockingQueue<String> serverLines = new LinkedBlockingQueue<>();

    /** Starts the exchange stand-in as README says and returns the port it listens on. */
    private int startServer(String user, String password) throws Exception {
        // Port 0 lets the system pick a free port, and stderr is merged so the one reader sees all
        // of the output.
        server = new ProcessBuilder("python3", "stubs/exchange-server/exchange_server.py", "--port", "0",
                "--user", user, "--password", password, "--goods", "stubs/exchange-server/goods.json")
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) serverLines.add(line);
            } catch (Exception ignored) {
            }
        });
        // As a daemon, the reader cannot keep the JVM alive; when the process is destroyed its
        // stream ends and the loop stops.
        reader.setDaemon(true);
        reader.start();
        // Waits up to 20 seconds for the startup line.
        String ready = serverLines.poll(20, TimeUnit.SECONDS);
        // The regex keeps the digits after the loopback address and colon, so a line holding
        // ":54321" gives port 54321.
        return Integer.parseInt(ready.replaceAll(".*127\\.0\\.0\\.1:(\\d+).*", "$1"));
    }

    @After
    public void stopServer() {
        if (server != null) server.destroy();
        // The client is dropped so that the next test builds one from its own settings.
        ExchangeManager.destroyClient();
    }

    @Test
    public void exchangeSendsTheGoodsRequestAndAToastTellsOfARefusal() throws Exception {
        // The user name and password are non-ASCII, so they must be encoded correctly to be
        // accepted.
        int port = startServer("оператор", "пароль");
        MainActivity main = MainActivityTest.start();
        // commit writes at once, so the settings are in place before the menu action reads them.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("exchange_server", "127.0.0.1")
                .putString("exchange_port", String.valueOf(port)).putString("exchange_username", "оператор")
                .putString("exchange_password", "пароль").commit();
        NavigationView nav = main.findViewById(R.id.nvMain);

        nav.getMenu().performIdentifierAction(R.id.nav_DataBaseExchange, 0);
        // The server logs the method, path, page and status, so page 1 with 200 shows an accepted
        // goods request.
        assertEquals("POST /bee-scan_unf/hs/beescan/goods page=1 200", serverLines.poll(20, TimeUnit.SECONDS));

        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("exchange_password", "wrong").commit();
        nav.getMenu().performIdentifierAction(R.id.nav_DataBaseExchange, 0);
        // With the wrong password the same request is refused with 401.
        assertEquals("POST /bee-scan_unf/hs/beescan/goods 401", serverLines.poll(20, TimeUnit.SECONDS));
        // The toast is posted later, so the main looper is idled for up to about ten seconds until
        // one appears.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertEquals("http://127.0.0.1:" + port + "/bee-scan_unf/hs/beescan/goods: (401) Unauthorized",
                ShadowToast.getTextOfLatestToast());
        // Only one toast across both runs means the successful exchange showed none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void connectionStringFollowsTheSettings() {
        // An empty server gives an empty string. The endpoint is reduced to one leading and one
        // trailing slash. "true" selects https. An empty port, 443 under https and 80 under http
        // are left out.
        String[][] cases = {
                // server, port, security, endpoint -> base URL
                {"", "8080", "false", "base", ""},
                {"10.0.0.5", "8080", "false", "/base", "http://10.0.0.5:8080/base/"},
                {"example.org", "443", "true", "", "https://example.org/"},
                {"example.org", "80", "false", "base/", "http://example.org/base/"},
                {"example.org", "", "true", "a/b", "https://example.org/a/b/"}};
        for (String[] c : cases) {
            Map<String, String> settings = new HashMap<>();
            settings.put("exchange_server", c[0]);
            settings.put("exchange_port", c[1]);
            settings.put("exchange_use_security", c[2]);
            settings.put("exchange_endpoint", c[3]);
            // The map keys are the preference keys the app reads, and security is given as the
            // text "true" or "false".
            assertEquals(c[4], ExchangeManager.getConnectionString(settings));
        }
        // An empty connection string yields no client.
        assertNull(ExchangeManager.getClient(""));
    }
}
