/*
 * Robolectric tests that run the app's CSV and zip import and then check both the database row
 * counts and the text of the HTML reading log. The import is started in three ways: through
 * MainActivity's drawer file picker, through a share intent, or directly through BeeCSVReader. The
 * csv and zip helpers write their input under the cache's export folder, and offer hands a file
 * over through a stub content provider, as another app would. Each import ends by starting
 * LoggerActivity, so awaitLog must return before counts or logText are read. counts reads ten
 * tables in a fixed order, and the expected arrays follow that order.
 */
package ua.com.brasavo.obi_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Import.BeeCSVReader;
import ua.com.brasavo.obi_scanning.Logger.Logger;
import ua.com.brasavo.obi_scanning.Logger.LoggerActivity;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * Header row for goods files. With the default settings the first row is taken as a header and
     * is not imported, so only its position matters, as the plain "HEAD" rows in the other files
     * show.
     */
    static final String GOODS_HEAD = "TYPE;GUID;CODE;SKU;MEASUREMENT;NAME;DESCRIPTION;IS_WEIGHT;WEIGHT_SYMBOLS;WEIGHT_MULTIPLIER\n";
    /**
     * Header row for document files. Like the other headers, it only fills the first line, and
     * data lines are numbered from 2 in the log's messages.
     */
    static final String DOC_HEAD = "TYPE;GUID;NUMBER;DATE;DESCRIPTION;WAREHOUSE_GUID;WAREHOUSE_CODE;...\n";

    /** Waits for the import's worker, runs what it posts and returns the LoggerActivity it starts. */
    static Intent awaitLog(Activity activity) throws InterruptedException {
        // Allows up to 1000 rounds of 10 ms, about ten seconds, for the worker to finish before
        // the test fails.
        for (int i = 0; i < 1000; i++) {
            // Runs what the worker posted to the main thread; without this, the start of
            // LoggerActivity would never be recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Started activities other than LoggerActivity are taken off the queue and dropped, so
            // an earlier start cannot satisfy a later wait.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(LoggerActivity.class.getName())) return next;
            Thread.sleep(10);
        }
        throw new AssertionError("LoggerActivity not started");
    }

    /** The log as text: tags dropped, entities and spaces plain. */
    static String logText(Context context) throws IOException {
        // Reads the log that the import writes under the cache folder at
        // logs/file_reading_log.html.
        String html = new String(Files.readAllBytes(new File(context.getCacheDir(), "logs/file_reading_log.html").toPath()), StandardCharsets.UTF_8);
        // Drops everything before the closing style tag so stylesheet text cannot match an
        // assertion; a log without that tag makes substring throw.
        html = html.substring(html.indexOf("</style>"));
        // Each tag becomes a space and whitespace runs collapse to one space, so "Rows read: 11
        // Rows skipped: 1" matches across table cells. &amp; is replaced last so that "&amp;quot;"
        // ends as "&quot;" and not as a quote.
        return html.replaceAll("<[^>]*>", " ").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&").replaceAll("\\s+", " ");
    }

    /** The other app's provider (a file manager, a mail app): names .zip and .csv files as such apps do, and no type for .dat. */
    public static class OtherAppProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Types by suffix: .zip gives application/zip, .txt gives text/plain, .dat gives null, and
         * anything else gives text/csv. The picker test expects both the .txt and the .dat case to
         * be refused.
         */
        @Override public String getType(Uri uri) {
            String path = uri.getPath();
            return path.endsWith(".zip") ? "application/zip" : path.endsWith(".txt") ? "text/plain" : path.endsWith(".dat") ? null : "text/csv";
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** A content Uri through which the other app hands over the file. */
    static Uri offer(File file) {
        // Registers the stub provider under the "other.app" authority so the resolver can answer
        // getType for the Uri.
        Robolectric.setupContentProvider(OtherAppProvider.class, "other.app");
        Uri uri = Uri.parse("content://other.app/" + file.getName());
        // The supplier opens a new stream each time the app reads the Uri, and only then. A Uri
        // for a file that does not exist can therefore still be offered, and it fails only when
        // read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    static File exportFile(Context context, String name) {
        // mkdirs is repeated on every call, and its result is ignored when the folder already
        // exists.
        File dir = new File(context.getCacheDir(), "export");
        dir.mkdirs();
        return new File(dir, name);
    }

    static File zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments come in name/text pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException. A name ending in "/" with empty text writes a folder
            // entry.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    static File csv(File file, String text) throws IOException {
        // Overwrites any earlier file of the same name.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static int count(Context context, String table) {
        // Opens a new DB for each count, so the number reflects what the import's worker has
        // written by then.
        DB db = new DB(context);
        db.open();
        return db.getTableRowCount(table, null);
    }

    static int[] counts(Context context) {
        // The order here is the order of the expected arrays: "[3, 2, 1, ...]" means 3 catalog
        // rows, 2 warehouses, 1 characteristic, and so on.
        String[] tables = {"catalog", "warehouses", "characteristics", "barcodes", "inventory_summ", "inventory_goods",
                "incoming_summ", "incoming_goods", "shipment_summ", "shipment_goods"};
        int[] n = new int[tables.length];
        for (int i = 0; i < tables.length; i++) n[i] = count(context, tables[i]);
        return n;
    }

    static void importFile(Activity activity, File file) throws InterruptedException {
        // Goes straight to the reader, skipping the picker, the copy into the cache and the type
        // check, then blocks until the log activity starts.
        new BeeCSVReader(activity, activity, file.getPath()).importCSVData();
        awaitLog(activity);
    }

    @Test
    public void pickedZipImportsEveryKindInOrderAndTheLogShowsIt() throws Exception {
        MainActivity activity = MainActivityTest.start();
        NavigationView nav = activity.findViewById(R.id.nvMain);
        // The drawer's "download from file" item should open a chooser whose wrapped intent is
        // ACTION_GET_CONTENT.
        nav.getMenu().performIdentifierAction(R.id.nav_downloadFromFile, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // entries in the reverse of the order the import needs: documents before the goods they name
        File picked = zip(exportFile(activity, "data.zip"),
                "shipment.csv", DOC_HEAD + "SHIPMENT;d3;SH-1;2024-03-03 15:00:00;;;02;Shop;g2;002;;;;;1.5\n",
                "inventory.csv", DOC_HEAD + "INVENTORY;d1;INV-1;2024-03-01 09:00:00;;w1;01;;002;;;;;5\n",
                "incoming.csv", DOC_HEAD + "INCOMING;d2;IN-1;2024-03-02 10:00:00;;w1;01;Supplier;g1;;;c1;Blue;;3\n",
                "barcodes.csv", "HEAD\nBARCODES;4820000000017;g1;001;c1;Blue;1\n",
                "characteristics.csv", "HEAD\nCHARACTERISTICS;c1;g1;001;Blue;\n",
                "warehouses.csv", "HEAD\nWAREHOUSES;w1;01;Main;\nWAREHOUSES;w2;02;Shop;\n",
                "goods.csv", GOODS_HEAD + "GOODS;g1;001;S1;pcs;Pen;;0;;\nGOODS;g2;002;S2;kg;Apples;;1;5;\nGOODS;g3;003;S3;pcs;;;0;;\n"
                        + "GOODS;g4;004;;pcs;Cup;;0;;\n".repeat(7));
        // Returning the offered Uri as the chooser's result starts the import; a progress dialog
        // must be showing at once.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(offer(picked)));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // every tenth row shows its file's place in the archive
        List<String> messages = new ArrayList<>();
        // ProgressDialog keeps its message TextView in a private field, so reflection is the only
        // way to record every message text it shows.
        java.lang.reflect.Field messageView = ProgressDialog.class.getDeclaredField("mMessageView");
        messageView.setAccessible(true);
        ((TextView) messageView.get(progress)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { messages.add(s.toString()); }
        });
        Intent log = awaitLog(activity);
        // By the time LoggerActivity starts, the progress dialog has been dismissed.
        assertFalse(progress.isShowing());
        // The second recorded message must name file 1 of 7 and then GOODS. goods.csv is processed
        // first even though it is the last entry in the archive.
        assertTrue(messages.toString(), messages.get(1).startsWith(String.format(activity.getString(R.string.log_reading_file_list), 1, 7) + "\nGOODS"));

        // The picked content is copied to import/import_data.zip in the cache before reading.
        assertTrue(new File(activity.getCacheDir(), "import/import_data.zip").exists());
        // Goods give 3 catalog rows: g1, g2 and g4, since g3 has no name. The seven identical g4
        // rows create one row and update it six times. The two warehouses give 2, and each other
        // kind gives 1.
        assertEquals("[3, 2, 1, 1, 1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(counts(activity)));
        String text = logText(activity);
        assertTrue(text, text.contains("Reading file goods.csv File type: Goods Rows read: 11 Rows skipped: 1 Created: 3 Updated: 6 Errors (1) Empty name in line 4"));
        String[] order = {"goods", "characteristics", "barcodes", "warehouses", "incoming", "inventory", "shipment"};
        // Each file's section must come after the previous one's in the order goods,
        // characteristics, barcodes, warehouses, incoming, inventory, shipment, whatever the order
        // of entries in the archive.
        for (int i = 1; i < order.length; i++) {
            assertTrue(order[i], text.indexOf("Reading file " + order[i - 1] + ".csv") < text.indexOf("Reading file " + order[i] + ".csv"));
        }
        // the goods file's error is not counted again in the next file's section
        String characteristics = text.substring(text.indexOf("Reading file characteristics.csv"), text.indexOf("Reading file barcodes.csv"));
        assertTrue(characteristics, characteristics.contains("Rows skipped: 0") && !characteristics.contains("Errors"));

        LoggerActivity logger = Robolectric.buildActivity(LoggerActivity.class, log).setup().get();
        WebView webView = logger.findViewById(R.id.webView);
        assertEquals("file:///" + new File(activity.getCacheDir(), "logs/file_reading_log.html").getAbsolutePath(),
                shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = logger.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the navigation button, and the
        // log screen must then be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(logger.isFinishing());

        // a file of another type, or of none, is refused with a message
        for (String name : new String[]{"notes.txt", "stock.dat"}) {
            // Cleared so that a toast from an earlier round cannot satisfy this round's check.
            ShadowToast.reset();
            nav.getMenu().performIdentifierAction(R.id.nav_downloadFromFile, 0);
            chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(offer(csv(exportFile(activity, name), "GOODS;g9"))));
            assertEquals(name, activity.getString(R.string.msg_UnsupportedDataType), ShadowToast.getTextOfLatestToast());
            // The catalog stays at 3 rows, so nothing from the refused file was read.
            assertEquals(3, count(activity, "catalog"));
        }
    }

    @Test
    public void sharedCsvIsImported() throws Exception {
        File shared = csv(exportFile(RuntimeEnvironment.getApplication(), "goods.csv"), GOODS_HEAD + "GOODS;g1;001;S1;pcs;Pen;;0;;\n");
        // ACTION_SEND with the Uri in EXTRA_STREAM, given to MainActivity when it is created,
        // starts the import with no picker.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, offer(shared));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        awaitLog(activity);

        // A shared CSV is copied as import/import_data.csv, where a picked archive became
        // import_data.zip.
        assertTrue(new File(activity.getCacheDir(), "import/import_data.csv").exists());
        assertEquals(1, count(activity, "catalog"));
    }

    @Test
    public void aSharedFileWhosePathCannotBeReadShowsWhyOnceReadingIsAllowed() {
        // The Uri names a file that does not exist, so reading it fails once the app tries.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, offer(new File("goods.dat")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permission and delivers a granted result by hand, as the system would after
        // the activity's request; a dialog explaining the failure must then be showing.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachKindSkipsRowsMissingWhatItNeeds() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File file = zip(exportFile(activity, "rules.zip"),
                "goods.csv", GOODS_HEAD
                        + "GOODS;g1;001;;pcs;Pen;;0;;\n"
                        + "GOODS;g2;;;pcs;No code;;0;;\n"
                        + "GOODS;g3;003;;kg;No digits;;1;;\n"
                        + "GOODS;g4;004;;kg;Bad multiplier;;1;5;x\n"
                        + "WAREHOUSES;g5;005;;pcs;Wrong type;;0;;\n"
                        + "GOODS;g6;006;;kg;Apples;;1;5;\n",
                "warehouses.csv", "HEAD\n"
                        + "WAREHOUSES;;;Nameless;\n"
                        + "WAREHOUSES;w1;01;;\n"
                        + "WAREHOUSES;;02;By code;\n",
                "characteristics.csv", "HEAD\n"
                        + "CHARACTERISTICS;;g1;001;Red;\n"
                        + "CHARACTERISTICS;c1;;;Red;\n"
                        + "CHARACTERISTICS;c2;gX;999;Red;\n"
                        + "CHARACTERISTICS;c3;;001;Blue;\n",
                "barcodes.csv", "HEAD\n"
                        + "BARCODES;;g1;001;;;1\n"
                        + "BARCODES;111;g1;001;;;2,5\n"
                        + "BARCODES;222;;;;;1\n"
                        + "BARCODES;333;;001;;;1\n",
                "inventory.csv", DOC_HEAD
                        + "INVENTORY;d1;INV-1;2024-03-01;;;;g1;001;;;;;1\n"
                        + "INVENTORY;d1;INV-1;2024-03-01;;;02;;;;;;;1\n"
                        + "INVENTORY;d1;;2024-03-01;;;02;g1;;;;;;1\n"
                        + "INVENTORY;d1;INV-1;2024-03-01;;;02;;001;;;;;2\n",
                "incoming.csv", DOC_HEAD
                        + "INCOMING;d2;IN-1;;;;;Sup;g1;;;;;;1\n"
                        + "INCOMING;d2;IN-1;2024-03-02;;;;Sup;g1;;;;;;\n"
                        + "INCOMING;d2;IN-1;2024-03-02;;;;Sup;g1;;;;;;1\n",
                "shipment.csv", DOC_HEAD
                        + "SHIPMENT;d3;SH-1;2024-03-03;;;;Shop;;;;;;;1\n"
                        + "SHIPMENT;d3;SH-1;2024-03-03;;;;Shop;g1;001;;;;;abc\n"
                        + "INCOMING;d3;SH-1;2024-03-03;;;;Shop;g1;001;;;;;1\n"
                        + "SHIPMENT;d3;SH-1;2024-03-03;;;;Shop;;006;;;;;1\n");
        importFile(activity, file);

        String text = logText(activity);
        String[] errors = {
                "Empty code in line 3", "Empty number of weight digits in line 4", "Invalid number format \"x\" in line 5",
                "Invalid catalog type \"WAREHOUSES\" in line 6",
                "Empty GUID and code in line 2", "Empty name in line 3",
                "Empty GUID in line 2", "Empty product GUID and product code in line 3", "not found (good_GUID='gX', good_code='999')",
                "Empty barcode in line 2", "Invalid quantity format in line 3", "Empty product GUID and product code in line 4",
                "Empty warehouse GUID and warehouse code in line 2", "Empty product GUID or product code in line 3",
                "Empty document number in line 4",
                "Empty document date in line 2", "Empty quantity in line 3",
                "Empty product GUID or product code in line 2", "Invalid quantity format in line 3",
                "Invalid document type \"INCOMING\" in line 4"};
        for (String error : errors) assertTrue(error + " in: " + text, text.contains(error));
        // Two goods (g1, g6) and one row of every other kind survive.
        assertEquals("[2, 1, 1, 1, 1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(counts(activity)));

        DB db = new DB(activity);
        db.open();
        // findByCode loads the row for code 006. Its empty multiplier field must have been stored
        // as 1.
        Products apples = new Products(activity, db);
        assertTrue(apples.findByCode("006"));
        assertEquals(1f, apples.getWeightMultiplier(), 0f);
    }

    @Test
    public void aDocumentLineWithADateInAnotherFormatIsSkippedAndTheNextLinesImported() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // The first inventory line has a date that is not in the year-month-day form and is
        // skipped. The second line is still imported, so the bad line does not stop the file.
        importFile(activity, zip(exportFile(activity, "dates.zip"),
                "goods.csv", GOODS_HEAD + "GOODS;g1;001;S1;pcs;Pen;;0;;\n",
                "inventory.csv", DOC_HEAD + "INVENTORY;d1;INV-1;01.03.2024;;;01;g1;;;;;;1\n"
                        + "INVENTORY;d2;INV-2;2024-03-02;;;01;g1;;;;;;1\n"));

        assertEquals(1, count(activity, "inventory_summ"));
        assertTrue(logText(activity).contains("Invalid Date \"01.03.2024\" in line 2"));
    }

    @Test
    public void anArchiveWithAFolderEntryIsUnpackedAndImported() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // as the Mac's archiver writes it: the files, then a folder entry and a file in that folder
        importFile(activity, zip(exportFile(activity, "mac.zip"),
                "goods.csv", GOODS_HEAD + "GOODS;g1;001;S1;pcs;Pen;;0;;\n",
                "__MACOSX/", "",
                "__MACOSX/._goods.csv", "Mac OS X"));

        // The folder entry and the "._" file inside it add nothing; only the real goods.csv gives
        // a row.
        assertEquals(1, count(activity, "catalog"));
    }

    @Test
    public void anArchiveCutShortShowsTheUnpackingErrorInTheLog() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File file = zip(exportFile(activity, "cut.zip"), "goods.csv", GOODS_HEAD + "GOODS;g1;001;S1;pcs;Pen;;0;;\n");
        // Keeps only the first 50 bytes, so the entry's data and the archive's directory are
        // missing and unpacking fails.
        Files.write(file.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(file.toPath()), 50));
        importFile(activity, file);

        // The failure is reported in the log with the unzipping error text instead of ending the
        // import silently.
        assertTrue(logText(activity).contains(activity.getString(R.string.log_unzipping_file_error)));
    }

    @Test
    public void anArchiveWhoseNamesCannotBeReadStillEndsTheImport() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // names in the DOS Cyrillic code page, as older Windows archivers write them
        File file = exportFile(activity, "cyrillic.zip");
        // The entry is not closed by hand; closing the stream in try-with-resources finishes it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), Charset.forName("CP866"))) {
            out.putNextEntry(new ZipEntry("Товари.csv"));
            out.write(GOODS_HEAD.getBytes(StandardCharsets.UTF_8));
        }
        importFile(activity, file);

        // The window's FLAG_NOT_TOUCHABLE must be clear once the import ends, so the screen takes
        // touches again even after this failure.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The entry whose name cannot be read counts as exactly one error in the log.
        assertTrue(logText(activity).contains("Errors (1)"));
    }

    @Test
    public void infoEntriesOutputAfterErrorsAndWarningsStillReachTheLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Logger logger = new Logger(context);
        logger.startWriting();
        // The info entry is added before errors and warnings are output, and must still appear
        // after outputInfoMessages and close.
        logger.addInfo("File type: Goods");
        logger.outputErrorsAndWarnings(1);
        logger.outputInfoMessages();
        logger.close();

        assertTrue(logText(context).contains("File type: Goods"));
    }

    @Test
    public void separatorAndHeaderRowSettingsShapeTheImport() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // commit writes at once, so the reader sees the comma separator and "no header row" when
        // it starts.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("csv_separator", ",").putBoolean("csv_headers_row", false).commit();
        importFile(activity, csv(exportFile(activity, "a.csv"), "WAREHOUSES,w1,01,Main\nWAREHOUSES,w2,02,Shop\n"));
        // With no header row, both lines are imported.
        assertEquals(2, count(activity, "warehouses"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("csv_headers_row", true).commit();
        importFile(activity, csv(exportFile(activity, "b.csv"), "WAREHOUSES,w3,03,Taken as header\nWAREHOUSES,w4,04,Store\n"));
        // With the header row back on, the w3 line is taken as a header and only w4 is added,
        // giving 2 + 1 = 3.
        assertEquals(3, count(activity, "warehouses"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("csv_separator", ";").commit();
        importFile(activity, csv(exportFile(activity, "c.csv"), "HEAD\nWAREHOUSES,w5,05,Fifth\n"));
        // With ";" as separator, the comma line stays one field. It is rejected with an
        // "Unsupported file format" message quoting the line, and the count stays 3.
        assertEquals(3, count(activity, "warehouses"));
        assertTrue(logText(activity).contains("Unsupported file format: WAREHOUSES,w5,05,Fifth!"));
    }
}
