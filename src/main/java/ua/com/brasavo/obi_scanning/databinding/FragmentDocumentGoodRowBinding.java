/*
 * Binds the fourteen child views of the fragment_document_good_row layout to typed public fields.
 * Both inflate methods load the layout and hand its root to bind, which can also wrap a view
 * inflated elsewhere. bind looks each view up by id in a fixed order, throws on the first one
 * missing while naming it, and otherwise builds the binding through the private constructor. The
 * instance holds only these references.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public final class FragmentDocumentGoodRowBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the supplied view to FrameLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a plain EditText, not a TextInputEditText like tieSGDescription, so
   * TextInputLayout-specific behaviour does not apply to it.
   */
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
  public final Spinner spCharacteristic;

  /**
   * tiSGDescription is the TextInputLayout wrapper and tieSGDescription the TextInputEditText
   * inside it. The names differ by one letter, so check the type before using either.
   */
  @NonNull
  public final TextInputLayout tiSGDescription;

  @NonNull
  public final TextInputEditText tieSGDescription;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSGArticle;

  @NonNull
  public final TextView tvSGCharacteristic;

  @NonNull
  public final TextView tvSGName;

  @NonNull
  public final TextView tvScanned1;

  /**
   * Reached only from bind after every lookup has returned a view, so no field is ever null. The
   * fields never change afterwards.
   */
  private FragmentDocumentGoodRowBinding(@NonNull FrameLayout rootView, @NonNull EditText etSGQTY,
      @NonNull ImageButton ibSGMinus, @NonNull ImageButton ibSGPlus,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull Spinner spCharacteristic,
      @NonNull TextInputLayout tiSGDescription, @NonNull TextInputEditText tieSGDescription,
      @NonNull TextView tvDate, @NonNull TextView tvSGArticle,
      @NonNull TextView tvSGCharacteristic, @NonNull TextView tvSGName,
      @NonNull TextView tvScanned1) {
    this.rootView = rootView;
    this.etSGQTY = etSGQTY;
    this.ibSGMinus = ibSGMinus;
    this.ibSGPlus = ibSGPlus;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.spCharacteristic = spCharacteristic;
    this.tiSGDescription = tiSGDescription;
    this.tieSGDescription = tieSGDescription;
    this.tvDate = tvDate;
    this.tvSGArticle = tvSGArticle;
    this.tvSGCharacteristic = tvSGCharacteristic;
    this.tvSGName = tvSGName;
    this.tvScanned1 = tvScanned1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentGoodRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no container-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentGoodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so LayoutInflater returns the row's own root rather
    // than parent. bind needs that root to search and cast.
    View root = inflater.inflate(R.layout.fragment_document_good_row, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentGoodRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before looking it up, so a break leaves id holding the first missing
    // view's resource id.
    missingId: {
      id = R.id.etSGQTY;
      // If the view under this id is not an EditText, the assignment throws ClassCastException
      // rather than falling to the error path.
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

      id = R.id.tvSGArticle;
      TextView tvSGArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvSGArticle == null) {
        break missingId;
      }

      id = R.id.tvSGCharacteristic;
      TextView tvSGCharacteristic = ViewBindings.findChildViewById(rootView, id);
      if (tvSGCharacteristic == null) {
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

      // The argument order must match the constructor. The three LinearLayouts and five TextViews
      // sit next to each other, so swapping two of them still compiles.
      return new FragmentDocumentGoodRowBinding((FrameLayout) rootView, etSGQTY, ibSGMinus,
          ibSGPlus, linearLayout5, linearLayout6, linearLayout7, spCharacteristic, tiSGDescription,
          tieSGDescription, tvDate, tvSGArticle, tvSGCharacteristic, tvSGName, tvScanned1);
    }
    // For example, with tvDate absent, id is R.id.tvDate and the message ends with a resource name
    // of the form package:id/tvDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
