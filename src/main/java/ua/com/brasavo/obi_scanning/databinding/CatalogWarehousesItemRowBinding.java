/*
 * Binds the catalog_warehouses_item_row layout, a CardView with the text views wCode and wName.
 * bind takes the root as itemCard, then looks up wCode and wName in that order. If either is
 * missing, control leaves the labeled block and a NullPointerException names that id. Otherwise
 * the two text views and the root are stored in final fields.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class CatalogWarehousesItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView wCode;

  @NonNull
  public final TextView wName;

  private CatalogWarehousesItemRowBinding(@NonNull CardView rootView, @NonNull CardView itemCard,
      @NonNull TextView wCode, @NonNull TextView wName) {
    this.rootView = rootView;
    this.itemCard = itemCard;
    this.wCode = wCode;
    this.wName = wName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogWarehousesItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogWarehousesItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; otherwise parent may be null and only
    // affects LayoutParams.
    View root = inflater.inflate(R.layout.catalog_warehouses_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogWarehousesItemRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes first inside the block, so a root that is not a CardView throws
      // ClassCastException before any id is checked.
      CardView itemCard = (CardView) rootView;

      // wCode is looked up before wName, so a row lacking both reports wCode.
      id = R.id.wCode;
      TextView wCode = ViewBindings.findChildViewById(rootView, id);
      if (wCode == null) {
        break missingId;
      }

      id = R.id.wName;
      TextView wName = ViewBindings.findChildViewById(rootView, id);
      if (wName == null) {
        break missingId;
      }

      return new CatalogWarehousesItemRowBinding((CardView) rootView, itemCard, wCode, wName);
    }
    // Resolves the numeric id held in id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
