/*
 * Binds the export methods dialog layout, a ConstraintLayout with two text views, one for the file
 * option and one for the share option. inflate passes the inflated root to bind, which requires
 * both children and throws NullPointerException naming the first one missing.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class ExportMethodsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEMDFile;

  @NonNull
  public final TextView tvEMDShare;

  private ExportMethodsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEMDFile, @NonNull TextView tvEMDShare) {
    this.rootView = rootView;
    this.tvEMDFile = tvEMDFile;
    this.tvEMDShare = tvEMDShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportMethodsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportMethodsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the dialog root. When attachToParent
    // is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.export_methods_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportMethodsDialogBinding bind(@NonNull View rootView) {
    int id;
    // There are only two lookups. If the file entry is missing, id is R.id.tvEMD_file and the
    // share entry is never searched.
    missingId: {
      id = R.id.tvEMD_file;
      TextView tvEMDFile = ViewBindings.findChildViewById(rootView, id);
      if (tvEMDFile == null) {
        break missingId;
      }

      id = R.id.tvEMD_share;
      TextView tvEMDShare = ViewBindings.findChildViewById(rootView, id);
      if (tvEMDShare == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException here.
      return new ExportMethodsDialogBinding((ConstraintLayout) rootView, tvEMDFile, tvEMDShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
