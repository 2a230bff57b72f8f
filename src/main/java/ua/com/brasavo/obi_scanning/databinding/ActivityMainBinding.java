/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or pass an already inflated root to bind directly. bind resolves each required child id in
 * a fixed order and constructs the object only when all eight lookups succeed. The first absent id
 * stops the walk and becomes a NullPointerException naming that resource. All fields are final and
 * set once in the private constructor, so a binding never changes which views it points at.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ua.com.brasavo.obi_scanning.R;

/**
 * Implements ViewBinding so that getRoot hands back the same DrawerLayout that bind received.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CardView cvActionBack;

  /**
   * Set to the root view itself rather than a looked-up child, so dlIMain and getRoot() return one
   * and the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout dlIMain;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ListView lvActions;

  @NonNull
  public final NavigationView nvMain;

  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDemoMode;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull CardView cvActionBack,
      @NonNull DrawerLayout dlIMain, @NonNull ImageView imageView9,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull ListView lvActions, @NonNull NavigationView nvMain, @NonNull Toolbar tbMain,
      @NonNull TextView tvAppName, @NonNull TextView tvDemoMode) {
    this.rootView = rootView;
    this.cvActionBack = cvActionBack;
    this.dlIMain = dlIMain;
    this.imageView9 = imageView9;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.lvActions = lvActions;
    this.nvMain = nvMain;
    this.tbMain = tbMain;
    this.tvAppName = tvAppName;
    this.tvDemoMode = tvDemoMode;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent and no LayoutParams
    // derived from one; the caller must put it into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies LayoutParams
    // here and the addView below does the attaching; this way the method returns the binding
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the
      // earliest one, cvActionBack before imageView9, and so on.
      id = R.id.cvActionBack;
      CardView cvActionBack = ViewBindings.findChildViewById(rootView, id);
      if (cvActionBack == null) {
        break missingId;
      }

      // The root is cast, not searched: the layout's top-level element must be a DrawerLayout, or
      // a ClassCastException is thrown here after cvActionBack has already been found.
      DrawerLayout dlIMain = (DrawerLayout) rootView;

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.lvActions;
      ListView lvActions = ViewBindings.findChildViewById(rootView, id);
      if (lvActions == null) {
        break missingId;
      }

      id = R.id.nvMain;
      NavigationView nvMain = ViewBindings.findChildViewById(rootView, id);
      if (nvMain == null) {
        break missingId;
      }

      id = R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvDemoMode;
      TextView tvDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDemoMode == null) {
        break missingId;
      }

      // Reached only when all eight child lookups returned non-null.
      return new ActivityMainBinding((DrawerLayout) rootView, cvActionBack, dlIMain, imageView9,
          linearLayout3, linearLayout4, lvActions, nvMain, tbMain, tvAppName, tvDemoMode);
    }
    // id still holds the lookup that failed. For example, a missing tbMain gives a message ending
    // in "ua.com.brasavo.obi_scanning:id/tbMain".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails at bind time with this exception, rather than
    // through a later null dereference on one of the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
