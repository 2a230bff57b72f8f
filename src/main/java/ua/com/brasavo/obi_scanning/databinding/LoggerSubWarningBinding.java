/*
 * Holds the view tree of the logger_sub_warning layout: inflate builds it from the layout and
 * passes the root to bind, which finds the single tvLog text view and stores it with the root.
 * bind can also wrap a root inflated elsewhere, as long as that root contains a tvLog child.
 */
package ua.com.brasavo.obi_scanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ua.com.brasavo.obi_scanning.R;

/**
 * A class to hold the data required to display warning in the log screen
 *
 * @see R.layout#logger_sub_warning
 */
public final class LoggerSubWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLog;

  private LoggerSubWarningBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoggerSubWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoggerSubWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root; adding to it happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.logger_sub_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggerSubWarningBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the return and reaches the throw, with id still set to
    // the ID that was missing.
    missingId: {
      id = R.id.tvLog;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LoggerSubWarningBinding((LinearLayout) rootView, tvLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
