/*
 * Binds the bonded_device_row layout, a CardView holding an image view and two text views, to
 * final fields. inflate builds the row and hands it to bind. bind finds the three children by id
 * and returns a binding that points at them, or throws a NullPointerException naming the first
 * missing id.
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

public final class BondedDeviceRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView tvBondedDeviceAddress;

  @NonNull
  public final TextView tvBondedDeviceName;

  private BondedDeviceRowBinding(@NonNull CardView rootView, @NonNull ImageView imageView11,
      @NonNull TextView tvBondedDeviceAddress, @NonNull TextView tvBondedDeviceName) {
    this.rootView = rootView;
    this.imageView11 = imageView11;
    this.tvBondedDeviceAddress = tvBondedDeviceAddress;
    this.tvBondedDeviceName = tvBondedDeviceName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BondedDeviceRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row without a parent, so no LayoutParams are derived from one; the
    // three-argument overload accepts a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BondedDeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bonded_device_row, parent, false);
    // Passing true requires a non-null parent; the row is added there, and the binding, not the
    // parent, is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondedDeviceRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // imageView11 is checked first, then the address text view, then the name text view; the
      // first null ends the search.
      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.tvBondedDeviceAddress;
      TextView tvBondedDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBondedDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tvBondedDeviceName;
      TextView tvBondedDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvBondedDeviceName == null) {
        break missingId;
      }

      // The root must itself be a CardView; the cast happens only after all three children have
      // been found.
      return new BondedDeviceRowBinding((CardView) rootView, imageView11, tvBondedDeviceAddress,
          tvBondedDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
