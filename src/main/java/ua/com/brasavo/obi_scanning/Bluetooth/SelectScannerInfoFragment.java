package ua.com.brasavo.obi_scanning.Bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.databinding.FragmentSelectScannerInfoBinding;

/**
 * First page of the scanner wizard: the information text shown before the list of paired devices.
 */
public class SelectScannerInfoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return FragmentSelectScannerInfoBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wizard hides Next on the device list; coming back here (Back) shows it again.
        View next = requireActivity().findViewById(R.id.btnNextFinish);
        if (next != null) {
            next.setVisibility(View.VISIBLE);
        }
    }
}
