/*
 * Holds the header view of the main navigation drawer, built from main_navigation_header: one
 * image view and four text views named for app name, email, site and version. inflate builds the
 * tree and hands it to bind, which looks up each child by ID in a fixed order and builds the
 * holder only when all five are found; otherwise it throws, naming the first view that is missing.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

/**
 * A class to hold the data required to display in header of the main navigation drawer
 *
 * @see R.layout#main_navigation_header
 */
public final class MainNavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView tvMainAppName;

  @NonNull
  public final TextView tvMainEmail;

  @NonNull
  public final TextView tvMainSite;

  @NonNull
  public final TextView tvMainVersion;

  private MainNavigationHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView6, @NonNull TextView tvMainAppName,
      @NonNull TextView tvMainEmail, @NonNull TextView tvMainSite, @NonNull TextView tvMainVersion) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.tvMainAppName = tvMainAppName;
    this.tvMainEmail = tvMainEmail;
    this.tvMainSite = tvMainSite;
    this.tvMainVersion = tvMainVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; adding the root to it is done below, and a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.main_navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavigationHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and id is overwritten before each one, so a break leaves id
    // at the first missing view: if imageView6 and tvMainAppName are found but tvMainEmail is not,
    // the message names tvMainEmail and the later views are never searched.
    missingId: {
      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.tvMainAppName;
      TextView tvMainAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvMainAppName == null) {
        break missingId;
      }

      id = R.id.tvMainEmail;
      TextView tvMainEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvMainEmail == null) {
        break missingId;
      }

      id = R.id.tvMainSite;
      TextView tvMainSite = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSite == null) {
        break missingId;
      }

      id = R.id.tvMainVersion;
      TextView tvMainVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvMainVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MainNavigationHeaderBinding((LinearLayout) rootView, imageView6, tvMainAppName,
          tvMainEmail, tvMainSite, tvMainVersion);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
