/*
 * Wraps the menu_category_layout, for which no child views are looked up by ID, so the holder
 * keeps only its root LinearLayout.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ua.com.brasavo.obi_scanning.R;

/**
 * A class to hold the data required to display menu item - category
 *
 * @see R.layout#menu_category_layout
 */
public final class MenuCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MenuCategoryLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true it must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.menu_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCategoryLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only guard against a null root, since a
    // cast of null would pass and leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MenuCategoryLayoutBinding((LinearLayout) rootView);
  }
}
