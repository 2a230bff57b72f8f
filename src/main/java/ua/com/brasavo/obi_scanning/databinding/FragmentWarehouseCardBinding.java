/*
 * Binds the fragment_warehouse_card layout, whose root is a ConstraintLayout, to eleven typed
 * child views: two buttons, one LinearLayout, and four TextInputLayout and TextInputEditText pairs
 * for code, description, GUID and name. inflate builds the tree and delegates to bind. bind checks
 * each child in a fixed order and builds the binding through the private constructor only when all
 * are present, so every public field is non-null.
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

public final class FragmentWarehouseCardBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind, so getRoot returns it without widening to
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnWarehouseCardDelete;

  @NonNull
  public final Button btnWarehouseCardSave;

  /**
   * Bound from R.id.ll_Commands, an id not spelled like the field; renaming either side means
   * updating the lookup in bind.
   */
  @NonNull
  public final LinearLayout llCommands;

  /**
   * Each TextInputLayout and its TextInputEditText are separate lookups, so removing either one
   * from the layout makes bind throw.
   */
  @NonNull
  public final TextInputLayout tiCatalogCode;

  @NonNull
  public final TextInputLayout tiCatalogDescription;

  @NonNull
  public final TextInputLayout tiCatalogGUID;

  @NonNull
  public final TextInputLayout tiCatalogName;

  @NonNull
  public final TextInputEditText tieCatalogCode;

  @NonNull
  public final TextInputEditText tieCatalogDescription;

  @NonNull
  public final TextInputEditText tieCatalogGUID;

  @NonNull
  public final TextInputEditText tieCatalogName;

  /**
   * Private, so instances come only from bind; the eleven children follow the root in the same
   * order bind passes them.
   */
  private FragmentWarehouseCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnWarehouseCardDelete, @NonNull Button btnWarehouseCardSave,
      @NonNull LinearLayout llCommands, @NonNull TextInputLayout tiCatalogCode,
      @NonNull TextInputLayout tiCatalogDescription, @NonNull TextInputLayout tiCatalogGUID,
      @NonNull TextInputLayout tiCatalogName, @NonNull TextInputEditText tieCatalogCode,
      @NonNull TextInputEditText tieCatalogDescription, @NonNull TextInputEditText tieCatalogGUID,
      @NonNull TextInputEditText tieCatalogName) {
    this.rootView = rootView;
    this.btnWarehouseCardDelete = btnWarehouseCardDelete;
    this.btnWarehouseCardSave = btnWarehouseCardSave;
    this.llCommands = llCommands;
    this.tiCatalogCode = tiCatalogCode;
    this.tiCatalogDescription = tiCatalogDescription;
    this.tiCatalogGUID = tiCatalogGUID;
    this.tiCatalogName = tiCatalogName;
    this.tieCatalogCode = tieCatalogCode;
    this.tieCatalogDescription = tieCatalogDescription;
    this.tieCatalogGUID = tieCatalogGUID;
    this.tieCatalogName = tieCatalogName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build layout parameters for the root, so its layout_
   * attributes are dropped.
   */
  @NonNull
  public static FragmentWarehouseCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so it returns the ConstraintLayout itself. When
   * attachToParent is true, the root is then added to parent, which must not be null.
   */
  @NonNull
  public static FragmentWarehouseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_warehouse_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static FragmentWarehouseCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // At a break, id is the lookup that failed, and it names the missing view in the message.
    missingId: {
      id = R.id.btnWarehouseCardDelete;
      Button btnWarehouseCardDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnWarehouseCardDelete == null) {
        break missingId;
      }

      id = R.id.btnWarehouseCardSave;
      Button btnWarehouseCardSave = ViewBindings.findChildViewById(rootView, id);
      if (btnWarehouseCardSave == null) {
        break missingId;
      }

      // This is the only lookup here whose id differs from its field name. With both buttons found
      // and this view missing, the message names ll_Commands, not llCommands.
      id = R.id.ll_Commands;
      LinearLayout llCommands = ViewBindings.findChildViewById(rootView, id);
      if (llCommands == null) {
        break missingId;
      }

      id = R.id.tiCatalogCode;
      TextInputLayout tiCatalogCode = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogCode == null) {
        break missingId;
      }

      id = R.id.tiCatalogDescription;
      TextInputLayout tiCatalogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogDescription == null) {
        break missingId;
      }

      id = R.id.tiCatalogGUID;
      TextInputLayout tiCatalogGUID = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogGUID == null) {
        break missingId;
      }

      id = R.id.tiCatalogName;
      TextInputLayout tiCatalogName = ViewBindings.findChildViewById(rootView, id);
      if (tiCatalogName == null) {
        break missingId;
      }

      id = R.id.tieCatalogCode;
      TextInputEditText tieCatalogCode = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogCode == null) {
        break missingId;
      }

      id = R.id.tieCatalogDescription;
      TextInputEditText tieCatalogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogDescription == null) {
        break missingId;
      }

      id = R.id.tieCatalogGUID;
      TextInputEditText tieCatalogGUID = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogGUID == null) {
        break missingId;
      }

      id = R.id.tieCatalogName;
      TextInputEditText tieCatalogName = ViewBindings.findChildViewById(rootView, id);
      if (tieCatalogName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all eleven lookups succeed.
      return new FragmentWarehouseCardBinding((ConstraintLayout) rootView, btnWarehouseCardDelete,
          btnWarehouseCardSave, llCommands, tiCatalogCode, tiCatalogDescription, tiCatalogGUID,
          tiCatalogName, tieCatalogCode, tieCatalogDescription, tieCatalogGUID, tieCatalogName);
    }
    // getResourceName converts the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing child in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
