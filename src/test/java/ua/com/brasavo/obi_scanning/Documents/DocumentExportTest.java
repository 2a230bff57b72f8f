/*
 * Checks CSV export of every document type, started from the list and from the card. A document
 * with no goods is refused before the method sheet opens. Once a scanned good is in it, the file
 * method writes the CSV into the cache and into a per-type folder under the public Documents
 * directory, and the share method sends the cached file through a FileProvider. Each successful
 * export leaves the document COMPLETE, so the card must be unlocked before the second export and
 * shows as locked again afterwards.
 */
package ua.com.brasavo.obi_scanning.Documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Locale;

import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

/** J11e: export of each document type to a file or through a share. */
@RunWith(RobolectricTestRunner.class)
public class DocumentExportTest extends DocumentScreens {

    @Test
    public void emptyDocumentIsRefusedOtherwiseFileOrShareSendsTheCsvAndCompletesIt() throws Exception {
        // The file method writes into public external storage, which needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One product with the MILK barcode, so a single scan fills each document.
        product("Milk", "S1", DocumentGoodsTest.MILK, 1);
        for (BEE.docTypes type : BEE.docTypes.values()) {
            // The file name and the first CSV column use the type's name in upper case.
            String typeName = type.toString().toUpperCase(Locale.ROOT);
            DocumentActivity activity = start(type);
            click(activity, R.id.documentAdd);
            click(activity, R.id.btnDocSave);
            back(activity);
            // Waits for the list to show the one saved document before its id is read.
            eventually(1, () -> rows(activity, R.id.itemList));
            long id = list(activity, R.id.itemList).getAdapter().getItemId(0);

            // swipe right on the list row: an empty document is refused
            swipe(list(activity, R.id.itemList), 0, false);
            assertEquals(activity.getString(R.string.csv_export_empty_document), dialogMessage());
            // This tag belongs to the export method sheet, which must not open for an empty
            // document.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog"));
            dialog().dismiss();

            row(list(activity, R.id.itemList), 0).performClick();
            idle();
            click(activity, R.id.btnDocGoods);
            // One scan adds one row with quantity 1.
            scan(activity, DocumentGoodsTest.MILK);
            eventually(totals(activity, 1, "1"), () -> totals(activity));
            back(activity);
            // The first back leaves the goods, the second the card.
            back(activity);

            // "file": the CSV is written to the cache and copied to Documents/obi-scanning/export/TYPE
            swipe(list(activity, R.id.itemList), 0, false);
            exportMethod(activity, R.id.tvEMD_file);
            assertEquals(activity.getString(R.string.csv_export_to_file_title), shadowOf(dialog()).getTitle().toString());
            // The name joins the type, the document number 1 and today's date in yyyy-MM-dd form,
            // e.g. INVENTORY_1_ followed by the date and .csv.
            String fileName = typeName + "_1_" + DBUtils.formatDate(new Date(), "yyyy-MM-dd") + ".csv";
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    "obi-scanning/export/" + typeName + "/" + fileName);
            assertEquals(saved.toString(), dialogMessage());
            String csv = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
            // The public copy must hold the same text as the cache file.
            assertEquals(csv, new String(Files.readAllBytes(new File(activity.getCacheDir(), "export/" + fileName).toPath()), StandardCharsets.UTF_8));
            String[] lines = csv.split("\n");
            // One header line plus one line for the single goods row.
            assertEquals(2, lines.length);
            assertTrue(lines[0].startsWith("\"TYPE\";\"GUID\";\"NUMBER\";\"DATE\";"));
            // The data line starts with the type, an empty GUID and number 1, each quoted and
            // separated by semicolons.
            assertTrue(lines[1].startsWith("\"" + typeName + "\";\"\";\"1\";"));
            assertTrue(lines[1].endsWith(";\"C-S1\";\"S1\";\"\";\"\";\"\";\"1\""));
            // A file export marks the document COMPLETE.
            assertEquals(Document.Statuses.COMPLETE, storedStatus(type, id));

            // "share" from the card (reopened first): the CSV goes out through the FileProvider
            row(list(activity, R.id.itemList), 0).performClick();
            idle();
            // After the file export the card opens locked, so it is unlocked and the question
            // confirmed first.
            click(activity, R.id.fabItemUnlock);
            answerYes();
            assertEquals(Document.Statuses.INWORK, storedStatus(type, id));
            click(activity, R.id.fabItemShare);
            exportMethod(activity, R.id.tvEMD_share);
            // The share is a started-for-result Intent, read from the shadow instead of being
            // shown.
            Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/csv", share.getType());
            // The read grant lets the receiving app open the content URI.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI names the provider's export path and the same file name as the cache file.
            assertEquals("content://ua.com.brasavo.obi_scanning.fileprovider/export/" + fileName, stream.toString());
            // Querying the provider gives the served file's display name and size columns; the
            // size must equal the CSV's UTF-8 byte count.
            try (Cursor served = activity.getContentResolver().query(stream, null, null, null, null)) {
                served.moveToFirst();
                assertEquals(fileName, served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(csv.getBytes(StandardCharsets.UTF_8).length, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
            }
            // Sharing completes the document again, and the open card shows its locked label at
            // once.
            assertEquals(Document.Statuses.COMPLETE, storedStatus(type, id));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tvDocLocked).getVisibility());
        }
    }

    /** Taps a method on the bottom sheet the export opened. */
    private static void exportMethod(DocumentActivity activity, int id) {
        // The sheet is a DialogFragment added under "ActionBottomDialog"; its views live in its
        // dialog, not in the activity.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getDialog().findViewById(id).performClick();
        idle();
    }
}
