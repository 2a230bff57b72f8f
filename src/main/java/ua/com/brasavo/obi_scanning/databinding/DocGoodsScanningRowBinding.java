/*
 * Holds typed references to the views of the goods scanning row layout. That layout is a CardView
 * whose children show a description, quantity, characteristic, measurement, code, name and a scale
 * image. Callers either inflate the layout through one of the two inflate methods, which both end
 * in bind, or call bind on a row that is already inflated. bind looks up each required child by ID
 * and builds the instance only when all are found, so every public field is non-null once an
 * instance exists. The root card is held twice, as rootView and as cvGood.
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

/**
 * The constructor is private and only bind calls it, so each field is assigned once from views
 * that bind has already checked.
 */
public final class DocGoodsScanningRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView DGSRTextViewDescription;

  @NonNull
  public final TextView DGSRTextViewQty;

  @NonNull
  public final CardView cvGood;

  @NonNull
  public final ImageView scale;

  @NonNull
  public final TextView tvCharacteristic;

  @NonNull
  public final TextView tvMeasurement;

  @NonNull
  public final TextView wCode;

  @NonNull
  public final TextView wName;

  private DocGoodsScanningRowBinding(@NonNull CardView rootView,
      @NonNull TextView DGSRTextViewDescription, @NonNull TextView DGSRTextViewQty,
      @NonNull CardView cvGood, @NonNull ImageView scale, @NonNull TextView tvCharacteristic,
      @NonNull TextView tvMeasurement, @NonNull TextView wCode, @NonNull TextView wName) {
    this.rootView = rootView;
    this.DGSRTextViewDescription = DGSRTextViewDescription;
    this.DGSRTextViewQty = DGSRTextViewQty;
    this.cvGood = cvGood;
    this.scale = scale;
    this.tvCharacteristic = tvCharacteristic;
    this.tvMeasurement = tvMeasurement;
    this.wCode = wCode;
    this.wName = wName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocGoodsScanningRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocGoodsScanningRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view, and makes the inflater return the row root rather than the parent, which is what bind
    // needs. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.doc_goods_scanning_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocGoodsScanningRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id names the first
    // missing view. For example, if the description and quantity are found but the scale image is
    // not, id is R.id.scale and the message ends with its resource name.
    missingId: {
      id = R.id.DGSR_TextView_Description;
      TextView DGSRTextViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (DGSRTextViewDescription == null) {
        break missingId;
      }

      id = R.id.DGSR_TextView_Qty;
      TextView DGSRTextViewQty = ViewBindings.findChildViewById(rootView, id);
      if (DGSRTextViewQty == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the card that is the root
      // itself is taken by casting rootView. A root that is not a CardView fails here with
      // ClassCastException.
      CardView cvGood = (CardView) rootView;

      id = R.id.scale;
      ImageView scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }

      id = R.id.tvCharacteristic;
      TextView tvCharacteristic = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacteristic == null) {
        break missingId;
      }

      id = R.id.tvMeasurement;
      TextView tvMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurement == null) {
        break missingId;
      }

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

      return new DocGoodsScanningRowBinding((CardView) rootView, DGSRTextViewDescription,
          DGSRTextViewQty, cvGood, scale, tvCharacteristic, tvMeasurement, wCode, wName);
    }
    // Reached only through a break; getResourceName turns the int ID into the package:type/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
