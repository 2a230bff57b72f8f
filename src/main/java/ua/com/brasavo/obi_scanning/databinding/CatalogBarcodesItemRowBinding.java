/*
 * Binds the catalog_barcodes_item_row layout, a CardView row with four text views and an image
 * view, to typed fields. The static inflate overloads create the row and pass it to bind. bind
 * looks up five child ids in order and then treats the root itself as itemCard. Any lookup that
 * returns null aborts construction with a NullPointerException naming that resource id.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class CatalogBarcodesItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cBarcode;

  @NonNull
  public final TextView cCharact;

  @NonNull
  public final TextView cGood;

  @NonNull
  public final TextView cQTY;

  @NonNull
  public final ImageView imgBarcode;

  /**
   * Not a child lookup: bind assigns the root CardView here, so itemCard and getRoot() are the
   * same object.
   */
  @NonNull
  public final CardView itemCard;

  private CatalogBarcodesItemRowBinding(@NonNull CardView rootView, @NonNull TextView cBarcode,
      @NonNull TextView cCharact, @NonNull TextView cGood, @NonNull TextView cQTY,
      @NonNull ImageView imgBarcode, @NonNull CardView itemCard) {
    this.rootView = rootView;
    this.cBarcode = cBarcode;
    this.cCharact = cCharact;
    this.cGood = cGood;
    this.cQTY = cQTY;
    this.imgBarcode = imgBarcode;
    this.itemCard = itemCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogBarcodesItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogBarcodesItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the LayoutParams; attaching is a separate addView
    // that requires parent to be non-null.
    View root = inflater.inflate(R.layout.catalog_barcodes_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBarcodesItemRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked in field order cBarcode, cCharact, cGood, cQTY, imgBarcode; a row missing both
      // cGood and imgBarcode reports cGood.
      id = R.id.cBarcode;
      TextView cBarcode = ViewBindings.findChildViewById(rootView, id);
      if (cBarcode == null) {
        break missingId;
      }

      id = R.id.cCharact;
      TextView cCharact = ViewBindings.findChildViewById(rootView, id);
      if (cCharact == null) {
        break missingId;
      }

      id = R.id.cGood;
      TextView cGood = ViewBindings.findChildViewById(rootView, id);
      if (cGood == null) {
        break missingId;
      }

      id = R.id.cQTY;
      TextView cQTY = ViewBindings.findChildViewById(rootView, id);
      if (cQTY == null) {
        break missingId;
      }

      id = R.id.imgBarcode;
      ImageView imgBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imgBarcode == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a wrong root type surfaces as a ClassCastException
      // only for layouts whose five children are all present.
      CardView itemCard = (CardView) rootView;

      return new CatalogBarcodesItemRowBinding((CardView) rootView, cBarcode, cCharact, cGood, cQTY,
          imgBarcode, itemCard);
    }
    // id is the value last assigned before the break, which is the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
