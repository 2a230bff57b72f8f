/*
 * Binds the activity_select_scanner layout, rooted at a ConstraintLayout, to typed fields for its
 * two buttons, a FrameLayout container and a toolbar. The inflate overloads produce the root view
 * and delegate to bind. bind checks the four ids in order and either builds the immutable binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class ActivitySelectScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnNextFinish;

  @NonNull
  public final FrameLayout frmContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnNextFinish, @NonNull FrameLayout frmContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNextFinish = btnNextFinish;
    this.frmContainer = frmContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created detached and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so that LayoutParams come from it; attaching is done separately below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectScannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order is btnCancel, btnNextFinish, frmContainer, toolbar; if both buttons are absent,
      // only btnCancel is reported.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNextFinish;
      Button btnNextFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnNextFinish == null) {
        break missingId;
      }

      id = R.id.frmContainer;
      FrameLayout frmContainer = ViewBindings.findChildViewById(rootView, id);
      if (frmContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; any other type
      // throws ClassCastException at this point, after all lookups have passed.
      return new ActivitySelectScannerBinding((ConstraintLayout) rootView, btnCancel, btnNextFinish,
          frmContainer, toolbar);
    }
    // id holds whichever lookup broke out of the block, so the name matches the view that was
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
