/*
 * Fills a document's goods list through each scanner input: codes typed into the barcode field, a
 * device's broadcast chosen in Settings, the camera activity, and a paired Bluetooth scanner
 * feeding lines through its socket. Each test creates products, opens the goods of a new document,
 * feeds codes, and compares the list totals with an expected row count and quantity. Private
 * fields of the goods fragment, such as its sound pool and Bluetooth reader, are read by name
 * through field to check sounds and the reader thread. The row card tests change a row's quantity,
 * description and characteristic, and check that an edit survives leaving the app and that a left
 * swipe deletes the row.
 */
package ua.com.brasavo.obi_scanning.Documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.media.SoundPool;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Documents.Activities.DocumentActivity;
import ua.com.brasavo.obi_scanning.Helper.CameraScanActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.SettingsActivity;

/** J11c and J11d: a document's goods, filled by each kind of scanner, and the row card. */
@RunWith(RobolectricTestRunner.class)
public class DocumentGoodsTest extends DocumentScreens {
    /**
     * A barcode given to the Milk product in each test and also used by the export test.
     */
    static final String MILK = "4820000000011";

    @Test
    public void keyboardScanLooksUpCountsWarnsOfUnknownCodesAndKeepsTheDemoLimit() {
        // Milk can be found by its barcode or by S1; the loop adds goods S2 to S11 with no
        // barcode.
        product("Milk", "S1", MILK, 1);
        for (int i = 2; i <= 11; i++) product("Good " + i, "S" + i, null, 0);
        for (BEE.docTypes type : BEE.docTypes.values()) {
            DocumentActivity activity = openGoodsOfNewDocument(type);
            SoundPool sounds = (SoundPool) field(goods(activity), "sp");
            scan(activity, MILK);
            eventually(totals(activity, 1, "1"), () -> totals(activity));
            scan(activity, "S1");
            // S1 finds the same good, so the single row grows to quantity 2.
            eventually(totals(activity, 1, "2"), () -> totals(activity));
            // No error sound has played for the two known codes.
            assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.error));

            // An unknown code shows a message naming it, plays the error sound and clears the
            // barcode field for the next scan.
            scan(activity, "999");
            assertEquals(activity.getString(R.string.ProductNotFound1) + " 999 " + activity.getString(R.string.ProductNotFound2),
                    text(activity.findViewById(R.id.frmContainer), R.id.textViewMessage));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewMessage).getVisibility());
            assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.error));
            assertEquals("", text(activity.findViewById(R.id.frmContainer), R.id.editTextBarcode));

            for (int i = 2; i <= 10; i++) scan(activity, "S" + i);
            // Nine new goods bring the list to 10 rows and the quantity to 2 + 9 = 11.
            eventually(totals(activity, 10, "11"), () -> totals(activity));
            // A successful scan hides the unknown-code message again.
            assertEquals(View.GONE, activity.findViewById(R.id.textViewMessage).getVisibility());
            scan(activity, "S11");
            // An eleventh distinct good would pass the demo limit of 10 rows, so a dialog refuses
            // it and the totals stay at 10 rows and 11.
            assertEquals(activity.getString(R.string.demo_excess_doc_rows_count) + " Max 10", dialogMessage());
            idle();
            eventually(totals(activity, 10, "11"), () -> totals(activity));
        }
    }

    @Test
    public void broadcastOfTheDeviceModelChosenInSettingsIsScannedOnce() {
        product("Milk", "S1", MILK, 1);
        // Each entry holds a device model, the broadcast action it sends and the extra that
        // carries the code.
        String[][] devices = {
                {"UROVO", "android.intent.ACTION_DECODE_DATA", "barcode_string"},
                {"ZEBRA", "com.zebra.datawedge.scan", "com.symbol.datawedge.data_string"},
                {"LECOM", "scan.rcv.message", "barcodeData"}};
        for (int i = 0; i < devices.length; i++) {
            chooseDeviceModel(devices[i][0]);
            // Each device gets a different document type, taken by index, so each round starts on
            // a fresh list.
            DocumentActivity activity = openGoodsOfNewDocument(BEE.docTypes.values()[i]);
            // The broadcast uses the action and extra that Settings filled in for the chosen
            // model.
            activity.sendBroadcast(new Intent(devices[i][1]).putExtra(devices[i][2], MILK));
            idle();
            eventually(totals(activity, 1, "1"), () -> totals(activity));
            // the same code typed by the device's keyboard wedge is not counted again
            scan(activity, MILK);
            idle();
            assertEquals(totals(activity, 1, "1"), totals(activity));
        }
    }

    @Test
    public void cameraButtonScansWithZxingAndTheReturnedCodeIsCounted() {
        product("Milk", "S1", MILK, 1);
        chooseDeviceModel("CAMERA");
        DocumentActivity activity = openGoodsOfNewDocument(BEE.docTypes.INCOMING);
        // With the CAMERA model the camera button is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Camera).getVisibility());
        click(activity, R.id.btn_Camera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraScanActivity.class.getName(), camera.getComponent().getClassName());
        // The scanner activity's result carries the code in SCAN_RESULT, which the goods screen
        // then looks up.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", MILK));
        idle();
        eventually(totals(activity, 1, "1"), () -> totals(activity));
    }

    @Test
    public void pairedBluetoothScannerLinesAreScannedUntilTheScreenCloses() throws Exception {
        product("Milk", "S1", MILK, 1);
        // The shadow adapter is switched on and given one bonded device that reports a service
        // UUID, so the screen can find the device and connect to it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice scanner = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(scanner).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        shadowOf(adapter).setBondedDevices(Set.of(scanner));
        // what the scanner wizard saves when the paired device is picked
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("bluetooth_scanner_name", "Scanner")
                .putString("bluetooth_scanner_address", "00:11:22:33:44:55").commit();
        // The model is chosen after the address is saved, so the goods screen finds both when it
        // opens.
        chooseDeviceModel("BLUETOOTH SCANNER");

        DocumentActivity activity = openGoodsOfNewDocument(BEE.docTypes.SHIPMENT);
        Fragment goods = goods(activity);
        // The reader is ready once the fragment has opened its input stream.
        eventually(true, () -> field(goods, "bluetoothInputStream") != null);
        // The socket is reached through the fragment's connector, so bytes can be fed into the
        // stream it reads.
        BluetoothSocket socket = (BluetoothSocket) field(field(goods, "bluetoothConnector"), "socket");
        // Lines ending in CRLF and in LF each count as one scan.
        shadowOf(socket).getInputStreamFeeder().write((MILK + "\r\n").getBytes());
        eventually(totals(activity, 1, "1"), () -> totals(activity));
        shadowOf(socket).getInputStreamFeeder().write("S1\n".getBytes());
        eventually(totals(activity, 1, "2"), () -> totals(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewMessage).getVisibility());
        assertFalse(shadowOf((SoundPool) field(goods, "sp")).wasResourcePlayed(R.raw.error));

        back(activity);
        // Leaving the screen must stop the reader thread.
        eventually(false, () -> ((Thread) field(goods, "workerThread")).isAlive());
    }

    @Test
    public void rowCardChangesQuantityDescriptionAndCharacteristicAndSwipeLeftDeletesTheRow() {
        // Characteristics are used only once this preference is set and BEE has read it again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_characteristics", true).commit();
        BEE.readFunctionality(app);
        Products milk = product("Milk", "S1", MILK, 1);
        // Two characteristics of Milk; in the row card's spinner Blue is at position 2.
        for (String name : new String[]{"Red", "Blue"}) {
            Characteristics characteristic = new Characteristics(app, db);
            characteristic.setName(name);
            characteristic.setGood_id(milk.getId());
            characteristic.save();
        }
        for (BEE.docTypes type : BEE.docTypes.values()) {
            DocumentActivity activity = openGoodsOfNewDocument(type);
            scan(activity, MILK);
            // Two scans of the same code make one row with quantity 2.
            scan(activity, MILK);
            eventually(totals(activity, 1, "2"), () -> totals(activity));

            row(list(activity, R.id.recyclerViewGoods), 0).performClick();
            idle();
            View card = activity.findViewById(R.id.frmContainer);
            assertEquals("Milk", text(card, R.id.tvSGName));
            assertEquals("2", text(card, R.id.etSGQTY));
            click(activity, R.id.ibSGPlus);
            click(activity, R.id.ibSGMinus);
            // Plus, minus and plus from 2 give 3.
            click(activity, R.id.ibSGPlus);
            assertEquals("3", text(card, R.id.etSGQTY));
            type(activity, R.id.tieSGDescription, "Dented");
            ((Spinner) card.findViewById(R.id.spCharacteristic)).setSelection(2);
            // Idling lets the spinner's new selection reach the card before back saves it.
            idle();
            // Back closes the card and saves quantity, description and characteristic into the
            // row.
            back(activity);

            eventually(totals(activity, 1, "3"), () -> totals(activity));
            View row = row(list(activity, R.id.recyclerViewGoods), 0);
            assertEquals("Dented", text(row, R.id.DGSR_TextView_Description));
            assertEquals("Blue", text(row, R.id.tvCharacteristic));

            // swipe right opens the same card
            swipe(list(activity, R.id.recyclerViewGoods), 0, false);
            card = activity.findViewById(R.id.frmContainer);
            assertEquals("3", text(card, R.id.etSGQTY));
            assertEquals(2, ((Spinner) card.findViewById(R.id.spCharacteristic)).getSelectedItemPosition());
            back(activity);

            // true swipes left, which asks before deleting the row.
            swipe(list(activity, R.id.recyclerViewGoods), 0, true);
            assertEquals(activity.getString(R.string.msgDeletingScannedRow), dialogMessage());
            answerYes();
            eventually(0, () -> rows(activity, R.id.recyclerViewGoods));
            // With the only row deleted, the totals fall to 0 rows and 0.
            eventually(totals(activity, 0, "0"), () -> totals(activity));
        }
    }

    @Test
    public void rowCardKeepsAnEditedQuantityWhenTheUserComesBackFromAnotherApp() {
        product("Milk", "S1", MILK, 1);
        // The activity is built here, instead of through start, so the controller can drive its
        // lifecycle.
        ActivityController<DocumentActivity> controller = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("TYPE", BEE.docTypes.INVENTORY)).setup();
        DocumentActivity activity = controller.get();
        click(activity, R.id.documentAdd);
        click(activity, R.id.btnDocSave);
        click(activity, R.id.btnDocGoods);
        scan(activity, MILK);
        row(list(activity, R.id.recyclerViewGoods), 0).performClick();
        idle();
        type(activity, R.id.etSGQTY, "5");
        // Pausing, stopping, restarting and resuming act like leaving for another app and coming
        // back; the typed 5 must still be in the field afterwards.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals("5", text(activity.findViewById(R.id.frmContainer), R.id.etSGQTY));
        back(activity);
        // Back then saves the kept 5 as the row's quantity.
        eventually(totals(activity, 1, "5"), () -> totals(activity));
    }

    /** Picks the device model in Settings, which fills in its intent action and extra. */
    private void chooseDeviceModel(String model) {
        // A fresh SettingsActivity, whose preference fragment carries the tag "SETTINGS".
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("SETTINGS");
        ((ListPreference) fragment.findPreference("device_model")).setValue(model);
        // Setting the value through the ListPreference stores it in the default shared
        // preferences, which the goods screen reads when it opens.
        idle();
    }

    private static Fragment goods(DocumentActivity activity) {
        // The goods list is added under the tag "DOC_GOODS_LIST".
        return activity.getSupportFragmentManager().findFragmentByTag("DOC_GOODS_LIST");
    }
}
