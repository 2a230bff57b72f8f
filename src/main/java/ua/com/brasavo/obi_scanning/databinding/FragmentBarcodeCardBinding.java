/*
 * Binds the barcode card form, a ConstraintLayout holding delete and save buttons in a command
 * LinearLayout and four Material text inputs for barcode, characteristic, product and quantity.
 * Each input is held both as its TextInputLayout wrapper and as the TextInputEditText inside it.
 * Callers get an instance from inflate, which inflates the layout and delegates to bind, or from
 * bind on a view that already exists. bind resolves eleven children in a fixed order and builds
 * the binding only after all are found, so code using the fields needs no null checks.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.R;

/**
 * Every public field is final and assigned once, and the constructor is private, so bind is the
 * only way to create an instance.
 */
public final class FragmentBarcodeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBarcodeCardDelete;

  @NonNull
  public final Button btnBarcodeCardSave;

  @NonNull
  public final LinearLayout llCommands;

  @NonNull
  public final TextInputLayout tiCatalogBarcode;

  @NonNull
  public final TextInputLayout tiCatalogCharact;

  @NonNull
  public final TextInputLayout tiCatalogProduct;

  @NonNull
  public final TextInputLayout tiCatalogQTY;

  @NonNull
  public final TextInputEditText tieCatalogBarcode;

  @NonNull
  public final TextInputEditText tieCatalogCharact;

  @NonNull
  public final TextInputEditText tieCatalogProduct;

  @NonNull
  public final TextInputEditText tieCatalogQTY;

  private FragmentBarcodeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBarcodeCardDelete, @NonNull Button btnBarcodeCardSave,
      @NonNull LinearLayout llCommands, @NonNull TextInputLayout tiCatalogBarcode,
      @NonNull TextInputLayout tiCatalogCharact, @NonNull TextInputLayout tiCatalogProduct,
      @NonNull TextInputLayout tiCatalogQTY, @NonNull TextInputEditText tieCatalogBarcode,
      @NonNull TextInputEditText tieCatalogCharact, @NonNull TextInputEditText tieCatalogProduct,
      @NonNull TextInputEditText tieCatalogQTY) {
    this.rootView = rootView;
    this.btnBarcodeCardDelete = btnBarcodeCardDelete;
    this.btnBarcodeCardSave = btnBarcodeCardSave;
    this.llCommands = llCommands;
    this.tiCatalogBarcode = tiCatalogBarcode;
    this.tiCatalogCharact = tiCatalogCharact;
    this.tiCatalogProduct = tiCatalogProduct;
    this.tiCatalogQTY = tiCatalogQTY;
    this.tieCatalogBarcode = tieCatalogBarcode;
    this.tieCatalogCharact = tieCatalogCharact;
    this.tieCatalogProduct = tieCatalogProduct;
    this.tieCatalogQTY = tieCatalogQTY;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply to the root while keeping
    // the returned view as the form root. Attaching happens below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_barcode_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeCardBinding bind(@NonNull View rootView) {
    int id;
    // The buttons are searched first, then the command layout, then the four input layouts and
    // then the four edit texts; the first null breaks out with id naming it. For example, with
    // everything else present but tieCatalogQTY absent, the first ten lookups succeed and the
    // message names R.id.tieCatalogQTY.
    missingId: {
      id = R.id.btnBarcodeCardDelete;
      Button btnBarcodeCardDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeCardDelete == null) {
        break missingId;
      }

      id = R.id.btnBarcodeCardSave;
      Button btnBarcodeCardSave = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeCardSave == null) {
        break missingId;
      }

      // The resource ID is named ll_Commands while the field is llCommands, so the field name does
      // not match the resource name.
      id = R.id.ll_Commands;
      LinearLayout llCommands = ViewBindings.findChildViewById(rootView, id);
      if (llCommands == null) {
        break missingId;
      }

      id = R.id.tiCatalogBarcode;
      TextInputLayout tiCatalogBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogBarcode == null) {
        break missingId;
      }

      id = R.id.tiCatalogCharact;
      TextInputLayout tiCatalogCharact = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogCharact == null) {
        break missingId;
      }

      id = R.id.tiCatalogProduct;
      TextInputLayout tiCatalogProduct = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogProduct == null) {
        break missingId;
      }

      id = R.id.tiCatalogQTY;
      TextInputLayout tiCatalogQTY = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogQTY == null) {
        break missingId;
      }

      id = R.id.tieCatalogBarcode;
      TextInputEditText tieCatalogBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogBarcode == null) {
        break missingId;
      }

      id = R.id.tieCatalogCharact;
      TextInputEditText tieCatalogCharact = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogCharact == null) {
        break missingId;
      }

      id = R.id.tieCatalogProduct;
      TextInputEditText tieCatalogProduct = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogProduct == null) {
        break missingId;
      }

      id = R.id.tieCatalogQTY;
      TextInputEditText tieCatalogQTY = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogQTY == null) {
        break missingId;
      }

      // The root is cast only here, after all eleven lookups succeed. A root of another type
      // throws ClassCastException instead of the missing-ID message.
      return new FragmentBarcodeCardBinding((ConstraintLayout) rootView, btnBarcodeCardDelete,
          btnBarcodeCardSave, llCommands, tiCatalogBarcode, tiCatalogCharact, tiCatalogProduct,
          tiCatalogQTY, tieCatalogBarcode, tieCatalogCharact, tieCatalogProduct, tieCatalogQTY);
    }
    // getResourceName converts the int ID held in id into the readable name used in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
