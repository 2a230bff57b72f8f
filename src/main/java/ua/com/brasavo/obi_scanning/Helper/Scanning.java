/*
 * Loads barcode-scanner settings from the app's default shared preferences into static fields when
 * constructed, maps the configured device model to one of the DEVICE_* type constants, and
 * registers or unregisters a broadcast receiver for the configured decode action. Because the
 * settings are static, each construction overwrites the values seen by all instances and by direct
 * static access. Callers construct first, then read getDeviceType or the getters, then pair
 * registerScanReceiver calls with true and false.
 */
package ua.com.brasavo.obi_scanning.Helper;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.device.DeviceManager;
import android.device.ScanManager;
import android.preference.PreferenceManager;

public class Scanning  {

    public static final int DEVICE_UNKNOWN = 1000;
    public static final int DEVICE_INTENT_ACTION = 1;
    public static final int DEVICE_BLUETOOTH = 2;
    public static final int DEVICE_CAMERA = 3;
    public static final int OUTPUT_MODE_INTENT = 0;
    public static final int OUTPUT_MODE_TEXTBOX = 1;
    public static final int OUTPUT_MODE_INTENT_TEXTBOX = 2;

    /** Полученное значение модели устройства*/
    public static String DEVICE_MODEL = "";
    /**
     * Created in the constructor and never reassigned; registerScanReceiver checks it for null
     * before unregistering.
     */
    private ScanManager urovoScanManager;
    private DeviceManager urovoDeviceManager;
    BluetoothAdapter mBluetoothAdapter;
    /** Интент для инициации сканирования от встроенного сканера Терминала сбора данных */
    public static String ACTION_DECODE = "";
    /** BARCODE_STRING_TAG - метка шредставление считанного штрих-кода от сканера Терминала сбора данных*/
    public static String BARCODE_STRING_TAG = "";
    /** Bliutooth Имя соединения со сканером штрих-кодов */
    public static String BLUETOOTH_SCANNER_NAME = "";
    /** Bliutooth МАС - адрес соединения со сканером штрих-кодов */
    public static String BLUETOOTH_SCANNER_ADDRESS = "";
    public static boolean BLUETOOTH_SCANNER = false;

    private Fragment fragment;
    private Context ctx;

    /**
     * Each key falls back to "bee_unknown" when absent, so the fields are never null after
     * construction. getDeviceType treats that default like any other unmatched model.
     */
    public Scanning(Context context){
        ctx = context;

        urovoScanManager = new ScanManager();
        urovoDeviceManager = new DeviceManager();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        DEVICE_MODEL = sharedPreferences.getString("device_model", "bee_unknown");
        ACTION_DECODE = sharedPreferences.getString("scanner_intent_action_code", "bee_unknown");
        BARCODE_STRING_TAG = sharedPreferences.getString("scanner_intent_action_extra", "bee_unknown");
        BLUETOOTH_SCANNER_NAME = sharedPreferences.getString("bluetooth_scanner_name", "bee_unknown");
        BLUETOOTH_SCANNER_ADDRESS = sharedPreferences.getString("bluetooth_scanner_address", "bee_unknown");

    }

    /**
     * Matching is exact and case-sensitive. "BLUETOOTH SCANNER" gives DEVICE_BLUETOOTH and
     * "CAMERA" gives DEVICE_CAMERA. Any other value, including "bee_unknown" or "camera", gives
     * DEVICE_INTENT_ACTION, and DEVICE_UNKNOWN is never returned.
     */
    public int getDeviceType(){
        if(DEVICE_MODEL.equals("BLUETOOTH SCANNER")){
            return  DEVICE_BLUETOOTH;
        }
        else if(DEVICE_MODEL.equals("CAMERA")){
            return  DEVICE_CAMERA;
        }
        return DEVICE_INTENT_ACTION;
    }

    public String getActionDecode(){
        return ACTION_DECODE;
    }
    public String getBarcodeStringTag(){
        return BARCODE_STRING_TAG;
    }
    public String getBluetoothScannerName(){
        return BLUETOOTH_SCANNER_NAME;
    }
    public String getBluetoothScannerAddress(){
        return BLUETOOTH_SCANNER_ADDRESS;
    }


    /**
     * With mode true, the receiver is registered for ACTION_DECODE as read at construction. With
     * false it is unregistered, which Android rejects with IllegalArgumentException if that
     * receiver is not registered on this context, so calls must come in pairs.
     */
    public void registerScanReceiver(int device_type, BroadcastReceiver br, boolean mode){
        if(mode) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_DECODE);
            ctx.registerReceiver(br, filter);
        }
        else
        {
            if (urovoScanManager != null) {
                ctx.unregisterReceiver(br);
            }
        }
    }

    private void setScanOutputMode(int type){
        if(type == 1){
            //если производитель Urovo
            urovoScanManager.switchOutputMode(0);
        }
    }

    /**
     * Only DEVICE_BLUETOOTH is checked, against the adapter fetched in the constructor. A device
     * with no Bluetooth adapter reports true; otherwise the adapter's enabled flag is returned.
     * Every other type reports true.
     */
    public boolean getScannerState(int device_type, BluetoothAdapter mBluetoothAdapter){
        switch (device_type) {
            case DEVICE_BLUETOOTH: {
                if (this.mBluetoothAdapter == null) {
                    return true;
                }
                else {
                    return this.mBluetoothAdapter.isEnabled();
                }
            }
        }
        return true;
    }

    public boolean closeScanner(int device_type){
        return true;
    }

    public boolean openScanner(int device_type){
        return true;
    }

    public boolean stopDecode(int device_type){
        return true;
    }
}
