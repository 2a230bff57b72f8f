/*
 * Binds the catalog_characteristics_item_row layout, a CardView that contains one text view,
 * wName. inflate creates the row and delegates to bind. bind needs only a single lookup, so it
 * throws directly, without a labeled block, when wName is absent.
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

public final class CatalogCharacteristicsItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the root itself, so itemCard is the same object that getRoot() returns.
   */
  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView wName;

  private CatalogCharacteristicsItemRowBinding(@NonNull CardView rootView,
      @NonNull CardView itemCard, @NonNull TextView wName) {
    this.rootView = rootView;
    this.itemCard = itemCard;
    this.wName = wName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogCharacteristicsItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogCharacteristicsItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.catalog_characteristics_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogCharacteristicsItemRowBinding bind(@NonNull View rootView) {
    // The root cast runs before the lookup, so a root that is not a CardView fails with
    // ClassCastException even if wName exists.
    CardView itemCard = (CardView) rootView;

    int id = R.id.wName;
    TextView wName = ViewBindings.findChildViewById(rootView, id);
    if (wName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and itemCard receive the same reference.
    return new CatalogCharacteristicsItemRowBinding((CardView) rootView, itemCard, wName);
  }
}
