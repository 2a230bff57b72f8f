/*
 * Shows the two export items in a bottom sheet, hands the tapped one's view to the hosting
 * context, then closes the sheet. onAttach takes the host as the listener and onDetach drops it,
 * so a tap that arrives while no listener is set only closes the sheet.
 */
package ua.com.brasavo.obi_scanning.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ua.com.brasavo.obi_scanning.databinding.ExportMethodsDialogBinding;

/**
 * Bottom sheet offering the export methods (to a file, or share). The chosen item's view is passed
 * to the host activity's ItemClickListener, which tells them apart by id (tvEMD_file,
 * tvEMD_share), and the sheet closes.
 */
public class ActionBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View v);
    }

    public static ActionBottomDialogFragment newInstance() {
        return new ActionBottomDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that lacks the callback fails here, with a ClassCastException as the sheet is
        // attached, rather than later on a tap.
        if (context instanceof ItemClickListener) {
            itemClickListener = (ItemClickListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement ItemClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the sheet from holding the host once it has left it;
        // onClick checks for null.
        itemClickListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ExportMethodsDialogBinding binding = ExportMethodsDialogBinding.inflate(inflater, container, false);
        // Both items share this fragment as their listener, so the host sees only the view and
        // must tell them apart by its id.
        binding.tvEMDFile.setOnClickListener(this);
        binding.tvEMDShare.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
        // The sheet closes after every tap, whether or not a listener took it.
        dismiss();
    }
}
