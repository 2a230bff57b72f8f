/*
 * Connects the activity_catalog layout, a drawer with a toolbar, a content frame and a right-side
 * navigation view, to typed fields; inflate builds the views and bind checks the three looked-up
 * children, throwing NullPointerException that names the first missing id.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ua.com.brasavo.obi_scanning.R;

public final class ActivityCatalogBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Toolbar catalogToolBar;

  /**
   * Same object as rootView: bind takes it from the root cast, not from a lookup.
   */
  @NonNull
  public final DrawerLayout dlIMain;

  @NonNull
  public final FrameLayout frmContainer;

  @NonNull
  public final NavigationView rightNavigationView;

  private ActivityCatalogBinding(@NonNull DrawerLayout rootView,
      @NonNull Toolbar catalogToolBar, @NonNull DrawerLayout dlIMain,
      @NonNull FrameLayout frmContainer, @NonNull NavigationView rightNavigationView) {
    this.rootView = rootView;
    this.catalogToolBar = catalogToolBar;
    this.dlIMain = dlIMain;
    this.frmContainer = frmContainer;
    this.rightNavigationView = rightNavigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards so the parent's layout params still apply; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.catalogToolBar;
      Toolbar catalogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (catalogToolBar == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is cast and never triggers the missing-id error; a
      // root that isn't a DrawerLayout throws ClassCastException.
      DrawerLayout dlIMain = (DrawerLayout) rootView;

      id = R.id.frmContainer;
      FrameLayout frmContainer = ViewBindings.findChildViewById(rootView, id);
      if (frmContainer == null) {
        break missingId;
      }

      // Lookups run in the order toolbar, frame, navigation view, so when several are missing only
      // the first is reported.
      id = R.id.rightNavigationView;
      NavigationView rightNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (rightNavigationView == null) {
        break missingId;
      }

      return new ActivityCatalogBinding((DrawerLayout) rootView, catalogToolBar, dlIMain,
          frmContainer, rightNavigationView);
    }
    // id still holds the failed lookup, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
