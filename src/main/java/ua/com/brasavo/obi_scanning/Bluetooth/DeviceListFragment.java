/*
 * Lists the phone's paired Bluetooth devices and reports the one the user picks to the host
 * activity. On each resume it checks the Bluetooth adapter. With no adapter it shows a dialog that
 * closes the activity. With Bluetooth off it asks once to turn it on; a decline also ends in a
 * closing dialog, and acceptance fills the list. A tap packs the device name, its address and
 * fixed scanner intent names into a Bundle and sends it to the host as "DEVICE_SELECTED". The host
 * must implement onFragmentEventListener.
 */
package ua.com.brasavo.obi_scanning.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.com.brasavo.obi_scanning.R;

public class DeviceListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach from the host context; the tap handler relies on it.
     */
    onFragmentEventListener fragmentEvent;
    BluetoothAdapter mBluetoothAdapter;

    View fragmentView;
    private ListView lvDevices;
    private SimpleAdapter listAdapter;
    /**
     * Set when the enable request is launched and cleared only by an OK result.
     */
    private boolean enableRequested;

    /**
     * Registered as a field initializer, before the fragment is created, which is when
     * registerForActivityResult must be called.
     */
    ActivityResultLauncher<Intent> bluetoothEnableActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        enableRequested = false;
                        showBondedDevicesList();
                    }else{
                        // A declined enable request leaves nothing to list, so the user is told
                        // and the host activity is closed.
                        new AlertDialog.Builder(DeviceListFragment.this.getContext())
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.blue_adapter_not_turned_on)
                                .setNeutralButton(R.string.mrOK, new AlertDialog.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DeviceListFragment.this.getActivity().finish();
                                    }
                                })
                                .show();
                    }
                }
            }
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_device_list, container, false);

        lvDevices = fragmentView.findViewById(R.id.lvDevices);
        return fragmentView;

    }

    public interface onFragmentEventListener{
        public void fragmentEvent(String event, Bundle data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a message naming it, not
        // later at the first tap.
        try {
            fragmentEvent = (onFragmentEventListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement onFragmentEventListener");
        }

    }

    private void fillBondedDevicesList(){
        // getDefaultAdapter returns null on devices without Bluetooth, which the next check
        // handles.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            new AlertDialog.Builder(DeviceListFragment.this.getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.blue_adapter_not_available)
                    .setNeutralButton(R.string.mrOK, new AlertDialog.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceListFragment.this.getActivity().finish();
                        }
                    })
                    .show();
            return;
        }

        // While Bluetooth is off, the list is filled from the enable-result callback instead. A
        // declined request is not made again when the fragment resumes after it.
        if (!mBluetoothAdapter.isEnabled()) {
            if (enableRequested) return;
            enableRequested = true;
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            bluetoothEnableActivity.launch(enableBtIntent);
        }else{
            showBondedDevicesList();
        }
    }

    /**
     * Needs mBluetoothAdapter, which fillBondedDevicesList sets, so it runs only after that
     * method.
     */
    public void showBondedDevicesList(){
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        List<Map<String, String>> data = new ArrayList<>(pairedDevices.size());

        // onItemClick reads each map back with these same keys.
        String nameKey = "tvBondedDeviceName";
        String addressKey = "tvBondedDeviceAddress";

        Map<String, String> m;
        for (BluetoothDevice device : pairedDevices) {
            m = new HashMap<>();
            m.put(nameKey, device.getName());
            m.put(addressKey, device.getAddress());
            data.add(m);
        }
        String[] from = { nameKey, addressKey };
        // The from keys and the to view ids pair by index: the name goes to the name TextView and
        // the address to the address TextView.
        listAdapter = new SimpleAdapter(getContext(),
                data,
                R.layout.bonded_device_row,
                from,
                new int[] { R.id.tvBondedDeviceName, R.id.tvBondedDeviceAddress});
        listAdapter.setViewBinder(new DevicesListBinder());

        lvDevices.setAdapter(listAdapter);
        lvDevices.setOnItemClickListener(this);
    }

    class DevicesListBinder implements SimpleAdapter.ViewBinder{
        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            // Returning false makes SimpleAdapter do its own text binding for every view.
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is one of the maps built in showBondedDevicesList.
        Map<String, String> map = (HashMap<String, String>)parent.getItemAtPosition(position);

        Bundle args = new Bundle();
        args.putString("DeviceName", map.get("tvBondedDeviceName"));
        args.putString("DeviceAddress", map.get("tvBondedDeviceAddress").toString());

        // Fixed intent action and extra names sent with the selection; this fragment does not use
        // them.
        args.putString("scanner_intent_action_code", "ua.com.bluetooth.scanner.message");
        args.putString("scanner_intent_action_extra", "barcode_string");

        fragmentEvent.fragmentEvent("DEVICE_SELECTED", args);
    }

    /**
     * Runs on every resume, including the return from the enable request, so the list is rebuilt
     * from the current set of paired devices each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        fillBondedDevicesList();
    }
}
