/*
 * Robolectric tests for the SelectScanner wizard. Its first fragment is an info page, and Next
 * leads to the list of paired devices. Picking a device stores its name and address in the default
 * preferences and finishes the wizard. With no adapter, or when the user declines to turn
 * Bluetooth on, the wizard shows a dialog instead, and that dialog's neutral button closes the
 * wizard. The Bluetooth state comes from Robolectric's shadow adapter, set before each wizard is
 * built.
 */
package ua.com.brasavo.obi_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import ua.com.brasavo.obi_scanning.Bluetooth.SelectScanner;
import ua.com.brasavo.obi_scanning.Bluetooth.SelectScannerInfoFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectScannerTest {

    static void next(SelectScanner wizard) {
        wizard.findViewById(R.id.btnNextFinish).performClick();
        // The page change is posted, so the main looper is idled before the new page's views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertDialogClosesTheWizard(SelectScanner wizard, int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // message is the resource id of the text the dialog must show, compared through
        // SettingsTest.message.
        assertEquals(wizard.getString(message), SettingsTest.message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void bluetoothScannerModelStartsTheWizardAndThePickedDeviceIsSaved() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter with one bonded, named device gives the device page exactly one row.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(device).setName("Ring scanner");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        SettingsActivity settings = SettingsTest.openSettings(MainActivityTest.start());
        // Choosing "BLUETOOTH SCANNER" as the device model in settings must start the wizard for a
        // result.
        SettingsTest.choose(SettingsTest.screen(settings).findPreference("device_model"), "BLUETOOTH SCANNER");
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SelectScanner.class.getName(), intent.getComponent().getClassName());

        SelectScanner wizard = Robolectric.buildActivity(SelectScanner.class, intent).setup().get();
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof SelectScannerInfoFragment);
        next(wizard);
        // On the device page the Next/Finish button is hidden, so picking a device is the only way
        // forward.
        assertEquals(View.GONE, wizard.findViewById(R.id.btnNextFinish).getVisibility());
        ListView devices = wizard.findViewById(R.id.lvDevices);
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(wizard);
        assertEquals("Ring scanner", prefs.getString("bluetooth_scanner_name", ""));
        assertEquals("00:11:22:33:AA:BB", prefs.getString("bluetooth_scanner_address", ""));
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void noAdapterOrRefusingToTurnItOnShowsItsDialog() {
        // With Bluetooth unsupported there is no adapter, and Next leads straight to the "not
        // available" dialog.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SelectScanner wizard = Robolectric.buildActivity(SelectScanner.class).setup().get();
        next(wizard);
        assertDialogClosesTheWizard(wizard, R.string.blue_adapter_not_available);

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The controller is kept so the wizard can be paused and resumed around the result, as
        // when the system's enable request covers it.
        ActivityController<SelectScanner> controller = Robolectric.buildActivity(SelectScanner.class).setup();
        wizard = controller.get();
        next(wizard);
        Intent enable = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        controller.pause();   // the system's request is in front
        shadowOf(wizard).receiveResult(enable, Activity.RESULT_CANCELED, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(wizard).getNextStartedActivityForResult());   // not asked again
        assertDialogClosesTheWizard(wizard, R.string.blue_adapter_not_turned_on);
    }

    @Test
    public void aPairedDeviceWithoutANameCanBePicked() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The device is given no name; the address must still be saved and the wizard must still
        // finish.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:AA:BC")));
        SelectScanner wizard = Robolectric.buildActivity(SelectScanner.class).setup().get();
        next(wizard);
        ListView devices = wizard.findViewById(R.id.lvDevices);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertEquals("00:11:22:33:AA:BC", PreferenceManager.getDefaultSharedPreferences(wizard).getString("bluetooth_scanner_address", ""));
        assertTrue(wizard.isFinishing());
    }
}
