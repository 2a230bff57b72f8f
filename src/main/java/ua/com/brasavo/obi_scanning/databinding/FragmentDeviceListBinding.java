/*
 * Binds the device list screen, a FrameLayout holding a ListView and a TextView. inflate inflates
 * the layout and passes its root to bind, which requires both children and throws
 * NullPointerException naming the first one absent.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

/**
 * All fields are set once by the private constructor called from bind, so they are non-null for
 * any instance.
 */
public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView lvDevices;

  @NonNull
  public final TextView textView2;

  private FragmentDeviceListBinding(@NonNull FrameLayout rootView, @NonNull ListView lvDevices,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.lvDevices = lvDevices;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the FrameLayout root rather than the
    // parent. With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // lvDevices is checked before textView2, so when both are absent the message names
      // R.id.lvDevices.
      id = R.id.lvDevices;
      ListView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new FragmentDeviceListBinding((FrameLayout) rootView, lvDevices, textView2);
    }
    // Reached only through a break. id holds the ID of the failed lookup, which is converted to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
