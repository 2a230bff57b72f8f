/*
 * Binds the characteristic card form, a ConstraintLayout with delete and save buttons inside a
 * command LinearLayout and three Material text inputs for description, GUID and name. Each input
 * is held both as its TextInputLayout and as its TextInputEditText. Both inflate overloads route
 * to bind, which looks up nine children by ID in a fixed order and creates the binding only if
 * every one is present. A missing child aborts with NullPointerException whose message carries
 * that child's resource name, so a layout edit that drops or renames an ID fails on the first
 * bind.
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
 * This binding uses the same ll_Commands ID as the barcode card binding. Each one resolves the ID
 * only inside its own root, so the two lookups do not interfere.
 */
public final class FragmentCharacteristicCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCharacteristicCardDelete;

  @NonNull
  public final Button btnCharacteristicCardSave;

  @NonNull
  public final LinearLayout llCommands;

  @NonNull
  public final TextInputLayout tiCatalogDescription;

  @NonNull
  public final TextInputLayout tiCatalogGUID;

  @NonNull
  public final TextInputLayout tiCatalogName;

  @NonNull
  public final TextInputEditText tieCatalogDescription;

  @NonNull
  public final TextInputEditText tieCatalogGUID;

  @NonNull
  public final TextInputEditText tieCatalogName;

  private FragmentCharacteristicCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCharacteristicCardDelete, @NonNull Button btnCharacteristicCardSave,
      @NonNull LinearLayout llCommands, @NonNull TextInputLayout tiCatalogDescription,
      @NonNull TextInputLayout tiCatalogGUID, @NonNull TextInputLayout tiCatalogName,
      @NonNull TextInputEditText tieCatalogDescription, @NonNull TextInputEditText tieCatalogGUID,
      @NonNull TextInputEditText tieCatalogName) {
    this.rootView = rootView;
    this.btnCharacteristicCardDelete = btnCharacteristicCardDelete;
    this.btnCharacteristicCardSave = btnCharacteristicCardSave;
    this.llCommands = llCommands;
    this.tiCatalogDescription = tiCatalogDescription;
    this.tiCatalogGUID = tiCatalogGUID;
    this.tiCatalogName = tiCatalogName;
    this.tieCatalogDescription = tieCatalogDescription;
    this.tieCatalogGUID = tieCatalogGUID;
    this.tieCatalogName = tieCatalogName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharacteristicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacteristicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, which keeps the inflated root as the view that bind
    // receives. Attaching is done by addView when requested, and that call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_characteristic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacteristicCardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies the lookup that failed.
    // For example, with the buttons and command layout found but tiCatalogGUID absent, the fifth
    // lookup breaks and the message names R.id.tiCatalogGUID. In that case tiCatalogName and the
    // edit texts are never searched.
    missingId: {
      id = R.id.btnCharacteristicCardDelete;
      Button btnCharacteristicCardDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCharacteristicCardDelete == null) {
        break missingId;
      }

      id = R.id.btnCharacteristicCardSave;
      Button btnCharacteristicCardSave = ViewBindings.findChildViewById(rootView, id);
      if (btnCharacteristicCardSave == null) {
        break missingId;
      }

      id = R.id.ll_Commands;
      LinearLayout llCommands = ViewBindings.findChildViewById(rootView, id);
      if (llCommands == null) {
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

      // The root is cast only here, after all nine lookups. A root of another type throws
      // ClassCastException instead of the missing-ID message.
      return new FragmentCharacteristicCardBinding((ConstraintLayout) rootView,
          btnCharacteristicCardDelete, btnCharacteristicCardSave, llCommands,
          tiCatalogDescription, tiCatalogGUID, tiCatalogName, tieCatalogDescription, tieCatalogGUID,
          tieCatalogName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
