/*
 * Binds the fragment_scanned_good layout to typed view references. inflate builds the view tree
 * from that layout, optionally adds it to a parent, and hands the root to bind. bind finds fifteen
 * child views by id and stops at the first one that is absent; otherwise it passes them with the
 * root to the private constructor. Because bind is the only path to an instance, every public
 * field holds a non-null view that was in the tree at bind time.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ua.com.brasavo.obi_scanning.R;

/**
 * Fields are final and set once in the constructor, so a binding stays tied to the one view tree
 * it was built from, and a fresh inflation needs a fresh binding.
 */
public final class FragmentScannedGoodBinding implements ViewBinding {
  /**
   * Declared as FrameLayout because bind casts the root to that class; a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSGQTY;

  @NonNull
  public final ImageButton ibSGMinus;

  @NonNull
  public final ImageButton ibSGPlus;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final ImageView scale;

  @NonNull
  public final Spinner spCharacteristic;

  @NonNull
  public final TextInputLayout tiSGDescription;

  @NonNull
  public final TextInputEditText tieSGDescription;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMeasurement;

  @NonNull
  public final TextView tvSGArticle;

  @NonNull
  public final TextView tvSGName;

  @NonNull
  public final TextView tvScanned1;

  /**
   * Private, so only bind supplies the arguments, each already checked for null; the argument
   * order must match the call in bind.
   */
  private FragmentScannedGoodBinding(@NonNull FrameLayout rootView, @NonNull EditText etSGQTY,
      @NonNull ImageButton ibSGMinus, @NonNull ImageButton ibSGPlus,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull ImageView scale,
      @NonNull Spinner spCharacteristic, @NonNull TextInputLayout tiSGDescription,
      @NonNull TextInputEditText tieSGDescription, @NonNull TextView tvDate,
      @NonNull TextView tvMeasurement, @NonNull TextView tvSGArticle, @NonNull TextView tvSGName,
      @NonNull TextView tvScanned1) {
    this.rootView = rootView;
    this.etSGQTY = etSGQTY;
    this.ibSGMinus = ibSGMinus;
    this.ibSGPlus = ibSGPlus;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.scale = scale;
    this.spCharacteristic = spCharacteristic;
    this.tiSGDescription = tiSGDescription;
    this.tieSGDescription = tieSGDescription;
    this.tvDate = tvDate;
    this.tvMeasurement = tvMeasurement;
    this.tvSGArticle = tvSGArticle;
    this.tvSGName = tvSGName;
    this.tvScanned1 = tvScanned1;
  }

  /**
   * Returns the root given to bind, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout parameters for, so the root's
   * layout_ attributes from the XML are dropped.
   */
  @NonNull
  public static FragmentScannedGoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so it returns the layout root rather than parent,
   * while parent still supplies the layout parameters. attachToParent true requires a non-null
   * parent, since addView is then called on it.
   */
  @NonNull
  public static FragmentScannedGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scanned_good, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a child is missing, the root is already in parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannedGoodBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // At a break, id still holds the lookup that failed. For example, if the first thirteen views
    // are present but tvSGName is absent, id equals R.id.tvSGName when control leaves the block.
    missingId: {
      id = R.id.etSGQTY;
      // The result is cast to the declared class, so a view with this id but another type throws
      // ClassCastException instead of breaking out.
      EditText etSGQTY = ViewBindings.findChildViewById(rootView, id);
      if (etSGQTY == null) {
        break missingId;
      }

      id = R.id.ibSGMinus;
      ImageButton ibSGMinus = ViewBindings.findChildViewById(rootView, id);
      if (ibSGMinus == null) {
        break missingId;
      }

      id = R.id.ibSGPlus;
      ImageButton ibSGPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibSGPlus == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.scale;
      ImageView scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }

      id = R.id.spCharacteristic;
      Spinner spCharacteristic = ViewBindings.findChildViewById(rootView, id);
      if (spCharacteristic == null) {
        break missingId;
      }

      id = R.id.tiSGDescription;
      TextInputLayout tiSGDescription = ViewBindings.findChildViewById(rootView, id);
      if (tiSGDescription == null) {
        break missingId;
      }

      id = R.id.tieSGDescription;
      TextInputEditText tieSGDescription = ViewBindings.findChildViewById(rootView, id);
      if (tieSGDescription == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMeasurement;
      TextView tvMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurement == null) {
        break missingId;
      }

      id = R.id.tvSGArticle;
      TextView tvSGArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSGArticle == null) {
        break missingId;
      }

      id = R.id.tvSGName;
      TextView tvSGName = ViewBindings.findChildViewById(rootView, id);
      if (tvSGName == null) {
        break missingId;
      }

      id = R.id.tvScanned1;
      TextView tvScanned1 = ViewBindings.findChildViewById(rootView, id);
      if (tvScanned1 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root cast happens here, after the
      // children are checked.
      return new FragmentScannedGoodBinding((FrameLayout) rootView, etSGQTY, ibSGMinus, ibSGPlus,
          linearLayout5, linearLayout6, linearLayout7, scale, spCharacteristic, tiSGDescription,
          tieSGDescription, tvDate, tvMeasurement, tvSGArticle, tvSGName, tvScanned1);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the id's name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
