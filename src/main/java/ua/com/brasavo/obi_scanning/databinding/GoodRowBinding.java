/*
 * Binds the good_row layout, a CardView holding one ImageView and five TextViews, to typed fields.
 * inflate creates the card and passes it to bind, which looks up scale, tvCode, tvDescription,
 * tvMeasurement, tvName and tvSKU in that order and builds the binding only when all six exist.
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

public final class GoodRowBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView scale;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMeasurement;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSKU;

  private GoodRowBinding(@NonNull CardView rootView, @NonNull ImageView scale,
      @NonNull TextView tvCode, @NonNull TextView tvDescription, @NonNull TextView tvMeasurement,
      @NonNull TextView tvName, @NonNull TextView tvSKU) {
    this.rootView = rootView;
    this.scale = scale;
    this.tvCode = tvCode;
    this.tvDescription = tvDescription;
    this.tvMeasurement = tvMeasurement;
    this.tvName = tvName;
    this.tvSKU = tvSKU;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent the card's layout_ attributes are dropped, since the inflater has no container
   * to build layout parameters for.
   */
  @NonNull
  public static GoodRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so a caller whose container adds children itself can pass
   * attachToParent false and still get layout parameters from parent; passing true requires a
   * non-null parent.
   */
  @NonNull
  public static GoodRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.good_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // At a break, id is the failing lookup: with scale and tvCode found but tvDescription missing,
    // the exception names tvDescription.
    missingId: {
      id = R.id.scale;
      ImageView scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvMeasurement;
      TextView tvMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurement == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSKU;
      TextView tvSKU = ViewBindings.findChildViewById(rootView, id);
      if (tvSKU == null) {
        break missingId;
      }

      // The CardView cast runs only after all six children are found.
      return new GoodRowBinding((CardView) rootView, scale, tvCode, tvDescription, tvMeasurement,
          tvName, tvSKU);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
