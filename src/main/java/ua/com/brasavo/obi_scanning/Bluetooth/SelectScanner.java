/*
 * A two-step wizard for choosing a Bluetooth scanner: an info page first, then the paired-device
 * list, shown one at a time in a single container. curPageName tracks the page so the Next button
 * knows what to do, and Back resets it. When the device list reports a selection, the device name
 * and address are saved to the default shared preferences and the activity closes.
 */
package ua.com.brasavo.obi_scanning.Bluetooth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import ua.com.brasavo.obi_scanning.R;

public class SelectScanner extends AppCompatActivity implements View.OnClickListener, DeviceListFragment.onFragmentEventListener {
    Button btnNextFinish, btnCancel;
    FragmentManager fragmentManager;
    FragmentTransaction frgmtTrans;
    /**
     * Static, so the value belongs to the class and is kept between instances of the activity in
     * the same process.
     */
    static String curPageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scanner);

        btnNextFinish = findViewById(R.id.btnNextFinish);
        btnNextFinish.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        Fragment infoFrag = new SelectScannerInfoFragment();
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored the INFO
        // fragment, so it is added only on a first start.
        Fragment curFrg = fragmentManager.findFragmentByTag("INFO");
        if(curFrg == null) {
            curPageName = "INFO";
            frgmtTrans = getSupportFragmentManager().beginTransaction();
            frgmtTrans.add(R.id.frmContainer, infoFrag, "INFO");
            frgmtTrans.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass pops the back stack and brings the info page back; the page name is then
        // reset to match.
        super.onBackPressed();
        if(curPageName.equals("DEVICE_LIST")) {
            curPageName = "INFO";
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnCancel){
            finish();
        }else if(v.getId() == R.id.btnNextFinish){
            // Only the info page moves forward; on the device-list page the Next button is hidden,
            // because a tap on a device ends the wizard.
            switch (curPageName){
                case "INFO":
                    curPageName = "DEVICE_LIST";
                    btnNextFinish.setVisibility(View.GONE);

                    DeviceListFragment deviceListFragment;
                    fragmentManager = getSupportFragmentManager();
                    // An existing device-list fragment found by its tag is reused instead of
                    // creating another.
                    Fragment curFrg = fragmentManager.findFragmentByTag("DEVICE_LIST");
                    if(curFrg == null) {
                        deviceListFragment = new DeviceListFragment();
                    }else{
                        deviceListFragment = (DeviceListFragment) curFrg;
                    }


                    frgmtTrans = fragmentManager.beginTransaction();
                    frgmtTrans.replace(R.id.frmContainer, deviceListFragment, "DEVICE_LIST");
                    // Putting this step on the back stack makes Back return to the info page
                    // instead of closing the activity.
                    frgmtTrans.addToBackStack(null);
                    frgmtTrans.commit();
                    break;
            }

        }
    }

    @Override
    public void fragmentEvent(String event, Bundle data){
        if(event == "DEVICE_SELECTED"){
            // The name and address are saved under two fixed preference keys, apply() writes them
            // in the background, and the wizard closes.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor chEdt = settings.edit();
            chEdt.putString("bluetooth_scanner_name", data.getString("DeviceName"));
            chEdt.putString("bluetooth_scanner_address", data.getString("DeviceAddress"));
            chEdt.apply();
            finish();
        }
    }
}
