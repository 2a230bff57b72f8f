/*
 * Binds the activity_document layout. inflate builds the tree, and bind collects the toolbar, the
 * frame container and the right-hand navigation view from under the DrawerLayout root before
 * building the holder. If any of these three views is absent, binding stops with an exception
 * naming that view's resource.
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

public final class ActivityDocumentBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as the root, set from the cast in bind instead of a lookup.
   */
  @NonNull
  public final DrawerLayout dlIMain;

  @NonNull
  public final Toolbar documentToolBar;

  @NonNull
  public final FrameLayout frmContainer;

  @NonNull
  public final NavigationView rightNavigationView;

  /**
   * rootView and dlIMain receive the same view, so both may refer to one drawer.
   */
  private ActivityDocumentBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout dlIMain,
      @NonNull Toolbar documentToolBar, @NonNull FrameLayout frmContainer,
      @NonNull NavigationView rightNavigationView) {
    this.rootView = rootView;
    this.dlIMain = dlIMain;
    this.documentToolBar = documentToolBar;
    this.frmContainer = frmContainer;
    this.rightNavigationView = rightNavigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params, while the explicit addView below
    // decides attachment.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      // Cast, not looked up. A root that is not a DrawerLayout throws ClassCastException before
      // any child is searched.
      DrawerLayout dlIMain = (DrawerLayout) rootView;

      id = R.id.documentToolBar;
      Toolbar documentToolBar = ViewBindings.findChildViewById(rootView, id);
      if (documentToolBar == null) {
        break missingId;
      }

      id = R.id.frmContainer;
      FrameLayout frmContainer = ViewBindings.findChildViewById(rootView, id);
      if (frmContainer == null) {
        break missingId;
      }

      id = R.id.rightNavigationView;
      NavigationView rightNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (rightNavigationView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded.
      return new ActivityDocumentBinding((DrawerLayout) rootView, dlIMain, documentToolBar,
          frmContainer, rightNavigationView);
    }
    // id still holds the lookup that returned null. For example, it is R.id.frmContainer when the
    // toolbar was found and the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
