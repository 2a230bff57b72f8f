/*
 * Connects the action_item layout to typed fields: inflate builds the view tree and passes it to
 * bind, which looks up each required child by id and throws NullPointerException naming the first
 * one not found.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

public final class ActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actName;

  @NonNull
  public final CardView cv;

  @NonNull
  public final LinearLayout ll;

  private ActionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView actName,
      @NonNull CardView cv, @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.actName = actName;
    this.cv = cv;
    this.ll = ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the parent's layout params while
    // attachToParent decides placement; parent must not be null when it is true.
    View root = inflater.inflate(R.layout.action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing,
    // so the error names it.
    missingId: {
      id = R.id.act_Name;
      TextView actName = ViewBindings.findChildViewById(rootView, id);
      if (actName == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      // ll is the root itself, not a child, so a root that isn't a LinearLayout throws
      // ClassCastException.
      LinearLayout ll = (LinearLayout) rootView;

      return new ActionItemBinding((LinearLayout) rootView, actName, cv, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
